package com.talrolio.app.moviehub.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.talrolio.app.moviehub.model.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreferenceStoreTest {

    // Shape of the stand-in server's config answer (keys from the model's annotations).
    private static final String CONFIG_JSON = "{"
            + "\"version\":1,\"isConstruction\":false,\"isOnApi\":true,\"adEnable\":false,"
            + "\"apiDomain\":\"http://127.0.0.1:8080/\",\"apiToken\":\"local-token\","
            + "\"embedDomain\":\"http://127.0.0.1:8080/embed\",\"vDomain\":\"http://127.0.0.1:8080/\","
            + "\"unityEnable\":false,\"unityId\":\"0\",\"policy\":\"http://127.0.0.1:8080/policy\","
            + "\"playerAllowRedirects\":[\"127.0.0.1\"],\"playerBlockPopup\":[\"ads.example\"],"
            + "\"customAdEnabled\":true,\"customAd\":{\"ad_title\":\"House ad\",\"ad_url\":\"http://127.0.0.1:8080/app\"},"
            + "\"apiDetails\":{\"search\":\"api/search\",\"info\":\"api/detail/\",\"single\":\"api/movie/\","
            + "\"getLink\":\"api/streams\",\"login\":\"api/login\",\"signup\":\"api/signup\"}"
            + "}";

    @Test
    public void serverConfigIsStoredAndReadBackWithTheMembersTheScreensUse() {
        Context context = RuntimeEnvironment.getApplication();
        // As SplashConfigObserver: the fetched config is serialised into the store.
        AppConfig fetched = new Gson().fromJson(CONFIG_JSON, AppConfig.class);
        new PreferenceStore(context).setAdsModel(new Gson().toJson(fetched));

        AppConfig config = new PreferenceStore(context).getAds_MODEL();
        assertEquals(1, config.getVersion());
        assertFalse(config.isConstruction);
        assertTrue(config.isOnApi);
        assertEquals("http://127.0.0.1:8080/", config.apiDomain);
        assertEquals("local-token", config.apiToken);
        assertEquals("http://127.0.0.1:8080/embed", config.embedDomain);
        assertEquals("api/search", config.apiDetails.search);
        assertEquals("api/streams", config.apiDetails.link);
        assertEquals("127.0.0.1", config.playerAllowRedirects.get(0));
        assertTrue(config.customAdEnabled);
        assertEquals("http://127.0.0.1:8080/app", config.customAd.url);
    }

    @Test
    public void loginStateOutlivesTheInstanceThatWroteIt() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore writer = new PreferenceStore(context);
        writer.setIsLogin(true);
        writer.setUserModel("{\"name\":\"Ada\",\"email\":\"ada@example.org\",\"token\":\"t1\"}");

        PreferenceStore reader = new PreferenceStore(context);
        assertTrue(reader.isLoggedIn());
        assertEquals("Ada", reader.getUserMODEL().name);
    }
}
