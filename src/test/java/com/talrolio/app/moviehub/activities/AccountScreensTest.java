/*
 * Exercises the sign-up, login, support, DMCA and settings screens under Robolectric, with the
 * StandInServer rule answering their requests. Before each test, a PreferenceStore is opened on
 * the same application and the server's config is stored, so assertions read what the screens
 * saved. Results arrive from other threads, so waitFor idles the main looper and sleeps until a
 * condition holds. get reads the server's _state page to check what the server received.
 * SavedListsTest reuses waitFor.
 */
package com.talrolio.app.moviehub.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.activities.api.NewHomeScreenActivity;
import com.talrolio.app.moviehub.prefs.PreferenceStore;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import network.api.rest.client.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J14 settings, J15 login and sign-up, J16 support and DMCA, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    @Rule
    public final StandInServer server = new StandInServer();

    private final Context app = RuntimeEnvironment.getApplication();
    private PreferenceStore prefs;

    /**
     * The \\A delimiter matches only at the start of input, so next() returns the whole body as
     * one token. An empty body makes next() throw NoSuchElementException.
     */
    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /**
     * Up to 100 rounds of idle-then-sleep, 100 ms each, give about 10 seconds before the final
     * assertion fails.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void storeTheServersConfig() throws Exception {
        prefs = new PreferenceStore(app);
        server.storeConfig();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Only the most recent toast is returned, so tests wait for an exact text rather than for any
     * change.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void signUpThenLogInWithTheStoredUser() throws Exception {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        type(signup, R.id.u_name, "Ada");
        type(signup, R.id.email, "ada@example.com");
        type(signup, R.id.pass, "secret1");
        // The confirmation differs first, so the screen must refuse with pass_not_match.
        type(signup, R.id.confirm_pass, "secret2");
        signup.findViewById(R.id.button_sign_up).performClick();
        assertEquals(app.getString(R.string.pass_not_match), toast());
        type(signup, R.id.confirm_pass, "secret1");
        signup.findViewById(R.id.button_sign_up).performClick();
        // The sign-up result arrives off the main thread, so the login flag is polled.
        waitFor(prefs::isLoggedIn);
        assertEquals("Ada", prefs.getUserMODEL().name);
        // The address in _state shows the server kept the account, which the login steps below
        // depend on.
        assertTrue(get(server.baseUrl() + "_state").contains("ada@example.com"));

        // Only the flag is cleared, so isLoggedIn can be watched going back to true.
        prefs.setIsLogin(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(app.getString(R.string.login), login.getSupportActionBar().getTitle().toString());
        type(login, R.id.email, "ada@example.com");
        // With the password still empty, the screen must stop at fill_all_fields.
        login.findViewById(R.id.button_sign_in).performClick();
        assertEquals(app.getString(R.string.fill_all_fields), toast());
        type(login, R.id.pass, "wrong");
        login.findViewById(R.id.button_sign_in).performClick();
        // The wrong-password toast comes back asynchronously, so it is awaited. The flag must stay
        // false after it.
        waitFor(() -> "Wrong email or password".equals(toast()));
        assertFalse(prefs.isLoggedIn());
        type(login, R.id.pass, "secret1");
        login.findViewById(R.id.button_sign_in).performClick();
        waitFor(prefs::isLoggedIn);
        assertEquals("ada@example.com", prefs.getUserMODEL().email);
    }

    @Test
    public void supportIsPrefilledFromTheAccountAndReachesTheServer() throws Exception {
        prefs.setIsLogin(true);
        // The user is stored as JSON, and the email field is expected to be prefilled from it.
        prefs.setUserModel("{\"name\":\"Ada\",\"email\":\"ada@example.com\"}");
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        assertEquals("ada@example.com", ((TextView) support.findViewById(R.id.email)).getText().toString());
        type(support, R.id.email, "not-an-email");
        type(support, R.id.message, "The subtitles are late");
        // An address that is not valid must be refused with invalid_email.
        support.findViewById(R.id.support_button).performClick();
        assertEquals(app.getString(R.string.invalid_email), toast());
        type(support, R.id.email, "ada@example.com");
        // The send is behind the connectivity check (always offline here): the screen's own step is called.
        Method send = SupportActivity.class.getDeclaredMethod("sendSupportRequest");
        // setAccessible lets the reflective call reach the method even if it is not public.
        send.setAccessible(true);
        send.invoke(support);
        waitFor(() -> "Thank you, your message was received".equals(toast()));
        // Finding the message text in _state proves the request body reached the server.
        assertTrue(get(server.baseUrl() + "_state").contains("The subtitles are late"));
    }

    @Test
    public void dmcaShowsANoticeOnlyWhenTheConfigHasOne() {
        // The notice goes through a hidden format string, so only its presence can be seen here.
        DMCAActivity dmca = Robolectric.buildActivity(DMCAActivity.class).setup().get();
        // With the server's config stored before the test, the notice has text.
        assertTrue(((TextView) dmca.findViewById(R.id.text)).getText().length() > 0);
        // Replacing the ads model with dmca set to null must leave the notice empty on a newly
        // built screen.
        prefs.setAdsModel("{\"dmca\":null}");
        dmca = Robolectric.buildActivity(DMCAActivity.class).setup().get();
        assertEquals(0, ((TextView) dmca.findViewById(R.id.text)).getText().length());
    }

    @Test
    public void settingsLanguageIsStoredAndBroadcastAndLogoutAsksFirst() throws Exception {
        prefs.setIsLogin(true);
        prefs.setUserModel("{\"name\":\"Ada\",\"email\":\"ada@example.com\"}");
        // A one-element array lets the anonymous receiver count broadcasts, because captured
        // locals must be effectively final.
        int[] received = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0]++;
            }
        }, new IntentFilter(Long.toString(2376427888390982683L)));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Ada", ((TextView) settings.findViewById(R.id.tvname)).getText().toString());

        settings.findViewById(R.id.linearLayout_change_language).performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing OK without changing the choice must not broadcast, so received stays 0.
        choose.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, received[0]);

        settings.findViewById(R.id.linearLayout_change_language).performClick();
        choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checking item 2 before OK must store LANGUAGE_NAMES[2] and send exactly one broadcast.
        choose.getListView().setItemChecked(2, true);
        choose.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NewHomeScreenActivity.LANGUAGE_NAMES[2], prefs.getLanguage());
        assertEquals(1, received[0]);

        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.logout).performClick();
        AlertDialog logout = (AlertDialog) ShadowDialog.getLatestDialog();
        // Logout asks first: a dialog appears, and the user stays logged in until it is answered.
        assertNotNull(logout);
        assertTrue(prefs.isLoggedIn());
        // On this dialog the negative button performs the logout, and the flag is false after it.
        logout.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.isLoggedIn());
    }
}
