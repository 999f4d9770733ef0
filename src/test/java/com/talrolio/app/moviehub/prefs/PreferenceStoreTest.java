/*
 * Checks that PreferenceStore values written by one instance can be read through a fresh instance
 * on the same Context. The config test reads stubs/server/catalogue.json relative to the working
 * directory, fills in the base URL, and parses the result with Gson into AppConfig. It then stores
 * that as JSON with setAdsModel and reads it back with getAds_MODEL. The login test writes a flag
 * and a user JSON, then reads both through a second instance.
 */
package com.talrolio.app.moviehub.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.talrolio.app.moviehub.model.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreferenceStoreTest {

    // The stand-in server's own config answer (its catalogue's "config" object, base URL filled in).
    private static String serverConfigJson() throws Exception {
        String catalogue = new String(Files.readAllBytes(Paths.get("stubs/server/catalogue.json")), StandardCharsets.UTF_8);
        return JsonParser.parseString(catalogue).getAsJsonObject().get("config").toString()
                .replace("{base}", "http://127.0.0.1:8080/");
    }

    @Test
    public void serverConfigIsStoredAndReadBackWithTheMembersTheScreensUse() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // As SplashConfigObserver: the fetched config is serialised into the store.
        AppConfig fetched = new Gson().fromJson(serverConfigJson(), AppConfig.class);
        // Serialising the parsed object again, rather than storing the raw text, keeps only the
        // fields AppConfig maps.
        new PreferenceStore(context).setAdsModel(new Gson().toJson(fetched));

        // Reading through a new instance shows that the value is kept outside the object that
        // wrote it.
        AppConfig config = new PreferenceStore(context).getAds_MODEL();
        assertEquals(1, config.getVersion());
        assertFalse(config.isConstruction);
        assertTrue(config.isOnApi);
        assertEquals("http://127.0.0.1:8080/", config.apiDomain);
        assertEquals("stand-in-token", config.apiToken);
        assertEquals("http://127.0.0.1:8080/embed/", config.embedDomain);
        assertEquals("api/search", config.apiDetails.search);
        assertEquals("api/streams", config.apiDetails.link);
        assertEquals("api/list/popular", config.apiDetails.lastEpisodePopular);
        assertEquals("127.0.0.1", config.playerAllowRedirects.get(0));
        assertEquals(3, config.getCount());
    }

    @Test
    public void loginStateOutlivesTheInstanceThatWroteIt() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore writer = new PreferenceStore(context);
        writer.setIsLogin(true);
        writer.setUserModel("{\"name\":\"Ada\",\"email\":\"ada@example.org\",\"token\":\"t1\"}");

        // A separate instance must see the flag and the user JSON, so login state does not depend
        // on the writer object staying alive.
        PreferenceStore reader = new PreferenceStore(context);
        assertTrue(reader.isLoggedIn());
        // getUserMODEL parses the stored JSON back into an object whose name field is checked.
        assertEquals("Ada", reader.getUserMODEL().name);
    }
}
