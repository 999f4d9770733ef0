package com.talrolio.app.moviehub.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.moviehub.freemoviesonlinE.R;

import com.google.gson.Gson;
import com.talrolio.app.moviehub.model.AppConfig;
import com.talrolio.app.moviehub.prefs.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void theKeyboardSearchActionRunsTheSearchToItsEnd() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText field = activity.findViewById(R.id.toolbar_search_edit_text);
        field.setText("night");

        // What the keyboard sends for imeOptions="actionSearch": the action id and no key event.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.loader).getVisibility());

        // With no site to reach here, the primary source fails, the alternate one too, and the screen
        // ends on its error panel with the retry button.
        for (int i = 0; i < 100 && activity.findViewById(R.id.loader).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_panel).getVisibility());
    }

    /** An interstitial count of zero, as a config that turns the ads off sends it. */
    @Test
    public void aConfigWithNoInterstitialCountOpensTheScreen() {
        AppConfig config = new AppConfig();
        config.setCount(0);
        new PreferenceStore(RuntimeEnvironment.getApplication()).setAdsModel(new Gson().toJson(config));
        assertFalse(Robolectric.buildActivity(SearchActivity.class).setup().get().isFinishing());
    }
}
