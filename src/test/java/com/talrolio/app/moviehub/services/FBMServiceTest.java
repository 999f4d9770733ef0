/*
 * Sends data messages to FBMService and inspects the notifications it posts. setUp puts the app's
 * NotificationManager under a second service name, so posts made through a lookup by that name
 * land in the manager whose shadow is read. message builds a RemoteMessage from a Bundle of seven
 * string entries, with the title under two of the keys. One test checks that two messages give two
 * notifications, each opening NewSingle2VidActivity with an Episode named after its own title. The
 * other turns notifications off first and expects none.
 */
package com.talrolio.app.moviehub.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static text.strings.codec.StringDecoder.decode;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.talrolio.app.moviehub.activities.api.NewSingle2VidActivity;
import com.talrolio.app.moviehub.appConfig.App;
import com.talrolio.app.moviehub.model.Episode;
import com.talrolio.app.moviehub.prefs.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
        // The cast requires the Robolectric application for this module to be App; any other class
        // throws ClassCastException here.
        app = (App) RuntimeEnvironment.getApplication();
        notificationManager = app.getSystemService(NotificationManager.class);
        // Both names must resolve to one manager instance; otherwise the notifications would go to
        // a manager this test never reads.
        shadowOf(app).setSystemService(f.b.a.a.a(2376377074632903707L), notificationManager);
    }

    /**
     * Only the title differs between messages, so any mix-up between the two notifications shows
     * up as a wrong episode name.
     */
    private RemoteMessage message(String title) {
        Bundle data = new Bundle();
        data.putString(decode(2376338329732926491L), "A new episode is out");
        data.putString(decode(2376338308258090011L), title);
        data.putString(decode(2376338282488286235L), "http://127.0.0.1/cover.jpg");
        data.putString(decode(2376338248128547867L), title);
        data.putString(decode(2376338196588940315L), "some-title-alias");
        data.putString(decode(2376338153639267355L), "site");
        data.putString(decode(2376338123574496283L), "no");
        return new RemoteMessage(data);
    }

    @Test
    public void eachMessagePostsNotificationThatOpensItsOwnTitle() throws InterruptedException {
        // setupService creates the service and runs its onCreate before any message is delivered.
        FBMService service = Robolectric.setupService(FBMService.class);

        service.onMessageReceived(message("Clockwork Garden"));
        // Without the pause, both messages could read the same clock value and share one
        // notification id, so the second would replace the first and the count of 2 would fail.
        Thread.sleep(5); // AppHelper takes the notification's id and request code from the clock
        service.onMessageReceived(message("Polar Night Diner"));

        List<Notification> posted = shadowOf(notificationManager).getAllNotifications();
        // Exactly two notifications must remain, one per message.
        assertEquals(2, posted.size());
        Set<String> opened = new HashSet<>();
        for (Notification notification : posted) {
            // getSavedIntent recovers the Intent wrapped in the notification's PendingIntent, so
            // its target and extras can be checked.
            Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(NewSingle2VidActivity.class.getName(), intent.getComponent().getClassName());
            Episode episode = intent.getParcelableExtra(f.b.a.a.a(2376377147647347739L));
            // Matching each notification's title to its own Episode extra shows that the second
            // message did not overwrite the first one's extras.
            assertEquals(notification.extras.getString(Notification.EXTRA_TITLE), episode.name);
            opened.add(episode.name);
        }
        // The set must hold both titles; two notifications opening the same title would leave only
        // one name in it.
        assertEquals(new HashSet<>(Arrays.asList("Clockwork Garden", "Polar Night Diner")), opened);
    }

    @Test
    public void notificationsOffPostsNothing() {
        // The setting is written before the service is created, so the single message below must
        // post nothing.
        new PreferenceStore(app).setENABLE_NOTI(false);
        FBMService service = Robolectric.setupService(FBMService.class);

        service.onMessageReceived(message("Some Title"));

        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
    }
}
