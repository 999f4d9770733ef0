/*
 * Checks that PlayVidActivity loads the URL it is given into its HelpWebView and, once a page
 * finishes, writes a watch history row for the MovieItem. The test opens the history DAO before
 * launching and confirms no row exists for the detail URL. It then calls the web view client's
 * onPageFinished itself and polls the DAO until the row appears.
 */
package com.talrolio.app.moviehub.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.dao.AppDatabaseHolder;
import com.talrolio.app.moviehub.dao.HistoryDao;
import com.talrolio.app.moviehub.helper.HelpWebView;
import com.talrolio.app.moviehub.model.MovieItem;
import com.talrolio.app.moviehub.model.WatchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayVidActivityTest {

    @Test
    public void loadsItsUrlInTheWebViewAndWritesTheHistoryRow() throws Exception {
        // Only the hand-off matters: the shadow web view records the last URL passed to it and
        // does not fetch it.
        String url = "http://127.0.0.1:8765/embed/night-train";
        MovieItem item = new MovieItem();
        item.setTitle("Night Train");
        item.setDetailVideoUrl("/movie/night-train-play");
        item.setImgUrl("http://127.0.0.1:8765/img/night-train.jpg");
        // Opened here first, so the screen's background task and this thread share one open database.
        HistoryDao dao = AppDatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase().getHistoryDao();
        // Starting with no row means any row found later was written during this run.
        assertNull(dao.findByUrl("/movie/night-train-play"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVidActivity.class)
                .putExtra(f.b.a.a.a(2376447215743814683L), url)
                .putExtra(f.b.a.a.a(2376447198563945499L), item);

        ActivityController<PlayVidActivity> controller = Robolectric.buildActivity(PlayVidActivity.class, intent).setup();
        HelpWebView webView = controller.get().findViewById(R.id.webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // The page finishing is what the web view reports; the activity's client then saves the title.
        webView.getWebViewClient().onPageFinished(webView, url);
        WatchHistory row = null;
        // Up to 100 polls, 50 ms apart, give about 5 seconds. Each poll idles the main looper so
        // work posted back to it can run.
        for (int i = 0; i < 100 && row == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            row = dao.findByUrl("/movie/night-train-play");
        }
        assertNotNull(row);
        // The row is found by the item's detail URL and must hold the item's title.
        assertEquals("Night Train", row.getTitle());
        controller.pause().stop().destroy();
    }
}
