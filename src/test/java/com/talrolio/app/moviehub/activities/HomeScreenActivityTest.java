/*
 * Checks HomeScreenActivity's page navigation, back handling, policy dialog and low-rating
 * feedback under Robolectric. Each test builds the screen through setup. The tests then call
 * onBackPressed and onNavigationItemSelected directly, or click views found in the shown dialogs.
 * The feedback test borrows find and lastStoredFeedback from NewHomeScreenActivityTest to reach
 * views inside the rating dialog and read the stored report.
 */
package com.talrolio.app.moviehub.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.talrolio.app.moviehub.activities.api.NewHomeScreenActivityTest.find;
import static com.talrolio.app.moviehub.activities.api.NewHomeScreenActivityTest.lastStoredFeedback;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import app.moviehub.freemoviesonlinE.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.talrolio.app.moviehub.model.FeedbackReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {

    @Test
    public void tabsTurnThePagesBackReturnsHomeAndTheDrawerOpensItsScreens() {
        ActivityController<HomeScreenActivity> controller = Robolectric.buildActivity(HomeScreenActivity.class).setup();
        HomeScreenActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        BottomNavigationView tabs = activity.findViewById(R.id.bottom_navigation);
        // Five pages sit behind the bottom tabs. Selecting the series tab must move the pager off
        // page 0.
        assertEquals(5, pager.getAdapter().getCount());

        tabs.setSelectedItemId(R.id.series);
        assertNotEquals(0, pager.getCurrentItem());
        // Back from another tab must return to page 0 without finishing the screen.
        activity.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(activity.isFinishing());

        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // Calling the listener with the drawer's menu item skips the drawer UI. The next started
        // intent must name HistoryActivity.
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_history));
        assertEquals(HistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void backWithTheDrawerOpenOnlyClosesItAndAResumeKeepsOnePolicyDialog() {
        ActivityController<HomeScreenActivity> controller = Robolectric.buildActivity(HomeScreenActivity.class).setup();
        HomeScreenActivity activity = controller.get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Twice on the home tab: without the drawer open, the second press would close the app.
        for (int i = 0; i < 2; i++) {
            // Passing false opens the drawer without animation, so it is already open when back is
            // pressed.
            drawer.openDrawer(GravityCompat.START, false);
            activity.onBackPressed();
        }
        assertFalse(activity.isFinishing());

        // The policy is not accepted yet, so its dialog is up; leaving and coming back keeps that one.
        int shown = ShadowDialog.getShownDialogs().size();
        controller.pause().resume();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        controller.pause().stop().destroy();
    }

    @Test
    public void lowRatingFeedbackReachesFirestoreAndTheProgressCloses() {
        HomeScreenActivity activity = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_rate));
        View rating = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // find locates the rating bar and the text field among the dialog's views by type. A
        // rating of 2 takes the low-rating path.
        find(rating, RatingBar.class, null).setRating(2);
        find(rating, EditText.class, null).setText("Clockwork Garden has no sound");
        // The send control is located by its text, given as an f.b.a.a.a value.
        find(rating, TextView.class, f.b.a.a.a(2376459623904332827L)).performClick();

        // Sending opens a second dialog that asks for an email address.
        Dialog email = ShadowDialog.getLatestDialog();
        ((EditText) email.findViewById(R.id.edt)).setText("viewer@example.com");
        email.findViewById(R.id.save).performClick();
        // Idling lets the save run and the progress dialog close.
        shadowOf(Looper.getMainLooper()).idle();

        // The latest dialog must be the progress dialog, and it must already be dismissed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The stored report must carry both the typed text and the email from the second dialog.
        FeedbackReport last = lastStoredFeedback();
        assertEquals("Clockwork Garden has no sound", last.getText());
        assertEquals("viewer@example.com", last.getEmail());
    }
}
