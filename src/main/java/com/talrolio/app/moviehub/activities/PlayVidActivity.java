/*
 * Shows the page URL passed in the launching Intent inside a full-screen web view, which stays
 * hidden behind a progress bar until loading reaches 100 percent. The nested PlayerWebViewClient
 * decides which navigations stay in the view and answers some subresource requests with an empty
 * blocked response. It does this through a configured pattern list and the host check in
 * AdBlocker. Whenever a page finishes, it records the item in watch history through WatchSaveTask.
 * The activity and the client share loadFailed: onPageStarted clears it, onReceivedError sets it,
 * and onPageFinished reads it to swap the web view for an error text. Back presses go through a
 * confirmation dialog, and onDestroy may show an interstitial or a Unity ad.
 */
package com.talrolio.app.moviehub.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;
import android.widget.Toast;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.dao.AppDatabaseHolder;
import com.talrolio.app.moviehub.helper.AdManager;
import com.talrolio.app.moviehub.helper.HelpWebView;
import com.talrolio.app.moviehub.model.MovieItem;
import com.talrolio.app.moviehub.model.WatchHistory;
import com.talrolio.app.moviehub.prefs.PreferenceStore;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.unity3d.ads.UnityAds;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import androidx.appcompat.app.AlertDialog;

/**
 * Plays a video page in a web view.
 */
public class PlayVidActivity extends BaseActivity {
    /**
     * Assigned only after onCreate gets past both of its early exits.
     */
    private HelpWebView webView;
    private PreferenceStore appContext;
    private MovieItem videoItem;
    private AdManager interstitialHelper;
    String videoUrl;
    /**
     * Written and read only by PlayerWebViewClient callbacks, so it reflects the most recent page
     * load.
     */
    boolean loadFailed = false;

    static {
        f.b.a.a.a(2376428347952483355L);
    }

    /**
     * Calls the superclass back handling directly, because calling this class's onBackPressed
     * would only open the dialog again.
     */
    private void confirmExit(DialogInterface dialog, int which) {
        super.onBackPressed();
    }

    /**
     * Both load calls go to the same AdManager with the same interstitial id from the preference
     * store's ads model.
     */
    private void showInterstitialAd() {
        interstitialHelper.loadInterstitialAd(this, appContext.getAds_MODEL().getFbInter());

        interstitialHelper.loadInterstitialWithFallback(this, appContext.getAds_MODEL().getFbInter(), false);
    }

    /**
     * Replaces the default back action. Only the positive button leaves the screen, through
     * confirmExit; the negative button just dismisses the dialog.
     */
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getString(R.string.exit));
        builder.setMessage(getString(R.string.exit_msg));
        builder.setPositiveButton(getString(R.string.exit), (dialogInterface, which) -> confirmExit(dialogInterface, which));
        builder.setNegativeButton(getString(R.string.no), (dialogInterface, which) -> dialogInterface.cancel());
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        // If inflating the layout or the base-class check throws, the stack trace goes to the
        // Crashlytics log, a toast is shown and the activity closes.
        try {
            setContentView(R.layout.activity_play_vid);
            if(exitIfInterfaceUp()) {
                finish();
                return;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(Arrays.toString(e.getStackTrace()));
            Toast.makeText(PlayVidActivity.this, f.b.a.a.a(2376447327412964379L), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        videoUrl = getIntent().getStringExtra(f.b.a.a.a(2376447215743814683L));
        videoItem = getIntent().getParcelableExtra(f.b.a.a.a(2376447198563945499L));
        interstitialHelper = new AdManager();
        appContext = new PreferenceStore(PlayVidActivity.this);
        // onCreate already runs on the UI thread, so this executes at once, and the ad load starts
        // even when videoItem turns out to be null.
        runOnUiThread(() -> {
            showInterstitialAd();
        });
        // Without the parcelable item there is nothing to record in history, so the screen closes.
        // The toast still appears because finish() only schedules the close.
        if(videoItem==null)
        {
            finish();
            Toast.makeText(PlayVidActivity.this, f.b.a.a.a(2376447159909239835L), Toast.LENGTH_SHORT).show();
            return;
        }

        webView = findViewById(R.id.webview);
        WebSettings setWeb = webView.getSettings();
        setWeb.setJavaScriptEnabled(true);
        setWeb.setSupportMultipleWindows(false);
        // Kept invisible until onProgressChanged reports 100.
        webView.setVisibility(View.INVISIBLE);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Drops cached pages, form data, history, two app databases and cookie acceptance, and
        // turns off password and form saving. Each playback therefore starts without stored web
        // state.
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        deleteDatabase(f.b.a.a.a(2376447048240090139L));
        deleteDatabase(f.b.a.a.a(2376447000995449883L));
        CookieManager.getInstance().setAcceptCookie(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);
        webView.clearHistory();
        webView.clearCache(true);
        webView.clearFormData();
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(false);
        WebViewDatabase.getInstance(PlayVidActivity.this).clearFormData();
        webView.loadUrl(videoUrl);
        webView.setWebViewClient(new PlayerWebViewClient());
        webView.setScrollbarFadingEnabled(true);
        webView.setBackgroundColor(Color.BLACK);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Together with overview mode and the wide viewport, the minimal initial scale lets the
        // page zoom out to fit the screen width.
        webView.setInitialScale(1);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        WebChromeClient mWebChromeClient = new WebChromeClient() {
            @Override
            public Bitmap getDefaultVideoPoster() {
                // Falls back to the launcher icon as the video poster when the platform supplies
                // none.
                if (super.getDefaultVideoPoster() == null) {
                    return BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                } else {
                    return super.getDefaultVideoPoster();

                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Reveals the page and removes the progress bar once loading completes; a later
                // navigation reaching 100 repeats this harmlessly.
                if (newProgress == 100) {
                    webView.setVisibility(View.VISIBLE);
                    findViewById(R.id.progressBar).setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        };
        webView.setWebChromeClient(mWebChromeClient);
        webView.setLongClickable(true);
        // Returning true consumes every long press, so the web view's own long-press handling
        // never runs.
        webView.setOnLongClickListener(v -> true);
    }

    /**
     * Returns true from shouldOverrideUrlLoading to cancel a navigation and false to let it
     * proceed. Returns a non-null response from shouldInterceptRequest to replace a subresource
     * with the blocked body.
     */
    public class PlayerWebViewClient extends WebViewClient {
        /**
         * Caches one AdBlocker verdict per full URL for this client's lifetime. It is a concurrent
         * map because shouldInterceptRequest is called off the UI thread.
         */
        private Map<String, Boolean> resultCache = new ConcurrentHashMap<>();

        /**
         * Checks are ordered. Two fixed patterns are cancelled first, even on an allowed domain.
         * Next, any URL containing an entry of playerAllowRedirects proceeds. Then any URL
         * containing either form of the primary domain proceeds. Everything else is cancelled.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            String homeDomain = appContext.getDomainN().primaryDomain.getDomain();
            // Builds a second form of the primary domain by applying two substring replacements,
            // so either form is accepted as a substring match.
            String homeDomain2 = appContext.getDomainN().primaryDomain.getDomain().replace(f.b.a.a.a(2376448834946485275L), f.b.a.a.a(2376448804881714203L)).replace(f.b.a.a.a(2376448800586746907L), f.b.a.a.a(2376448774816943131L));
            if (url.contains(f.b.a.a.a(2376448770521975835L)) || url.contains(f.b.a.a.a(2376448714687400987L))) {
                Log.d(f.b.a.a.a(2376448676032695323L), f.b.a.a.a(2376448607313218587L));
                return true;
            }
            List list = new ArrayList();
            list.addAll(appContext.getAds_MODEL().playerAllowRedirects);
            for (int i = 0; i < list.size(); i++) {
                if (url.contains((CharSequence) list.get(i))) {
                    view.loadUrl(request.getUrl().toString());
                    Log.d(f.b.a.a.a(2376448444104461339L), f.b.a.a.a(2376448375384984603L));
                    return false;
                }

            }
            if (url.contains(homeDomain) || url.contains(homeDomain2)) {
                view.loadUrl(request.getUrl().toString());
                Log.d(f.b.a.a.a(2376448207881260059L), f.b.a.a.a(2376448139161783323L));
                return false;
            }
            Log.d(f.b.a.a.a(2376447971658058779L), f.b.a.a.a(2376447902938582043L));
            return true;
        }

        /**
         * Because the request-based overload above is overridden without calling super, the
         * framework reaches this String overload only on platforms older than API 24. One URL
         * suffix opens an external intent with a fixed MIME type, and five prefixes open another
         * intent action.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.endsWith(f.b.a.a.a(2376447739729824795L))) {
                Intent intent = new Intent(f.b.a.a.a(2376447718254988315L));
                intent.setDataAndType(Uri.parse(url), f.b.a.a.a(2376447602290871323L));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
                return true;
            } else if (url.startsWith(f.b.a.a.a(2376447567931132955L)) || url.startsWith(f.b.a.a.a(2376447546456296475L)) ||
                    url.startsWith(f.b.a.a.a(2376447524981459995L)) || url.startsWith(f.b.a.a.a(2376447494916688923L)) ||
                    url.startsWith(f.b.a.a.a(2376447473441852443L))) {
                Intent intent = new Intent(f.b.a.a.a(2376447443377081371L), Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Reset at the start of each page so an error from an earlier page cannot hide this
            // one.
            loadFailed = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The framework reports this deprecated callback only for main-frame failures, so a
            // failed image or script does not set the flag.
            loadFailed = true;
        }

        /**
         * Runs on a background thread. The configured popup patterns are checked on every request
         * before the cache, so they apply even to URLs cached as allowed.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            for (String ad : appContext.getAds_MODEL().playerBlockPopup) {
                if (url.contains(ad))
                    return AdBlocker.blockedResponse();
            }

            boolean isBlockedUrl;
            if (!resultCache.containsKey(url)) {
                boolean value = AdBlocker.isBlockedUrl(url);
                resultCache.put(url, value);
                isBlockedUrl = value;
            } else {
                // Falls back to not blocked if the cached lookup throws.
                isBlockedUrl = false;
                try {
                    isBlockedUrl = resultCache.get(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The String overload of super returns null, which lets the web view load the request
            // normally.
            return isBlockedUrl ? AdBlocker.blockedResponse() : super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
            super.onTooManyRedirects(view, cancelMsg, continueMsg);
            // Sends the cancel message, which abandons the redirect chain instead of continuing
            // it.
            cancelMsg.sendToTarget();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Swaps the web view for the error text when the main frame failed, and hides that
            // text again on a successful load.
            if (loadFailed) {
                webView.setVisibility(View.INVISIBLE);
                findViewById(R.id.text).setVisibility(View.VISIBLE);
            } else
                findViewById(R.id.text).setVisibility(View.INVISIBLE);

            //save to watch history
            new WatchSaveTask().execute();
        }
    }

    /**
     * Runs off the UI thread so the history lookup and insert do not block it. Repeated executions
     * run one after another on AsyncTask's default serial executor.
     */
    class WatchSaveTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Marks only the in-memory item as watched; the history row built below does not
                // copy this flag.
                videoItem.setWatch(true);
                WatchHistory watchHistory1 = AppDatabaseHolder.getInstance(PlayVidActivity.this).getAppDatabase().getHistoryDao().findByUrl(videoItem.getDetailVideoUrl());
                // Looks up the detail URL first and inserts only when there is no row yet. The
                // client starts a task on every page finish, and this check keeps those repeats
                // from adding a second row.
                if (watchHistory1 == null) {
                    WatchHistory watchHistory = new WatchHistory();
                    watchHistory.setDate(videoItem.getDate());
                    watchHistory.setDetailVideoUrl(videoItem.getDetailVideoUrl());
                    watchHistory.setImgUrl(videoItem.getImgUrl());
                    watchHistory.setNextPage(videoItem.getNextPage());
                    watchHistory.setTime(videoItem.getTime());
                    watchHistory.setEpisode(videoItem.getEpisode());
                    watchHistory.setTitle(videoItem.getTitle());
                    AppDatabaseHolder.getInstance(PlayVidActivity.this).getAppDatabase().getHistoryDao().insert(watchHistory);
                }

            } catch (Exception e) {
                return null;
            }
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers onCreate exiting before the helper was created. When the helper's
        // show call returns false, a non-premium user with a ready Unity placement gets a Unity ad
        // instead.
        if (interstitialHelper != null) {
            if (!interstitialHelper.showInterstitialAd() && !appContext.isPremium() && UnityAds.isReady(f.b.a.a.a(2376446932275973147L))) {
                try {
                    UnityAds.show(PlayVidActivity.this, f.b.a.a.a(2376446872146431003L));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the back key. Clearing history stops the web view from handling back
        // itself. The dialog is posted 100 ms later, and returning true keeps the default back
        // action from also running.
        if (keyCode == 4) {
            webView.clearHistory();
            new Handler().postDelayed(this::onBackPressed, 100L);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button leaves immediately, skipping the confirmation dialog.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Decides blocking by host: a URL counts as blocked when its host, or a suffix of it, is in
     * blockedHosts.
     */
    public static class AdBlocker {
        private static final Set<String> blockedHosts = new HashSet<>();

        /**
         * Builds a new response each time because its body stream can be read only once.
         */
        public static WebResourceResponse blockedResponse() {
            return new WebResourceResponse(f.b.a.a.a(2376448912255896603L),
                    f.b.a.a.a(2376448865011256347L),
                    new ByteArrayInputStream(f.b.a.a.a(2376448839241452571L).getBytes()));
        }

        /**
         * java.net.URL throws MalformedURLException for unparseable URLs and for protocols it does
         * not know, such as data: URLs; isBlockedUrl treats those as not blocked.
         */
        static String extractHost(String url) throws MalformedURLException {
            return new URL(url).getHost();
        }

        static boolean isBlockedUrl(String url) {
            try {
                return matchesBlockedDomain(extractHost(url));
            } catch (MalformedURLException e) {
                Log.e(f.b.a.a.a(2376448963795504155L), e.toString());
                return false;
            }
        }

        /**
         * Works recursively: it tests the whole host, then the host with its first label removed,
         * and so on. A string with no separator returns false before the set lookup. So a host
         * with two separators is tested as itself and without its first label, but its last label
         * alone is never tested.
         */
        private static boolean matchesBlockedDomain(String url) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            int firstDotIndex = url.indexOf(f.b.a.a.a(2376448920845831195L));
            if (firstDotIndex < 0) {
                return false;
            }
            return blockedHosts.contains(url) ||
                    ((firstDotIndex + 1) < url.length() && matchesBlockedDomain(url.substring((firstDotIndex + 1))));
        }
    }
}
