package com.talrolio.app.moviehub.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static text.strings.codec.StringDecoder.decode;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.talrolio.app.moviehub.activities.api.NewSingle2VidActivity;
import com.talrolio.app.moviehub.appConfig.App;
import com.talrolio.app.moviehub.prefs.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A data message delivered to FBMService, as FCM delivers it, through AppHelper's notification code.
 * AppHelper asks for the NotificationManager by a hidden name (the decoder stand-in gives digits), so the test
 * puts the real NotificationManager under that same name first.
 */
@RunWith(RobolectricTestRunner.class)
public class FBMServiceTest {

    private App app;
    private NotificationManager notificationManager;

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        notificationManager = app.getSystemService(NotificationManager.class);
        shadowOf(app).setSystemService(f.b.a.a.a(2376377074632903707L), notificationManager);
    }

    private RemoteMessage message() {
        Bundle data = new Bundle();
        data.putString(decode(2376338329732926491L), "A new episode is out");
        data.putString(decode(2376338308258090011L), "Some Title");
        data.putString(decode(2376338282488286235L), "http://127.0.0.1/cover.jpg");
        data.putString(decode(2376338248128547867L), "Some Title");
        data.putString(decode(2376338196588940315L), "some-title-alias");
        data.putString(decode(2376338153639267355L), "site");
        data.putString(decode(2376338123574496283L), "no");
        return new RemoteMessage(data);
    }

    @Test
    public void messagePostsNotificationThatOpensTheTitle() {
        FBMService service = Robolectric.setupService(FBMService.class);

        service.onMessageReceived(message());

        Notification posted = shadowOf(notificationManager).getAllNotifications().get(0);
        assertEquals("Some Title", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(NewSingle2VidActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void notificationsOffPostsNothing() {
        new PreferenceStore(app).setENABLE_NOTI(false);
        FBMService service = Robolectric.setupService(FBMService.class);

        service.onMessageReceived(message());

        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
    }
}
