/*
 * Robolectric tests drive Single2VidActivity by opening it with a MovieItem extra, then tapping
 * its favourite, view-more and share controls and checking the results. Helpers build items, open
 * the screen, poll the main looper and read which drawable the favourite icon was made from. One
 * test feeds a MovieDetail through DetailJObserver and checks the three adapters and the intents
 * the taps start. Another test asks the WebViewClient that BaseActivity.loadWebPage installs about
 * a mail link. The favourite test opens the Room database on the test thread before any screen
 * starts, so the screen's background work and the assertions share one open database.
 */
package com.talrolio.app.moviehub.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.callback.StringCallback;
import com.talrolio.app.moviehub.dao.AppDatabaseHolder;
import com.talrolio.app.moviehub.dao.MoviesDao;
import com.talrolio.app.moviehub.model.Actor;
import com.talrolio.app.moviehub.model.MovieDetail;
import com.talrolio.app.moviehub.model.MovieItem;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import text.codec.core.StringDecoder;

/** J7: Single2VidActivity started with a MovieItem under the key it reads. */
@RunWith(RobolectricTestRunner.class)
public class Single2VidActivityTest {

    /**
     * The detail URL is the key that findByDetailVideoUrl looks up, so two items built with the
     * same URL refer to the same stored row; the image URL is built from the name.
     */
    private static MovieItem title(String name, String url) {
        MovieItem item = new MovieItem();
        item.setTitle(name);
        item.setDetailVideoUrl(url);
        item.setImgUrl("http://127.0.0.1:8765/img/" + name + ".png");
        return item;
    }

    /**
     * setup() runs create, start and resume, so the returned screen is already laid out and has
     * read its extra; each call builds a new activity, so two calls give two independent screens
     * over the same database.
     */
    private static Single2VidActivity open(MovieItem item) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Single2VidActivity.class)
                .putExtra(StringDecoder.decode(2376425728022432795L), item);
        return Robolectric.buildActivity(Single2VidActivity.class, intent).setup().get();
    }

    /**
     * Runs at most 100 rounds 50 ms apart, about five seconds, and drains the main looper each
     * round so results posted from background work are delivered. It returns quietly on timeout,
     * which leaves the caller's asserts to fail.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Returns 0 when no drawable is set yet, so an icon that has not been drawn never matches a
     * real resource id.
     */
    private static int icon(Single2VidActivity activity) {
        ImageView fav = activity.findViewById(R.id.favImg);
        return fav.getDrawable() == null ? 0 : shadowOf(fav.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theFavouriteIsStoredAndShownWhenTheTitleOpensAgain() throws InterruptedException {
        // Opened here first (a query opens it), before the screen applies the stored language, so the
        // screen's background tasks and this thread share one open database.
        MoviesDao dao = AppDatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase().getMovieDao();
        // A query is run here and not just the DAO obtained, so the database is actually opened at
        // this point.
        dao.getAll();
        Single2VidActivity first = open(title("Iron Orchard", "/movie/iron-orchard"));

        first.findViewById(R.id.favlayout).performClick();
        // The wait covers both conditions because the row insert and the icon change can land on
        // different rounds of the looper.
        waitFor(() -> dao.findByDetailVideoUrl("/movie/iron-orchard") != null && icon(first) == R.drawable.ic_favorite_white);
        assertNotNull(dao.findByDetailVideoUrl("/movie/iron-orchard"));
        assertEquals(R.drawable.ic_favorite_white, icon(first));

        // A second screen for the same detail URL has to find the stored row by itself to show the
        // filled icon, so this checks what the database holds, not state kept in the first
        // activity.
        Single2VidActivity second = open(title("Iron Orchard", "/movie/iron-orchard"));
        waitFor(() -> icon(second) == R.drawable.ic_favorite_white);
        assertEquals(R.drawable.ic_favorite_white, icon(second));
    }

    /**
     * The page parsers select by hidden strings (digits here), so no detail page parses; the test
     * hands the screen's detail observer a detail as the scraper would return it.
     */
    @Test
    public void aLoadedDetailFillsTheListsViewMoreSendsItAndShareSendsTheTitle() {
        Single2VidActivity activity = open(title("Desert Signal", "/movie/desert-signal"));
        MovieDetail detail = new MovieDetail();
        Actor actor = new Actor();
        actor.name = "Ada Brooks";
        detail.setActors(Arrays.asList(actor));
        detail.setRelatedVideos(Arrays.asList(title("Desert Signal 1", "/movie/desert-signal-1")));
        detail.setAlsoLike(Arrays.asList(title("The Last Ferry", "/movie/the-last-ferry"), title("Iron Orchard", "/movie/iron-orchard")));
        // Calling onNext and then onComplete by hand plays the stream the observer would get,
        // after which the package-visible adapters are read directly.
        DetailJObserver observer = new DetailJObserver(activity);
        observer.onNext(detail);
        observer.onComplete();
        // The expected counts follow the detail built above: one actor, one related video and two
        // also-like titles.
        assertEquals(1, activity.castAdapter.getItemCount());
        assertEquals(1, activity.relatedAdapter.getItemCount());
        assertEquals(2, activity.suggestedAdapter.getItemCount());

        // The view-more tap is expected to send the whole detail to ViewMoreActivity; checking the
        // second also-like entry shows that list order survives parceling.
        activity.findViewById(R.id.alsoLikeMore).performClick();
        Intent viewMore = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewMoreActivity.class.getName(), viewMore.getComponent().getClassName());
        MovieDetail sent = viewMore.getParcelableExtra(StringDecoder.decode(2376423623488457755L));
        assertEquals("/movie/iron-orchard", sent.getAlsoLike().get(1).getDetailVideoUrl());

        activity.findViewById(R.id.shareLly).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertTrue(share.getStringExtra(f.b.a.a.a(2376373608594295835L)).contains("Desert Signal"));
    }

    /** The detail page's loader (BaseActivity.loadWebPage) is asked about a mail link, which has no host. */
    @Test
    public void theDetailPageLoaderLetsALinkWithoutAHostThrough() throws Exception {
        Single2VidActivity activity = open(title("Desert Signal", "/movie/desert-signal"));
        // Loading a page is what creates the web view whose client is checked below; reflection
        // reads the private field from BaseActivity.
        activity.loadWebPage("example.org", new StringCallback() { });
        Field field = BaseActivity.class.getDeclaredField("webView");
        field.setAccessible(true);
        WebView webView = (WebView) field.get(activity);
        // A false result from shouldOverrideUrlLoading means the client does not take over the
        // request and the web view goes on to load it.
        assertFalse(webView.getWebViewClient().shouldOverrideUrlLoading(webView, request("mailto:viewer@example.com", true)));
    }

    /** A web view's request for url, as its client is handed one. */
    public static WebResourceRequest request(String url, boolean mainFrame) {
        // Only the URL and the main-frame flag vary; every request is a non-redirect GET with a
        // gesture and no headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
