/*
 * Collects stateless static helpers for a video app. They cover opening URLs and store pages with
 * fallback intents, switching the app locale, showing full-screen dialogs and playback
 * notifications, and formatting and comparing dates. They also build a short-lived signed JWT,
 * verify signatures with a public key, convert between Episode, MovieItem and playback models, and
 * supply ExoPlayer buffer and track-selection settings. Nearly every string constant is obtained
 * from a.a with a long argument rather than written literally. Calls between methods are few: the
 * menu dialog calls launchWithFallbacks and showInfoDialog, applyLanguage calls setAppLocale,
 * getQualitySelector reads getPlaybackMinimumBufferMs, and getConsentStatus asks isTestDevice.
 */
package com.talrolio.app.moviehub.helper;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.activities.HomeScreenActivity;
import com.talrolio.app.moviehub.activities.SingleVidActivity;
import com.talrolio.app.moviehub.activities.SplashActivity;
import com.talrolio.app.moviehub.activities.api.NewHomeScreenActivity;
import com.talrolio.app.moviehub.activities.api.NewSingle2VidActivity;
import com.talrolio.app.moviehub.model.ContentItem;
import com.talrolio.app.moviehub.model.Episode;
import com.talrolio.app.moviehub.model.MovieItem;
import com.talrolio.app.moviehub.model.PlaybackResponse;
import com.talrolio.app.moviehub.model.SourceResponse;
import com.talrolio.app.moviehub.model.VideoList;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.SeekParameters;

import f.b.a.a;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * All members are static and no fields are declared, so methods can be called in any order from
 * any component that has a Context or Activity.
 */
public class AppHelper {

    static {
        // Touches the string decoder once when the class is loaded
        a.a(2376369107468569627L);
    }

    /**
     * Tries one intent action for the URI and, only if no activity resolves it
     * (ActivityNotFoundException), retries once with a second action; an exception from the retry
     * propagates to the caller.
     */
    public static void openUrl(String uri, Activity activity) {
        try {
            activity.startActivity(
                    new Intent(a.a(2376378685245639707L), Uri.parse(uri))
            );
        } catch (ActivityNotFoundException e) {
            activity.startActivity(
                    new Intent(a.a(2376378569281522715L), Uri.parse(uri))
            );
        }
    }

    /**
     * First targets one explicit component by package and class name, so the URI opens in that app
     * when it is installed. Any exception moves to the generic intent, and if that also fails the
     * user sees the no_apps_found toast, so this method never throws.
     */
    public static void openWithPreferredApp(String uri, Activity activity) {
        try {
            Intent intent = new Intent(a.a(2376369631454579739L));
            intent.setData(Uri.parse(uri));
            intent.setClassName(a.a(2376369515490462747L), a.a(2376369399526345755L));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // fall back to any app that handles the intent
                Intent intent = new Intent(a.a(2376369223432686619L));
                intent.setData(Uri.parse(uri));
                activity.startActivity(intent);

            } catch (Exception e2) {
                e2.printStackTrace();
                Toast.makeText(activity, activity.getString(R.string.no_apps_found), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The URI is the a.a prefix followed by this app's own package name, so the page shown is
     * always for the running app. On ActivityNotFoundException a second action and prefix are
     * tried, with no further catch.
     */
    public static void openAppPage(Activity activity) {
        try {
            activity.startActivity(
                    new Intent(a.a(2376374536307231771L),
                            Uri.parse(a.a(2376374420343114779L) + activity.getPackageName())
                    )
            );
        } catch (ActivityNotFoundException e) {
            activity.startActivity(
                    new Intent(a.a(2376374330148801563L),
                            Uri.parse(a.a(2376374214184684571L) + activity.getPackageName())
                    )
            );
        }
    }

    /**
     * Same two-step attempt as openUrl with the arguments in the opposite order: a second action
     * is tried only when the first finds no activity.
     */
    public static void openLink(Activity activity, String link) {
        try {
            activity.startActivity(
                    new Intent(a.a(2376374016616188955L),
                            Uri.parse(link)
                    )
            );
        } catch (ActivityNotFoundException e) {
            activity.startActivity(
                    new Intent(a.a(2376373900652071963L),
                            Uri.parse(link)
                    )
            );
        }
    }

    /**
     * Changes both the JVM default Locale and the activity's resource configuration, so later
     * string lookups through these resources use the new language; views already inflated keep
     * their text until they are recreated.
     */
    public static void setAppLocale(final AppCompatActivity act, String langCode) {
        Locale locale = new Locale(langCode);
        Locale.setDefault(locale);
        Resources resources = act.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Matches languageCode case-insensitively against the first six entries of
     * NewHomeScreenActivity.LANGUAGE_NAMES in order and applies the locale paired with the first
     * match; anything else falls back to the last a.a value. A null code throws
     * NullPointerException.
     */
    public static void applyLanguage(final AppCompatActivity act, String languageCode) {
        String selectedLanguage = languageCode;
        String[] langName = NewHomeScreenActivity.LANGUAGE_NAMES;
        if (selectedLanguage.equalsIgnoreCase(langName[0])) {
            setAppLocale(act, a.a(2376370988664245275L));
        } else if (selectedLanguage.equalsIgnoreCase(langName[1])) {
            setAppLocale(act, a.a(2376370975779343387L));
        } else if (selectedLanguage.equalsIgnoreCase(langName[2])) {
            setAppLocale(act, a.a(2376370962894441499L));
        } else if (selectedLanguage.equalsIgnoreCase(langName[3])) {
            setAppLocale(act, a.a(2376370950009539611L));
        }else if (selectedLanguage.equalsIgnoreCase(langName[4])) {
            setAppLocale(act, a.a(2376370937124637723L));
        }else if (selectedLanguage.equalsIgnoreCase(langName[5])) {
            setAppLocale(act, a.a(2376370924239735835L));
        }
        else {
            setAppLocale(act, a.a(2376370911354833947L));
        }
    }

    /**
     * Builds a text share whose body is a prefix, msg, a separator and this app's package name,
     * joined in that order. Any failure, including no share target, ends in a short toast instead
     * of an exception.
     */
    public static void shareApp(Context activity, String msg) {
        try {
            Intent share = new Intent();
            share.setAction(a.a(2376373724558412827L));
            share.putExtra(a.a(2376373608594295835L), a.a(2376373496925146139L) + msg +
                    a.a(2376373445385538587L) + activity.getPackageName());
            share.setType(a.a(2376373226342206491L));
            activity.startActivity(share);
        } catch (Exception e) {
            Toast.makeText(activity, a.a(2376373179097566235L), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Collects the names of all interfaces that are currently up and reports whether one specific
     * name is among them. Exceptions while enumerating are swallowed, so an error yields whatever
     * was collected so far, usually false.
     */
    public static boolean hasNetworkInterface(final Context activity) {
        final List<String> interfaces = new ArrayList<>();
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp())
                    interfaces.add(networkInterface.getName());
            }
        } catch (Exception ex) {
        }
        return interfaces.contains(a.a(2376373746033249307L));
    }

    /**
     * Shows a full-screen menu with three actions. Select hands off to launchWithFallbacks, info
     * stacks a second full-screen dialog on top, and back cancels only this menu. The layout must
     * contain iv_select, iv_info and back, or findViewById returns null and setting the listener
     * throws.
     */
    public static void showMenuDialog(final AppCompatActivity activity) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        dialog.setTitle(null);
        dialog.setContentView(R.layout.app_bar_dummy);
        dialog.setCancelable(true);

        ImageView selectButton = dialog.findViewById(R.id.iv_select);
        selectButton.setOnClickListener(v -> {
            AppHelper.launchWithFallbacks(activity);
        });

        View info = dialog.findViewById(R.id.iv_info);
        info.setOnClickListener(v -> {
            showInfoDialog(activity);
        });

        ImageView back = dialog.findViewById(R.id.back);
        back.setOnClickListener(v -> {
            dialog.cancel();
        });
        dialog.show();
    }

    /**
     * Stand-alone full-screen info screen; cancelling it returns to whatever is beneath, such as
     * the menu dialog from showMenuDialog.
     */
    public static void showInfoDialog(final AppCompatActivity activity) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setTitle(null);
        dialog.setContentView(R.layout.activity_info);
        dialog.setCancelable(true);

        ImageView back = dialog.findViewById(R.id.back);
        back.setOnClickListener(v -> {
            dialog.cancel();
        });
        dialog.show();
    }

    /**
     * The keyboard is requested only when the field actually takes focus; a null field returns at
     * once and any exception from the input service is logged, not thrown.
     */
    public static void showKeyboard(EditText editText, Context c) {
        if (editText == null) return;
        try {
            if (editText.requestFocus()) {
                InputMethodManager imm = (InputMethodManager) c.getSystemService(a.a(2376371980801690651L));
                imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the Base64 signature decodes and verifies against signedData with the
     * given key. Bad Base64, an unknown algorithm, an unusable key or a signature error each log
     * and return false.
     */
    public static boolean verifySignature(PublicKey publicKey, String signedData, String signature) {
        byte[] signatureBytes;
        try {
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.e(a.a(2376371851952671771L), a.a(2376371800413064219L));
            return false;
        }
        try {
            Signature sig = Signature.getInstance(a.a(2376371697333849115L));
            sig.initVerify(publicKey);
            // getBytes without a charset uses the platform default, so the signer must have used
            // the same encoding for the bytes to match.
            sig.update(signedData.getBytes());
            if (!sig.verify(signatureBytes)) {
                Log.e(a.a(2376371645794241563L), a.a(2376371594254634011L));
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            Log.e(a.a(2376371461110647835L), a.a(2376371409571040283L));
        } catch (InvalidKeyException e) {
            Log.e(a.a(2376371297901890587L), a.a(2376371246362283035L));
        } catch (SignatureException e) {
            Log.e(a.a(2376371130398166043L), a.a(2376371078858558491L));
        }
        return false;
    }

    /**
     * Returns true for every context; the argument is not read.
     */
    public static boolean isSupported(Context contex) {
        return true;
    }

    /**
     * Parses date with one pattern, moves it by day days and formats it with a second pattern.
     * Calendar.add rolls over month and year ends, so day = -1 on the first of a month gives the
     * last day of the previous month.
     */
    public static String shiftDate(String date, int day) {

        SimpleDateFormat ds = new SimpleDateFormat(a.a(2376377774712572955L));
        Calendar c = Calendar.getInstance();
        try {
            // If parsing fails the exception is only printed and c keeps the current time, so the
            // result is today shifted by day.
            c.setTime(ds.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.add(Calendar.DAY_OF_YEAR, day);

        SimpleDateFormat ds2 = new SimpleDateFormat(a.a(2376377727467932699L));
        return ds2.format(new Date(c.getTimeInMillis()));
    }

    /**
     * Valid means 0 <= position < size: with three videos, 0 to 2 pass while -1 and 3 fail. A
     * negative position returns before the list is touched, so a null list throws only for
     * non-negative positions.
     */
    public static boolean isValidIndex(List<VideoList.Video> videos, int position) {
        if (position <= -1) {
            return false;
        }
        return position < videos.size();
    }

    /**
     * CLEAR_TOP removes activities above an existing splash instance, and finishing the caller
     * keeps it off the back stack.
     */
    public static void restartToSplash(AppCompatActivity context) {
        Intent i = new Intent(context, SplashActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
        context.finish();
    }

    /**
     * Compares the two strings lexically, returning true when currentDate sorts at or after
     * csData. This matches calendar order only when both strings share one fixed-width,
     * most-significant-first format. Any exception, such as a null argument, logs and returns
     * false.
     */
    public static boolean isNotBefore(String csData, String currentDate) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(a.a(2376377680223292443L));
            Log.d(a.a(2376377632978652187L), currentDate);
            if (currentDate.compareTo(csData) >= 0) {
                Log.d(a.a(2376377551374273563L), a.a(2376377521309502491L));
                return true;
            }
            return false;
        } catch (Exception ex) {
            Log.e(a.a(2376377345215843355L), a.a(2376377293676235803L) + ex);
            return false;
        }
    }

    /**
     * Builds a notification whose tap opens one of two players. A video URL containing the a.a
     * marker opens SingleVidActivity with a MovieItem; any other URL opens NewSingle2VidActivity
     * with an Episode whose alias holds the URL. Both get a boolean extra set to true.
     */
    public static void showNotification(Context context, ContentItem notificationInfo) {
        String channelId = a.a(2376377246431595547L);
        Intent pushNotification = new Intent(context, HomeScreenActivity.class);
        pushNotification.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent intent;
        if(notificationInfo.getVideo_url().contains(a.a(2376377220661791771L))){
            intent = new Intent(context, SingleVidActivity.class);
            MovieItem movieItem = new MovieItem();

            movieItem.setTitle(notificationInfo.getTitle());
            movieItem.setImgUrl(notificationInfo.getImg_url());
            movieItem.setDetailVideoUrl(notificationInfo.getVideo_url());
            intent.putExtra(a.a(2376377186302053403L), movieItem);
        } else {
            intent = new Intent(context, NewSingle2VidActivity.class);
            Episode movieItem = new Episode();

            movieItem.name = notificationInfo.getTitle();
            movieItem.setCover(notificationInfo.getImg_url());
            movieItem.alias = notificationInfo.getVideo_url();
            intent.putExtra(a.a(2376377147647347739L), movieItem);
        }
        intent.putExtra(a.a(2376377108992642075L), true);
        // NEW_TASK with CLEAR_TASK starts the player in a fresh task, replacing whatever task the
        // app had.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Using the current time as request code gives each notification its own PendingIntent, so
        // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder
                mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setContentTitle(notificationInfo.getTitle());
        mBuilder.setContentText(notificationInfo.getBody());
        mBuilder.setAutoCancel(false);
        mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        mBuilder.setContentIntent(pendingIntent);
        // This later call overrides the setAutoCancel(false) above, so tapping dismisses the
        // notification.
        mBuilder.setAutoCancel(true);

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(a.a(2376377074632903707L));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;


            NotificationChannel notificationChannel = new NotificationChannel(channelId, a.a(2376377018798328859L), importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            // The channel must be set on the builder before build() is called, or the notification has
            // no channel on O and later.
            mBuilder.setChannelId(channelId);

            // Creating a channel whose id already exists does not reset settings the user changed,
            // so calling this on every notification is harmless.
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        // The truncated current time is also the notification id, so separate calls normally post
        // separate notifications rather than replacing one.
        mNotificationManager.notify((int) System.currentTimeMillis(), mBuilder.build());
    }

    /**
     * Same routing as showNotification, but the expanded view is a custom layout showing largeIcon
     * and the title, under a different channel id. The layout must contain the ids image and
     * title.
     */
    public static void showLargeNotification(Context context, ContentItem notificationInfo, Bitmap largeIcon) {
        String channelId = a.a(2376378114014989339L);
        RemoteViews expandedView = new RemoteViews(context.getPackageName(), R.layout.layout_notifition_large);
        expandedView.setImageViewBitmap(R.id.image, largeIcon);
        expandedView.setTextViewText(R.id.title, notificationInfo.getTitle());

        Intent pushNotification = new Intent(context, HomeScreenActivity.class);
        pushNotification.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent intent;
        if(notificationInfo.getVideo_url().contains(a.a(2376378088245185563L))){
            intent = new Intent(context, SingleVidActivity.class);

            MovieItem movieItem = new MovieItem();

            movieItem.setTitle(notificationInfo.getTitle());
            movieItem.setImgUrl(notificationInfo.getImg_url());
            movieItem.setDetailVideoUrl(notificationInfo.getVideo_url());
            intent.putExtra(a.a(2376378053885447195L), movieItem);
        } else {
            intent = new Intent(context, NewSingle2VidActivity.class);
            Episode movieItem = new Episode();

            movieItem.name = notificationInfo.getTitle();
            movieItem.setCover(notificationInfo.getImg_url());
            movieItem.alias = notificationInfo.getVideo_url();
            intent.putExtra(a.a(2376378015230741531L), movieItem);
        }

        intent.putExtra(a.a(2376377976576035867L), true);
        // setFlags replaces all flags with CLEAR_TOP and SINGLE_TOP, so an existing player
        // instance on top receives onNewIntent instead of a new task being made.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Without FLAG_UPDATE_CURRENT, extras come from whichever intent first created a
        // PendingIntent with the same request code; the time-based code makes such a collision
        // unlikely.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder
                mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.drawable.ic_notification);
        mBuilder.setContentTitle(notificationInfo.getTitle());
        mBuilder.setContentText(notificationInfo.getBody());
        mBuilder.setCustomBigContentView(expandedView);
        mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setAutoCancel(true);

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(a.a(2376377942216297499L));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, a.a(2376377886381722651L), importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mBuilder.setChannelId(channelId);

            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        mNotificationManager.notify((int) System.currentTimeMillis(), mBuilder.build());
    }

    /**
     * Turns backslash escapes back into characters: \t, \r, \n and \f map to control characters,
     * and any other escaped character stands for itself, so \\ gives one backslash and \" a quote.
     * A result equal to one a.a value, ignoring case, is replaced by another a.a value.
     */
    public static String unescapeJava(String escaped) {
        int length = escaped.length();
        StringBuilder processed = new StringBuilder(length);

        int position = 0;
        while (position < length) {
            char current = escaped.charAt(position++);
            if (current != '\\') {
                processed.append(current);
                continue;
            }
            try {
                char next = escaped.charAt(position++);
                if (next == 'u') {
                    // the next four characters form the code; non-hex characters among them are skipped
                    int value = 0;
                    for (int digit = 0; digit < 4; digit++) {
                        char hex = escaped.charAt(position++);
                        if (hex >= '0' && hex <= '9') {
                            value = (value << 4) + hex - '0';
                        } else if (hex >= 'A' && hex <= 'F') {
                            value = (value << 4) + 10 + hex - 'A';
                        } else if (hex >= 'a' && hex <= 'f') {
                            value = (value << 4) + 10 + hex - 'a';
                        }
                    }
                    processed.append((char) value);
                } else {
                    if (next == 't') {
                        next = '\t';
                    } else if (next == 'r') {
                        next = '\r';
                    } else if (next == 'n') {
                        next = '\n';
                    } else if (next == 'f') {
                        next = '\f';
                    }
                    processed.append(next);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String result = processed.toString();
        if (result.equalsIgnoreCase(a.a(2376373784687954971L))) {
            result = a.a(2376373750328216603L);
        }
        return result;
    }

    /**
     * Formats now in the device's default time zone, unlike getCurDateTime.
     */
    public static String getCurDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(a.a(2376375914991733787L));
        Date date = new Date();
        return dateFormat.format(date);
    }

    public static String getCurDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(a.a(2376376018070948891L));
        // Fixes the zone explicitly, so the result is the same instant text on every device
        // regardless of its local zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone(a.a(2376375932171602971L)));
        Date date = new Date();
        return dateFormat.format(date);
    }

    public static String getCurTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(a.a(2376375867747093531L));
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Not unique per device: it is the a.a prefix plus one digit per Build field, each the field's
     * length modulo 10. A BRAND of length 12 contributes 2, and any two devices with equal field
     * lengths mod 10 get the same token.
     */
    public static String getDeviceToken() {
        StringBuilder s = new StringBuilder();
        s.append(a.a(2376370155440589851L));
        s.append(Build.BOARD.length() % 10).append(Build.BRAND.length() % 10);
        s.append(Build.CPU_ABI.length() % 10).append(Build.DEVICE.length() % 10);
        s.append(Build.DISPLAY.length() % 10).append(Build.HOST.length() % 10);
        s.append(Build.ID.length() % 10).append(Build.MANUFACTURER.length() % 10);
        s.append(Build.MODEL.length() % 10).append(Build.PRODUCT.length() % 10);
        s.append(Build.TAGS.length() % 10).append(Build.TYPE.length() % 10);
        s.append(Build.USER.length() % 10); //13 digits
        return s.toString();
    }

    /**
     * Milliseconds of media to buffer before playback starts.
     */
    public static int getPlaybackStartBufferMs() {
        int playbackOptimalBufferMs = 500;
        return playbackOptimalBufferMs;
    }

    /**
     * Also reused by getQualitySelector for two of its durations, so changing it affects track
     * switching too.
     */
    public static int getPlaybackMinimumBufferMs() {
        int playbackOptimalBufferMs = 25000;
        return playbackOptimalBufferMs;
    }

    /**
     * Milliseconds; not read by getQualitySelector.
     */
    public static int getPlaybackOptimalBufferMs() {
        int playbackOptimalBufferMs = 60000;
        return playbackOptimalBufferMs;
    }

    /**
     * In ExoPlayer's order, quality rises only after 1000 ms are buffered, drops while under 25000
     * ms are buffered, keeps 25000 ms after a discard, and sizes tracks to 70 percent of the
     * measured bandwidth.
     */
    public static AdaptiveTrackSelection.Factory getQualitySelector() {
        return new AdaptiveTrackSelection.Factory(
                1000,
                AppHelper.getPlaybackMinimumBufferMs(),
                (AppHelper.getPlaybackMinimumBufferMs() ),
                0.7f
        );
    }

    /**
     * Produces a compact JWT carrying only an expiry ten minutes ahead, HMAC-SHA512-signed with
     * key bytes encoded in a named charset. If that charset is unsupported the error is printed
     * and a fixed a.a value is returned instead of a token.
     */
    public static String getToken() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, 10);
        Date tenMinLater = c.getTime();
        try {
            return Jwts.builder()
                    .signWith(SignatureAlgorithm.HS512, a.a(2376372208434957339L).getBytes(a.a(2376372053816134683L)))
                    .setExpiration(tenMinLater)
                    .compact();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return a.a(2376372028046330907L);
        }
    }

    /**
     * Expects Base64 of an X.509 SubjectPublicKeyInfo structure. Bad key bytes become
     * IllegalArgumentException, an unavailable algorithm becomes RuntimeException, and invalid
     * Base64 propagates from decode.
     */
    public static PublicKey parsePublicKey(String mString) {
        try {
            byte[] decodedKey = Base64.decode(mString, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(a.a(2376371869132540955L));
            X509EncodedKeySpec x509Key = new X509EncodedKeySpec(decodedKey);
            return keyFactory.generatePublic(x509Key);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Stores the detail URL in both alias and episodeAlias, so later converters find it whichever
     * field they check first.
     */
    public static Episode toMediaItem(MovieItem movieItem) {
        Episode episode = new Episode();
        episode.alias = movieItem.getDetailVideoUrl();
        episode.episodeAlias = movieItem.getDetailVideoUrl();
        episode.setName(movieItem.getTitle());
        episode.setCover(movieItem.getImgUrl());
        return episode;
    }

    /**
     * Copies the iframe link and both sources; track is always left null.
     */
    public static PlaybackResponse copyToRecord(SourceResponse sr) {
        PlaybackResponse cpy = new PlaybackResponse();
        cpy.linkIframe = sr.linkIframe;
        cpy.source = sr.source;
        cpy.sourceBackup = sr.sourceBackup;
        cpy.track = null;
        return cpy;
    }

    /**
     * Returns the same object it receives; nothing is copied.
     */
    public static PlaybackResponse asRecord(PlaybackResponse record) {
        return record;
    }

    /**
     * Uses the same six-name order as applyLanguage and returns the value paired with the first
     * case-insensitive match, or the last a.a value when none matches. A null name throws.
     */
    public static String getLanguageCode(String selectedLanguage) {
        String[] langName = NewHomeScreenActivity.LANGUAGE_NAMES;
        if (selectedLanguage.equalsIgnoreCase(langName[0])) {
            return a.a(2376370898469932059L);
        } else if (selectedLanguage.equalsIgnoreCase(langName[1])) {
            return a.a(2376370885585030171L);
        } else if (selectedLanguage.equalsIgnoreCase(langName[2])) {
            return a.a(2376370872700128283L);
        } else if (selectedLanguage.equalsIgnoreCase(langName[3])) {
            return a.a(2376370859815226395L);
        }
        else if (selectedLanguage.equalsIgnoreCase(langName[4])) {
            return a.a(2376370846930324507L);
        }
        else if (selectedLanguage.equalsIgnoreCase(langName[5])) {
            return a.a(2376370834045422619L);
        }
        return a.a(2376370821160520731L);
    }

    /**
     * Prefers episodeAlias and falls back to alias when it is null or empty; the timestamp is
     * taken at conversion time.
     */
    public static MovieItem toVideoItem(Episode episode) {
        MovieItem movieItem = new MovieItem();
        movieItem.setImgUrl(episode.getCover());
        movieItem.setTime(System.currentTimeMillis());
        movieItem.setTitle(episode.name);

        if (episode.episodeAlias==null || episode.episodeAlias.isEmpty()){
            movieItem.setDetailVideoUrl(episode.alias);
        }else {
            movieItem.setDetailVideoUrl(episode.episodeAlias);
        }
        return movieItem;
    }
    /**
     * Opposite preference to toVideoItem: alias wins, episodeAlias is used only when alias is
     * empty, and if both are empty the detail URL is left unset. The movie flag comes from
     * isInvalidEpisode.
     */
    public static MovieItem toVideoItemWithAlias(Episode episode,String parent) {
        MovieItem movieItem = new MovieItem();
        movieItem.setImgUrl(episode.getCover());
        movieItem.setTime(System.currentTimeMillis());
        movieItem.setTitle(episode.getName());

        movieItem.setMovie(episode.isInvalidEpisode());
        movieItem.setEpisode(episode.getEpisode());

        if (episode.alias==null || episode.alias.isEmpty()){

            if (episode.episodeAlias!=null && !episode.episodeAlias.isEmpty())
                movieItem.setDetailVideoUrl(episode.episodeAlias);

        }else {
            movieItem.setDetailVideoUrl(episode.alias);
        }

        movieItem.setParentAlias(parent);
        return movieItem;
    }


    /**
     * Prefers episodeAlias, falls back to alias, and leaves the URL unset when both are null or
     * empty; no parent alias or movie flag is set.
     */
    public static MovieItem toEpisodeItem(Episode episode) {
        MovieItem movieItem = new MovieItem();
        movieItem.setImgUrl(episode.getCover());
        movieItem.setTime(System.currentTimeMillis());
        movieItem.setTitle(episode.getName());

        movieItem.setEpisode(episode.getEpisode());

        if (episode.episodeAlias==null || episode.episodeAlias.isEmpty()){

            if (episode.alias!=null && !episode.alias.isEmpty())
                movieItem.setDetailVideoUrl(episode.alias);

        }else {
            movieItem.setDetailVideoUrl(episode.episodeAlias);
        }
        return movieItem;
    }


    /**
     * isTestDevice always returns false, so this always returns SeekParameters.EXACT.
     */
    public static SeekParameters getConsentStatus(Context context) {
        if (isTestDevice(context)) {
            return SeekParameters.NEXT_SYNC;
        }
        return SeekParameters.EXACT;
    }

    private static boolean isTestDevice(Context context) {

        return false;
    }

    /**
     * Checks substring groups in a fixed order and returns the category of the first match, so
     * input matching two groups gets the earlier one. Input matching none gets the last a.a value,
     * and null input throws.
     */
    public static String getCategory(String dataStr) {
        if (dataStr.contains(a.a(2376370009411701787L)) || dataStr.contains(a.a(2376369992231832603L))) {
            return a.a(2376369975051963419L);
        } else if (dataStr.contains(a.a(2376369927807323163L))) {
            return a.a(2376369910627453979L);
        } else if (dataStr.contains(a.a(2376369871972748315L)) || dataStr.contains(a.a(2376369850497911835L))
                || dataStr.contains(a.a(2376369833318042651L))) {
            return a.a(2376369811843206171L);
        } else {
            return a.a(2376369721648892955L);
        }
    }

    /**
     * Hides the keyboard for the field's window and drops its focus; a null field returns at once
     * and errors are only printed.
     */
    public static void hideKeyboard(EditText editText, Context c) {
        if (editText == null) return;
        try {
            InputMethodManager imm = (InputMethodManager) c.getSystemService(a.a(2376371924967115803L));
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            editText.clearFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when an active network exists and reports connected; missing service or any other
     * exception gives false. The result is a boxed Boolean.
     */
    public static Boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(a.a(2376376331603561499L));
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Null is rejected first; otherwise the whole sequence, not just a part of it, must match
     * Android's email pattern.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Tries up to three intent actions in order and returns true at the first that starts. Only
     * ActivityNotFoundException from the first moves on to the second; other first-attempt errors
     * show the short toast. After the third fails a long toast is shown and false is returned.
     */
    public static boolean launchWithFallbacks(Context context) {
        try {
            Intent intent = new Intent(a.a(2376372852680051739L));
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent(a.a(2376372685176327195L));
                context.startActivity(intent);
                return true;
            } catch (Exception e2) {
                try {
                    Intent intent = new Intent(a.a(2376372521967569947L));
                    context.startActivity(intent);
                    return true;
                } catch (Exception e3) {
                    Toast.makeText(context, a.a(2376372388823583771L), Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        } catch (Exception e) {
            Toast.makeText(context, a.a(2376372298629270555L), Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
