/*
 * Robolectric tests of the home pages. firstPage starts HomeScreenActivity, runs its queued
 * main-thread work and returns the attached fragment whose class is exactly HomeFragment. The
 * first two tests check that page directly or drive a LoadMoreObserver built on it. The third adds
 * a VideoListFragment to a bare activity and reads the private webView field declared on
 * WebSourceFragment by reflection. It then feeds load errors to the client that the web view
 * holds, before and after the fragment is removed.
 */
package com.talrolio.app.moviehub.fragments;

import static com.talrolio.app.moviehub.activities.Single2VidActivityTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talrolio.app.moviehub.activities.HomeScreenActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.text.codec.StringDecoder;

/**
 * HomeScreenActivity's first page is a fragments.HomeFragment with no arguments (no URL).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * The check compares classes exactly, so subclasses of HomeFragment never match. It returns
     * null when no such fragment is attached, and callers then fail with a NullPointerException on
     * first use.
     */
    private static HomeFragment firstPage() {
        HomeScreenActivity activity = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Fails early if the activity finished itself during startup, which would leave no page to
        // inspect.
        assertFalse(activity.isFinishing());
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f.getClass() == HomeFragment.class) return (HomeFragment) f;
        return null;
    }

    @Test
    public void pageWithoutUrlLoadsTheDefaultListingInsteadOfClosingItsScreen() {
        // A visible loader on the page that has no URL shows that it began loading a listing.
        assertEquals(View.VISIBLE, firstPage().loader.getVisibility());
    }

    /** The last source of the fallback chain answers an empty page and completes. */
    @Test
    public void anEmptyLastPageLeavesTheErrorLayoutShown() {
        HomeFragment page = firstPage();
        // The observer is built directly on the page and plays the part of the last source.
        // Delivering an empty list and then completion must leave errorLayout visible.
        LoadMoreObserver last = new LoadMoreObserver(page);
        last.onNext(new ArrayList<>());
        last.onComplete();
        assertEquals(View.VISIBLE, page.errorLayout.getVisibility());
    }

    /** A listing loaded through its page (loadStream): the page's web view reports what happens to it. */
    @Test
    public void aFailedPageReopensPagingAndAnErrorAfterLeavingIsDropped() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoListFragment list = new VideoListFragment();
        Bundle arguments = new Bundle();
        arguments.putString(StringDecoder.decode(2376381017412881435L), "http://127.0.0.1:9/list");
        list.setArguments(arguments);
        // commitNow attaches the fragment synchronously, so its view and web view exist before the
        // reflective read below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // webView is private to WebSourceFragment, so reflection is the only way in. The shadow
        // then returns the WebViewClient the fragment registered on it.
        Field field = WebSourceFragment.class.getDeclaredField("webView");
        field.setAccessible(true);
        WebView webView = (WebView) field.get(list);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        };
        // Paging is closed before any error arrives, so the next assertion shows the error itself
        // reopening it.
        assertFalse(list.canLoadMore);

        // An error for the list URL, sent through the registered client, must switch canLoadMore
        // to true.
        client.onReceivedError(webView, request("http://127.0.0.1:9/list", true), error);
        assertTrue(list.canLoadMore);

        // The same error is delivered after removal. Nothing is asserted afterwards, so the test
        // passes as long as this call returns without throwing.
        activity.getSupportFragmentManager().beginTransaction().remove(list).commitNow();
        client.onReceivedError(webView, request("http://127.0.0.1:9/list", true), error);
    }
}
