/*
 * Drives NewSearchActivity under Robolectric against a StandInServer rule. Each test first stores
 * the server's config, then types a query into the toolbar field and fires the search editor
 * action. Results arrive asynchronously, so every test polls by sleeping and idling the main
 * looper until the activity's adapter or flags reach the expected state. The tests check the
 * matching rows and their titles, page appending through the private searchPage method, the detail
 * screen a row tap starts, and the switch to a VideoListAdapter with the error panel when nothing
 * matches. The activity's fields are read directly, so renaming them breaks these tests.
 */
package com.talrolio.app.moviehub.activities.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.talrolio.app.moviehub.adapters.VideoListAdapter;
import com.talrolio.app.moviehub.model.Episode;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;


import app.moviehub.freemoviesonlinE.R;



import network.api.rest.client.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** J4: the keyboard's search action in NewSearchActivity searches the stand-in through ApiService.search. */
@RunWith(RobolectricTestRunner.class)
public class NewSearchActivityTest {
    /**
     * As a rule on an instance field, it wraps each test method, so every test gets its own server
     * instance.
     */
    @Rule
    public final StandInServer server = new StandInServer();

    /** The config as SplashActivity stores it: the server's answer, kept as JSON. */
    @Before
    public void storeConfig() {
        // Runs inside the rule's scope and before any activity is built in the test.
        server.storeConfig();
    }

    @Test
    public void searchActionListsOnlyMatchingTitles() throws InterruptedException {
        // setup() drives create, start and resume, so the toolbar field exists when it is looked
        // up.
        NewSearchActivity activity = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
        EditText edit = activity.findViewById(R.id.toolbar_search_edit_text);
        edit.setText("voyage");

        // Calling onEditorAction on the field itself reaches the activity's editor-action
        // listener, as a keyboard tap would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Polls at most 100 times, 50 ms apart (about 5 s). The sleep lets the background request
        // finish, and idle() runs the main-thread work it posted. The loop stops at the first row
        // but does not fail on timeout; the assertion below does.
        for (int i = 0; i < 100 && activity.adapter.getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Exactly two rows, so the search result is filtered and not the whole catalogue.
        assertEquals(2, activity.adapter.getItemCount());
        // Robolectric does not lay the list out on its own, so it is measured and laid out by hand
        // to bind rows to child views.
        activity.recyclerView.measure(1080, 1920);
        activity.recyclerView.layout(0, 0, 1080, 1920);
        // Child count equals item count only because both rows fit in the laid-out height.
        assertEquals(2, activity.recyclerView.getChildCount());
        for (int i = 0; i < 2; i++) {
            TextView title = activity.recyclerView.getChildAt(i).findViewById(R.id.title);
            // Lower-casing the title makes the match case-insensitive.
            assertTrue(title.getText().toString().toLowerCase().contains("voyage"));
        }
    }

    /**
     * Builds a fresh activity and fires the search without waiting; callers poll with waitFor.
     */
    private static NewSearchActivity search(String query) {
        NewSearchActivity activity = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
        EditText edit = activity.findViewById(R.id.toolbar_search_edit_text);
        edit.setText(query);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return activity;
    }

    /**
     * Up to 200 rounds of 50 ms (about 10 s). Unlike the first test's loop, it fails with a
     * message if the condition is still false afterwards.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    @Test
    public void nextPageIsAppendedAndPagingStopsAtTheLastPage() throws Exception {
        NewSearchActivity activity = search("o");
        // Both rows and canLoadMore must be set before paging can be exercised.
        waitFor(() -> activity.adapter.getItemCount() > 0 && activity.canLoadMore);
        assertEquals(6, activity.adapter.getItemCount());
        assertEquals(2, activity.maxPages);

        // The scroll listener's next-page step (behind the connectivity check, always offline here).
        Method next = NewSearchActivity.class.getDeclaredMethod("searchPage", String.class);
        // getDeclaredMethod plus setAccessible lets the test call searchPage whatever its access
        // modifier.
        next.setAccessible(true);
        next.invoke(activity, "o");
        waitFor(() -> activity.adapter.getItemCount() > 6 && !activity.isLoading);
        // Page two adds two rows (6 + 2 = 8), and currentPage reaches 2, the same as maxPages.
        assertEquals(8, activity.adapter.getItemCount());
        assertEquals(2, activity.currentPage);
        // Laid out four screens tall so all eight rows get child views.
        activity.recyclerView.measure(1080, 1920 * 4);
        activity.recyclerView.layout(0, 0, 1080, 1920 * 4);
        assertEquals(8, activity.recyclerView.getChildCount());

        // At the last page the call must add nothing. No request is expected, so one idle() is
        // enough before checking that the count stays 8, loading is off and the bottom loader is
        // hidden.
        next.invoke(activity, "o");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, activity.adapter.getItemCount());
        assertTrue(!activity.isLoading);
        assertEquals(View.GONE, activity.loaderBottom.getVisibility());
    }

    @Test
    public void tappedResultStartsTheDetailScreenWithItsTitle() throws InterruptedException {
        NewSearchActivity activity = search("voyage");
        waitFor(() -> activity.adapter.getItemCount() == 2);
        activity.recyclerView.measure(1080, 1920);
        activity.recyclerView.layout(0, 0, 1080, 1920);
        // The second row is tapped, so the extra must come from that row and not simply from the
        // first item.
        View row = activity.recyclerView.getChildAt(1);
        row.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewSingle2VidActivity.class.getName(), started.getComponent().getClassName());
        // The parcelled Episode's name must equal the title shown on the tapped row.
        Episode episode = started.getParcelableExtra(obfuscation.strings.decoder.StringDecoder.decode(2376413762243546139L));
        assertEquals(((TextView) row.findViewById(R.id.title)).getText().toString(), episode.name);
    }

    @Test
    public void emptyResultFallsBackToTheScraperSearch() throws InterruptedException {
        NewSearchActivity activity = search("no such title");
        // ListObserver (the scraper's observer) takes over; the scraper's start URL is hidden
        // digits here, so its request fails and the error panel shows.
        waitFor(() -> activity.loadFailed);
        assertTrue(activity.adapter instanceof VideoListAdapter);
        // Zero rows, a visible error panel and a hidden main loader together form the failure
        // state that loadFailed was waited on for.
        assertEquals(0, activity.adapter.getItemCount());
        assertEquals(View.VISIBLE, activity.errorPanel.getVisibility());
        assertEquals(View.GONE, activity.loader.getVisibility());
        // SiteScraper.searchVideos reports its failed fetch.
        assertTrue(!ShadowLog.getLogsForTag(f.b.a.a.a(2376366040861920283L)).isEmpty());
    }
}
