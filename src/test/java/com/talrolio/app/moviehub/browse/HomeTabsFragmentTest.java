/*
 * Exercises the first bottom tab of the home screen. openFirstTab fetches the config synchronously
 * through ApiService, stores it as JSON in PreferenceStore, builds NewHomeScreenActivity, and
 * waits until the first HomeFragment has a page loaded. firstPage finds HomeTabsFragment and takes
 * its first child fragment. waitFor alternates idling and sleeping and fails if the condition
 * never holds. The tests cover the first page (six items of two pages), the private getHomeVideos
 * step that appends page two and then does nothing, and the page type surviving activity
 * recreation.
 */
package com.talrolio.app.moviehub.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.talrolio.app.moviehub.activities.api.NewHomeScreenActivity;
import com.talrolio.app.moviehub.adapters2.NewMovieAdapter;
import com.talrolio.app.moviehub.model.AppConfig;
import com.talrolio.app.moviehub.prefs.PreferenceStore;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import network.api.rest.client.ApiClient;
import network.api.rest.client.ApiService;
import network.api.rest.client.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The first bottom tab of the API home (NewHomeScreenActivity > HomeTabsFragment > browse.HomeFragment)
 * against the stand-in server, with the server's config stored as the splash screen stores it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsFragmentTest {
    /**
     * As a rule on an instance field, it wraps each test, so each one talks to its own server.
     */
    @Rule
    public final StandInServer server = new StandInServer();

    private HomeFragment openFirstTab() {
        ApiService api = ApiClient.getAppClient(f.b.a.a.a(2376462540187126811L)).create(ApiService.class);
        HashMap<String, Object> body = new HashMap<>();
        body.put(f.b.a.a.a(2376415810942946331L), "app.moviehub.freemoviesonlinE");
        // blockingFirst waits for the response, so the config exists before it is stored and
        // before the activity is built.
        AppConfig config = api.getConfig(f.b.a.a.a(2376415793763077147L), body).blockingFirst();

        new PreferenceStore(RuntimeEnvironment.getApplication()).setAdsModel(new Gson().toJson(config));
        HomeFragment home = firstPage(Robolectric.buildActivity(NewHomeScreenActivity.class).setup().get());
        // Waits for an adapter with rows and canLoadMore set, meaning page one has been handled.
        waitFor(() -> home.adapter != null && home.adapter.getItemCount() > 0 && home.canLoadMore);
        return home;
    }

    private static HomeFragment firstPage(NewHomeScreenActivity activity) {
        HomeTabsFragment tabs = null;
        // The last HomeTabsFragment found wins. If none exists, tabs stays null and the lambda
        // below fails on it.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof HomeTabsFragment) tabs = (HomeTabsFragment) f;
        HomeTabsFragment firstTab = tabs;
        // Child fragments are attached asynchronously, so the loop waits for at least one before
        // taking index 0.
        waitFor(() -> !firstTab.getChildFragmentManager().getFragments().isEmpty());
        return (HomeFragment) firstTab.getChildFragmentManager().getFragments().get(0);
    }

    /**
     * Idles before each sleep and once more after the loop, so work posted during the last sleep
     * runs before the final check. An interrupted sleep becomes an AssertionError.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    @Test
    public void firstTabListsTheStandInTitles() {
        HomeFragment home = openFirstTab();
        NewMovieAdapter adapter = (NewMovieAdapter) home.adapter;
        assertEquals(6, adapter.getItemCount());
        assertNotNull(adapter.getLastItem().name);
        assertEquals(1, home.currentPage);
        // Six items on page 1 of 2 pages.
        assertEquals(2, home.totalPages);
        assertTrue(home.recyclerView.getChildCount() > 0);
    }

    @Test
    public void nextPageIsAppendedAndPagingStopsAtTheLastPage() throws Exception {
        HomeFragment home = openFirstTab();
        // Keeps page one's last alias so the check below can prove that page two appended
        // different items.
        String firstOfPageOne = ((NewMovieAdapter) home.adapter).getLastItem().alias;
        // The scroll listener's next-page step (behind the connectivity check, which is always
        // offline here).
        Method next = HomeFragment.class.getDeclaredMethod("getHomeVideos");
        next.setAccessible(true);
        next.invoke(home);
        // More than six rows with canLoadMore set again means page two has been appended.
        waitFor(() -> home.adapter.getItemCount() > 6 && home.canLoadMore);
        assertEquals(2, home.currentPage);
        int total = home.adapter.getItemCount();
        assertTrue(!((NewMovieAdapter) home.adapter).getLastItem().alias.equals(firstOfPageOne));

        // At currentPage 2 of 2 the call must not fetch, so after one idle both the page and the
        // row count stay unchanged.
        next.invoke(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, home.currentPage);
        assertEquals(total, home.adapter.getItemCount());
    }

    @Test
    public void recreatedTabPageKeepsItsType() {
        ActivityController<NewHomeScreenActivity> controller = Robolectric.buildActivity(NewHomeScreenActivity.class).setup();
        String type = firstPage(controller.get()).getType();
        // recreate() destroys and rebuilds the activity, as a configuration change does. The
        // rebuilt first page must report the same type.
        controller.recreate();
        assertEquals(type, firstPage(controller.get()).getType());
        assertTrue(!controller.get().isFinishing());
    }
}
