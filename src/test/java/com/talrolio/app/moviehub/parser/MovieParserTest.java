package com.talrolio.app.moviehub.parser;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talrolio.app.moviehub.model.MovieDetail;
import com.talrolio.app.moviehub.model.MovieItem;

import io.reactivex.observers.TestObserver;
import network.errors.StatusCodeException;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * MovieParser parses the HTML handed over by the page script through jsoup. The selectors are hidden strings
 * (digits here), so no row of a real page matches: a listing page gives an empty list, a detail page without its
 * video element fails through the stream.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieParserTest {

    private static final String PAGE = "<html><body><div class='list'><ul><li><a href='/m/1'>"
            + "<img src='/p/1.jpg'><h3>Night Train</h3></a></li></ul></div></body></html>";

    @Test
    public void listingPageParsesToAListAndCompletes() {
        Context ctx = RuntimeEnvironment.getApplication();
        TestObserver<List<MovieItem>> result = MovieParser.fetchLatest(PAGE, ctx).test();
        result.assertComplete().assertNoErrors().assertValueCount(1);
        assertTrue(result.values().get(0).isEmpty());
    }

    @Test
    public void detailPageWithoutVideoFailsThroughTheStream() {
        Context ctx = RuntimeEnvironment.getApplication();
        MovieItem item = new MovieItem();
        item.setTitle("Night Train");
        TestObserver<MovieDetail> result = MovieParser.loadDetails(PAGE, ctx, item).test();
        result.assertNoValues().assertError(StatusCodeException.class);
    }
}
