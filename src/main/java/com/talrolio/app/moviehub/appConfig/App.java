/*
 * At process start, the Application class stores itself in a static field, starts the ads SDK, and
 * enables Stetho on debuggable builds. It also initialises the Universal Image Loader singleton
 * and registers a notification channel. getApp and the lazily built PreferenceStore from
 * getSessionManager both depend on that static field, so they are only usable after onCreate has
 * run. onTerminate empties the image loader's memory and disk caches.
 */
package com.talrolio.app.moviehub.appConfig;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.talrolio.app.moviehub.prefs.PreferenceStore;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.stetho.Stetho;

import androidx.multidex.MultiDexApplication;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import f.b.a.a;

public class App extends MultiDexApplication {

    private static PreferenceStore sessionManager;

    public static App instance;

    static {
        a.a(2376411528860552219L);
        a.a(2376411511680683035L);
    }

    private void createNotificationChannel() {
        String channelId = a.a(2376412400738913307L);
        // NotificationChannel exists only from API 26 (O). On older versions the method creates
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = a.a(2376412340609371163L);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            NotificationManager mNotificationManager = getSystemService(NotificationManager.class);
            mNotificationManager.createNotificationChannel(channel);
        }
    }

    private ImageLoaderConfiguration buildConfig(int maxSizeMb, int capacity) {
        return new ImageLoaderConfiguration.Builder(this).build();
    }

    public static App getApp() {
        return instance;
    }

    public static PreferenceStore getSessionManager() {
        // Built on first use and then reused. It is built from instance, which onCreate sets.
        if (sessionManager == null) {
            sessionManager = new PreferenceStore(getApp());
        }

        return sessionManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the try block, so getApp still works if an SDK call below throws.
        instance = this;
        try {
            AudienceNetworkAds.initialize(this);
            // Tests the FLAG_DEBUGGABLE bit, so Stetho starts only on debuggable builds.
            if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                Stetho.initializeWithDefaults(this);
            }

            // The Universal Image Loader singleton must be initialised before any image is
            // displayed through it.
            ImageLoader.getInstance().init(buildConfig(125, 500));

        } catch (Exception e) {
            // If one init call throws, the calls after it in this block are skipped. The error is
            // printed, and the notification channel below is still created.
            e.printStackTrace();
        }

        createNotificationChannel();

    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Cache-clearing errors are printed and not rethrown, so shutdown continues.
        try {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
