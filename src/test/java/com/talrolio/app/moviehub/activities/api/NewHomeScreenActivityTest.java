/*
 * Robolectric tests for NewHomeScreenActivity, with the StandInServer rule and a stored config.
 * They check that the bottom tabs move the pager and change the toolbar title, and that back
 * returns to the first tab. A low rating with a message and an email ends up as a FeedbackReport
 * in Firestore. Declining the policy dialog closes the screen, while accepting it is saved in
 * preferences. The public helpers find and lastStoredFeedback search a view tree and read stored
 * reports.
 */
package com.talrolio.app.moviehub.activities.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.moviehub.freemoviesonlinE.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.talrolio.app.moviehub.model.FeedbackReport;
import com.talrolio.app.moviehub.prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import network.api.rest.client.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J2: the home screen's bottom tabs switch the pager and the title; back from another tab returns home. */
@RunWith(RobolectricTestRunner.class)
public class NewHomeScreenActivityTest {
    @Rule
    public final StandInServer server = new StandInServer();

    /** The config as SplashActivity stores it, and the policy already accepted. */
    @Before
    public void storeConfig() {
        // The policy flag is set to accepted so that the policy dialog does not open during the
        // tab and feedback tests.
        server.storeConfig();
        new PreferenceStore(RuntimeEnvironment.getApplication()).setPOLICY_DIALOG(true);
    }

    @Test
    public void tabsSwitchThePagerAndBackReturnsHome() {
        NewHomeScreenActivity activity = Robolectric.buildActivity(NewHomeScreenActivity.class).setup().get();
        BottomNavigationView nav = activity.findViewById(R.id.bottom_navigation);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The bottom bar is expected to have exactly five items.
        assertEquals(5, nav.getMenu().size());

        // Selecting the series tab should move the pager to index 2 and set the title to the
        // tv_series string.
        nav.setSelectedItemId(R.id.series);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.tv_series), toolbar.getTitle().toString());

        // Back from a tab other than the first returns the pager to index 0 and the title to
        // app_name.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());
    }

    /**
     * Depth-first search in pre-order that returns the first view of the given type whose text
     * equals text, or any such view when text is null. A non-null text is only valid when type is
     * TextView or a subclass; otherwise the cast throws. It returns null when nothing matches.
     */
    public static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || ((TextView) root).getText().toString().equals(text))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The newest feedback report in the home screens' Firestore collection. */
    public static FeedbackReport lastStoredFeedback() {
        // The snapshot listener adds every document in the collection, and the idle delivers the
        // snapshot, so the last element in snapshot order is returned. With no documents, get
        // throws IndexOutOfBoundsException.
        List<FeedbackReport> stored = new ArrayList<>();
        FirebaseFirestore.getInstance().collection(obfuscation.strings.runtime.StringDecoder.decode(2376475596887706651L))
                .addSnapshotListener((snapshot, error) -> {
                    for (DocumentSnapshot doc : snapshot.getDocuments()) stored.add(doc.toObject(FeedbackReport.class));
                });
        shadowOf(Looper.getMainLooper()).idle();
        return stored.get(stored.size() - 1);
    }

    @Test
    public void lowRatingFeedbackIsStoredInFirestore() {
        NewHomeScreenActivity activity = Robolectric.buildActivity(NewHomeScreenActivity.class).setup().get();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // The rating dialog is opened through the drawer's rate item.
        drawer.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        View rating = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(activity.getString(R.string.how_experience), find(rating, TextView.class, activity.getString(R.string.how_experience)).getText().toString());

        // A rating of 2 with a message, followed by submit, is expected to lead to a second dialog
        // that asks for an email.
        find(rating, RatingBar.class, null).setRating(2);
        EditText form = find(rating, EditText.class, null);
        assertEquals(activity.getString(R.string.how_to_improve), form.getHint().toString());
        form.setText("More subtitles please");
        find(rating, TextView.class, activity.getString(R.string.submit)).performClick();

        // Saving the email dialog is the step that writes the report, so the Firestore read comes
        // after the idle.
        Dialog email = ShadowDialog.getLatestDialog();
        ((EditText) email.findViewById(R.id.edt)).setText("viewer@example.com");
        email.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        FeedbackReport last = lastStoredFeedback();
        assertEquals("More subtitles please", last.getText());
        assertEquals("viewer@example.com", last.getEmail());
    }

    @Test
    public void policyDeclineClosesTheScreenAndAcceptIsRemembered() {
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        // With the flag false the policy dialog opens. Its negative button must finish the screen
        // and leave the flag false.
        prefs.setPOLICY_DIALOG(false);
        NewHomeScreenActivity declined = Robolectric.buildActivity(NewHomeScreenActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(declined.isFinishing());
        assertFalse(prefs.getPolicyDialog());

        // A new screen shows the dialog again, since the flag is still false; its positive button
        // sets the flag to true.
        Robolectric.buildActivity(NewHomeScreenActivity.class).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getPolicyDialog());
    }
}
