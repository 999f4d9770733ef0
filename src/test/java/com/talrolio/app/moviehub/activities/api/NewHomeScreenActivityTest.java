package com.talrolio.app.moviehub.activities.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.moviehub.freemoviesonlinE.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.talrolio.app.moviehub.prefs.PreferenceStore;

import java.util.HashMap;

import network.api.rest.client.ApiClient;
import network.api.rest.client.ApiService;
import network.api.rest.client.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J2: the home screen's bottom tabs switch the pager and the title; back from another tab returns home. */
@RunWith(RobolectricTestRunner.class)
public class NewHomeScreenActivityTest {
    @Rule
    public final StandInServer server = new StandInServer();

    /** The config as SplashActivity stores it, and the policy already accepted. */
    @Before
    public void storeConfig() {
        ApiService api = ApiClient.getAppClient(f.b.a.a.a(2376462540187126811L)).create(ApiService.class);
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        prefs.setAdsModel(new Gson().toJson(api.h(f.b.a.a.a(2376415793763077147L), new HashMap<>()).blockingFirst()));
        prefs.setPOLICY_DIALOG(true);
    }

    @Test
    public void tabsSwitchThePagerAndBackReturnsHome() {
        NewHomeScreenActivity activity = Robolectric.buildActivity(NewHomeScreenActivity.class).setup().get();
        BottomNavigationView nav = activity.findViewById(R.id.bottom_navigation);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(5, nav.getMenu().size());

        nav.setSelectedItemId(R.id.series);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.tv_series), toolbar.getTitle().toString());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());
    }
}
