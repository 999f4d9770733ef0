package com.talrolio.app.moviehub.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.moviehub.freemoviesonlinE.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void theKeyboardSearchActionStartsASearch() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText field = activity.findViewById(R.id.toolbar_search_edit_text);
        field.setText("night");

        // What the keyboard sends for imeOptions="actionSearch": the action id and no key event.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.loader).getVisibility());
    }
}
