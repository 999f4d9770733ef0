/*
 * Calls ApiClient/ApiService against the Python server started by the StandInServer rule. Each
 * test first fetches the config with getConfig, then builds list, search or info URLs from its
 * apiDomain and apiDetails paths and sends apiToken with them. Results are taken with
 * blockingFirst, so an error from a call is thrown into the test, except in the last test, which
 * collects it from the stream instead.
 */
package network.api.rest.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talrolio.app.moviehub.model.AppConfig;
import com.talrolio.app.moviehub.model.Episode;
import com.talrolio.app.moviehub.model.MoviesResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import network.errors.StatusCodeException;
import support.reactive.DataStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's ApiClient/ApiService against the running stand-in server, with the requests built as
 * SplashActivity (config), browse/HomeFragment (lists) and NewSearchActivity (search) build them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiServiceTest {
    /**
     * The rule runs before and after each test, so each test gets a fresh server on a new port and
     * a reset ApiClient.
     */
    @Rule
    public final StandInServer server = new StandInServer();

    /**
     * A new ApiService is created on every call, from the client the rule reset for this test's
     * server.
     */
    private ApiService api() {
        return ApiClient.getAppClient(f.b.a.a.a(2376462540187126811L)).create(ApiService.class);
    }

    /**
     * The package name goes in the request map. blockingFirst waits for the answer and rethrows
     * any error it carries.
     */
    private AppConfig fetchConfig() {
        HashMap<String, Object> map = new HashMap<>();
        map.put(f.b.a.a.a(2376415810942946331L), "app.moviehub.freemoviesonlinE");
        return api().getConfig(f.b.a.a.a(2376415793763077147L), map).blockingFirst();
    }

    /**
     * Collects episode names in the order the response lists them; a response without a movies
     * list throws NullPointerException here.
     */
    private static List<String> names(MoviesResponse response) {
        List<String> names = new ArrayList<>();
        for (Episode e : response.movies) names.add(e.name);
        return names;
    }

    @Test
    public void configNamesTheServerAndListsTitlesByPage() {
        AppConfig config = fetchConfig();
        assertEquals(server.baseUrl(), config.apiDomain);

        HashMap<String, Object> params = new HashMap<>();
        params.put(f.b.a.a.a(2376395689021164571L), config.apiToken);
        // This asks for page 2. The asserted paginator current 2 of total 2 and the six entries
        // come from the server's catalogue.
        params.put(f.b.a.a.a(2376395663251360795L), 2);
        MoviesResponse page = api().getMain(config.apiDomain + config.apiDetails.lastEpisodePopular, params).blockingFirst();

        assertEquals(2, page.paginator.current);
        assertEquals(2, page.paginator.total);
        assertEquals(6, page.movies.size());
        // Every listed entry is expected to carry a usable alias; only the first is checked, and
        // it must be non-null and non-empty.
        assertTrue(page.movies.get(0).alias != null && !page.movies.get(0).alias.isEmpty());
    }

    @Test
    public void searchFindsOnlyMatchingTitles() {
        AppConfig config = fetchConfig();
        HashMap<String, Object> body = new HashMap<>();
        body.put(f.b.a.a.a(2376472908238179355L), config.apiToken);
        body.put(f.b.a.a.a(2376472882468375579L), 1);
        // The query is lower case while both expected titles contain "Voyage" with a capital V.
        // The two-result assertion therefore depends on the search ignoring case and on no other
        // catalogue title matching.
        body.put(f.b.a.a.a(2376472860993539099L), "voyage");
        MoviesResponse found = api().search(config.apiDomain + config.apiDetails.search, body).blockingFirst();

        List<String> names = names(found);
        assertEquals(2, names.size());
        assertTrue(names.contains("The Long Voyage"));
        assertTrue(names.contains("Voyage Home"));
    }

    @Test
    public void failedRequestReachesTheObserverAsStatusCodeException() {
        AppConfig config = fetchConfig();
        // The info path plus a title absent from the catalogue makes the server answer 404. The
        // stream hands that error to its observer instead of throwing.
        DataStream<?> stream = DataStream.from(
                api().getMovieByPath(config.apiDomain + config.apiDetails.info + "no-such-title", new HashMap<>()));
        // The test waits at most 10 seconds. If no error arrived, get(0) throws
        // IndexOutOfBoundsException, and an error of another type fails at the cast.
        Throwable error = stream.test().awaitDone(10, java.util.concurrent.TimeUnit.SECONDS).errors().get(0);
        assertEquals(404, ((StatusCodeException) error).getStatusCode());
    }
}
