/*
 * Receives Firebase Cloud Messaging data messages and turns them into local notifications, but
 * only when notifications are enabled in PreferenceStore and AppHelper.isSupported accepts the
 * device. The data map is copied into a ContentItem. Depending on its domain and image flag, it is
 * shown either as a plain notification or, once its image has loaded through Universal Image
 * Loader on the main looper, as a large notification with the bitmap. Messages with no data, and
 * messages that arrive while notifications are off, are only logged through Tracker. New tokens
 * are saved through the app's session manager, and two getters build ApiService clients through
 * ApiClient.
 */
package com.talrolio.app.moviehub.services;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.talrolio.app.moviehub.appConfig.App;
import com.talrolio.app.moviehub.helper.AppHelper;
import com.talrolio.app.moviehub.helper.Tracker;
import com.talrolio.app.moviehub.model.ContentItem;
import com.talrolio.app.moviehub.prefs.PreferenceStore;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import network.api.rest.client.ApiClient;
import network.api.rest.client.ApiService;

import java.util.HashSet;
import java.util.Map;

import static text.strings.codec.StringDecoder.decode;

public class FBMService extends FirebaseMessagingService {

    /**
     * Cache fields: the app client is rebuilt on every getAppApiInterface call, while the FB
     * client is built once per service instance.
     */
    private ApiService appApiInterface;
    private ApiService fbApiInterface;

    static {
        decode(2376337049832672283L);
    }

    private void showImageNotification(final ContentItem contentItem) {
        // Load the image on the main thread
        new Handler(Looper.getMainLooper()).post(() -> {
            loadImageAndNotify(contentItem);
        });
    }

    private void loadImageAndNotify(final ContentItem contentItem) {
        // Only onLoadingComplete acts, so a failed or cancelled load shows no notification for
        // this item.
        ImageLoader.getInstance().loadImage(contentItem.getImg_url(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (!contentItem.getDomain().equalsIgnoreCase(decode(2376338355502730267L))) {
                    try {
                        // Errors while building the notification are printed and swallowed inside
                        // the loader callback.
                        AppHelper.showLargeNotification(App.getApp(), contentItem, bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        AppHelper.showLargeNotification(App.getApp(), contentItem, bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    public FBMService() {
        new HashSet<>();
    }

    public ApiService getAppApiInterface() {
        // A fresh store reads the saved AppConfig each time; a missing or bad config gives a
        // default AppConfig, not null.
        PreferenceStore preference = new PreferenceStore(this);
        String domain = decode(2376337462149532699L);
        // Every branch clears the cached interface and resets ApiClient, so the null check below
        // always passes and a new client is built. A suffix is added to the domain only when
        // shouldBlock is set and blockVersion equals 1.
        if (preference.getAds_MODEL().shouldBlock) {
            if (1 == preference.getAds_MODEL().blockVersion) {
                appApiInterface = null;
                ApiClient.resetClient();
                domain = domain + decode(2376337457854565403L);
            } else {
                appApiInterface = null;
                ApiClient.resetClient();
            }
        } else {
            appApiInterface = null;
            ApiClient.resetClient();
        }

        if (appApiInterface == null) {
            // The base URL is a fixed prefix plus the domain with one substring replaced.
            appApiInterface = ApiClient.getAppClient(decode(2376337423494827035L)
                    + domain.replace(decode(2376337294645808155L), decode(2376337281760906267L))).create(ApiService.class);
        }

        return appApiInterface;
    }

    public ApiService getFBApiInterface() {
        // Created lazily on the first call and reused after that.
        if (fbApiInterface == null) {

            fbApiInterface = ApiClient.getFbClient(decode(2376337273170971675L)).create(ApiService.class);
        }

        return fbApiInterface;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        // A message with an empty data map gets no notification and is only logged.
        if (message.getData().size() > 0) {
            if(new PreferenceStore(this).getENABLE_NOTI()) {
                if(AppHelper.isSupported(this)) {
                    Map<String, String> bundle = message.getData();
                    ContentItem contentItem = new ContentItem();
                    // Each missing key leaves its field null; getDomain and getIsImage are
                    // dereferenced below, so a message without those keys throws, and the catch
                    // block prints it.
                    contentItem.setBody(bundle.get(decode(2376338329732926491L)));
                    contentItem.setTitle(bundle.get(decode(2376338308258090011L)));
                    contentItem.setImg_url(bundle.get(decode(2376338282488286235L)));
                    contentItem.setVideo_title(bundle.get(decode(2376338248128547867L)));
                    contentItem.setVideo_url(bundle.get(decode(2376338196588940315L)));
                    contentItem.setDomain(bundle.get(decode(2376338153639267355L)));
                    contentItem.setIsImage(bundle.get(decode(2376338123574496283L)));

                    try {
                        // A message containing this key is dropped without a notification.
                        // Otherwise one domain value always takes the image path; other domains
                        // take it only when the image flag matches, and get a plain notification
                        // when it does not.
                        if (!bundle.containsKey(decode(2376338093509725211L))) {
                            if (!contentItem.getDomain().equalsIgnoreCase(decode(2376338020495281179L))) {
                                if (contentItem.getIsImage().equalsIgnoreCase(decode(2376337994725477403L))) {
                                    showImageNotification(contentItem);
                                } else {
                                    AppHelper.showNotification(App.getApp(), contentItem);
                                }
                            } else {
                                showImageNotification(contentItem);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else{
                Tracker.logEvent(decode(2376337973250640923L),  decode(2376337926006000667L));
            }
        }else{
            Tracker.logEvent(decode(2376337814336850971L),decode(2376337767092210715L));
        }

    }

    @Override
    public void onNewToken(String token) {
        // The parent call runs first, then each new token is persisted through the session
        // manager.
        super.onNewToken(token);
        // Save the token
        App.getSessionManager().setDEVICE_TOKEN(token);
    }
}
