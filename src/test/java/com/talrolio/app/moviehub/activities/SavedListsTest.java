/*
 * Runs the same open, delete and clear flow against FavouriteActivity and HistoryActivity, each
 * seeded with two titles after its table is emptied. openDeleteAndClear waits for two rows and
 * lays out the list so row views exist. It checks that clicking a row opens NewSingle2VidActivity,
 * then deletes one row and clears the rest, confirming each dialog with its positive button.
 * Between steps it polls the adapter count with AccountScreensTest.waitFor.
 */
package com.talrolio.app.moviehub.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.activities.api.NewSingle2VidActivity;
import com.talrolio.app.moviehub.dao.AppDB;
import com.talrolio.app.moviehub.dao.AppDatabaseHolder;
import com.talrolio.app.moviehub.model.MovieItem;
import com.talrolio.app.moviehub.model.WatchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J11 favourites and J12 watch history: list, open, delete one after confirming, clear all, empty state. */
@RunWith(RobolectricTestRunner.class)
public class SavedListsTest {
    /**
     * One AppDB handle from the holder seeds and empties both tables.
     */
    private final AppDB db = AppDatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase();

    /**
     * Clicks the latest dialog's positive button, then idles so work the confirmation posted to
     * the main looper runs.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a row, deletes it after confirming, then clears the rest from the menu. */
    private static void openDeleteAndClear(BaseActivity screen) throws Exception {
        RecyclerView rows = screen.findViewById(R.id.rec);
        AccountScreensTest.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Measuring and laying out at 1080 by 1920 binds the view holders. Without this,
        // findViewHolderForAdapterPosition returns null.
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        first.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewSingle2VidActivity.class.getName(), opened.getComponent().getClassName());

        // The row's delete icon asks for confirmation, so the count drops to 1 only after confirm.
        first.findViewById(R.id.delete).performClick();
        confirm();
        AccountScreensTest.waitFor(() -> rows.getAdapter().getItemCount() == 1);

        // Clear is clicked through the activity's menu and then confirmed. Once no rows remain,
        // the empty state must show.
        shadowOf(screen).clickMenuItem(R.id.clear);
        confirm();
        AccountScreensTest.waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_state_view).getVisibility());
    }

    @Test
    public void favourites() throws Exception {
        db.getMovieDao().deleteAll(); // the database holder is a singleton that outlives a test
        for (String title : new String[] {"Night Train", "Iron Orchard"}) {
            MovieItem item = new MovieItem();
            item.setTitle(title);
            item.setDetailVideoUrl("http://127.0.0.1/title/" + title.replace(' ', '-'));
            db.getMovieDao().insert(item);
        }
        openDeleteAndClear(Robolectric.buildActivity(FavouriteActivity.class).setup().get());
    }

    @Test
    public void watchHistory() throws Exception {
        // Emptied first for the same reason as the favourites table.
        db.getHistoryDao().deleteAll();
        for (String title : new String[] {"Night Train", "Iron Orchard"}) {
            WatchHistory item = new WatchHistory();
            item.setTitle(title);
            item.setDetailVideoUrl("http://127.0.0.1/title/" + title.replace(' ', '-'));
            db.getHistoryDao().insert(item);
        }
        HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // The toolbar title is checked only here, because the rest of the flow is shared with
        // favourites.
        assertEquals(screen.getString(R.string.history), ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        openDeleteAndClear(screen);
    }
}
