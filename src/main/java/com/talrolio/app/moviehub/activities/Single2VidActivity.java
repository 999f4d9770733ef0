/*
 * Shows one movie's detail screen: the MovieItem from the launching intent fills the title and
 * images at once. The full MovieDetail is then fetched either as a web page parsed by MovieParser
 * (getVideoDetail, loadHtmlDetail, DetailObserver) or through SiteScraper (getVideoDetailJ,
 * DetailJObserver), chosen by prefs.isFlagEnabled. Those observers write into this activity's
 * package-visible views, videoDetail and the three adapters that setupRecyclerViews creates.
 * Favorite state is kept in a database keyed by the detail URL and is read or toggled on
 * AsyncTasks. Interstitial, native, banner and Unity ads are requested around creation and
 * destruction, and premium users skip most of them.
 */
package com.talrolio.app.moviehub.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.moviehub.freemoviesonlinE.R;

import com.airbnb.lottie.LottieAnimationView;
import com.talrolio.app.moviehub.adapters.FilterAdapter;
import com.talrolio.app.moviehub.adapters.VideoAdapter;
import com.talrolio.app.moviehub.adapters.VideoListAdapter;
import com.talrolio.app.moviehub.callback.StringCallback;
import com.talrolio.app.moviehub.dao.AppDatabaseHolder;
import com.talrolio.app.moviehub.helper.AdManager;
import com.talrolio.app.moviehub.helper.AppHelper;
import com.talrolio.app.moviehub.helper.ImageLoaderUtils;
import com.talrolio.app.moviehub.model.MovieDetail;
import com.talrolio.app.moviehub.model.MovieItem;
import com.talrolio.app.moviehub.parser.MovieParser;
import com.talrolio.app.moviehub.parser.SiteScraper;
import com.talrolio.app.moviehub.prefs.PreferenceStore;
import com.talrolio.app.moviehub.utils.AutofitRecyclerView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.unity3d.ads.UnityAds;

import text.codec.core.StringDecoder;

import java.util.HashMap;
import java.util.Objects;

public class Single2VidActivity extends BaseActivity {
    /**
     * Action that unityReceiver is registered for in onCreate; it is assigned once, in the static
     * block below.
     */
    public static String ACTION_FILTER;
    /**
     * Set by loadNativeAd when the count-based interstitial is requested; onDestroy allows its
     * Unity fallback only when this is true.
     */
    private boolean adShown = false;
    TextView descTv;
    FilterAdapter castAdapter;
    LinearLayout mainLayout;
    View errorLayout;
    LottieAnimationView loader;
    /**
     * Null until one of the detail observers' onNext runs; watchMovie and viewMore read it.
     */
    MovieDetail videoDetail;
    /**
     * Read from the intent in setUpData; DetailJObserver loads an interstitial on completion when
     * it is true.
     */
    boolean showAdOnLoad;
    VideoAdapter relatedAdapter;
    VideoListAdapter suggestedAdapter;
    private AdManager adHelper;
    private ImageView bannerImage;
    private TextView titleTv;
    private InterstitialAd fbInterstitial;
    private ImageView img2Image;
    private LinearLayout favLayout;
    private ImageView favImg;
    private PreferenceStore prefs;
    /**
     * Item passed in through the intent; its detail URL keys both the detail requests and the
     * favorites database rows.
     */
    private MovieItem videoItem;

    static {
        StringDecoder.decode(2376423340020616219L);
        ACTION_FILTER = StringDecoder.decode(2376423262711204891L);
    }

    /**
     * Requests an interstitial through AdManager whenever the download count is a multiple of 10.
     * This includes 0, since 0 % 10 == 0: counts 0, 10 and 20 trigger it, while 7 does not.
     */
    private void maybeShowInterstitial() {
        int count = prefs.getHow_many_download();
        if (count % 10 == 0) {
            adHelper.loadInterstitialWithFallback(
                    Single2VidActivity.this,
                    prefs.getAds_MODEL().getFbInter(),
                    false);
        }
    }

    /**
     * Shows a Unity ad each time a local broadcast with ACTION_FILTER arrives, but only for
     * non-premium users and only when the placement reports ready. Exceptions from show are
     * printed and the screen carries on.
     */
    private final BroadcastReceiver unityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!prefs.isPremium() && UnityAds.isReady(StringDecoder.decode(2376427394469743643L))) {
                try {
                    UnityAds.show(Single2VidActivity.this, StringDecoder.decode(2376427368699939867L));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
    };

    /**
     * Bound to the retry button on the error layout. It repeats setUpData's choice between the
     * HTML path and the scraper path, but when offline it only shows a toast and leaves the
     * layouts as they are.
     */
    private void retryLoad(View view) {
        if (AppHelper.isNetworkConnected(Single2VidActivity.this)) {
            if (!prefs.isFlagEnabled()) {
                getVideoDetail();
            } else {
                getVideoDetailJ();
            }
        } else {
            Toast.makeText(Single2VidActivity.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Builds a body map that holds an inner movie map keyed by fixed strings, and posts it with
     * sendRequest under a fixed parameter. useFirstVariant picks which of two suffix strings is
     * appended to the first value. useDetailImage picks whether the image URL goes out raw or
     * rewritten by convertImageUrl. ActionObserver handles the reply and only shows a toast.
     */
    private void requestDownloadLink(boolean useFirstVariant, boolean useDetailImage) {
        // Without the intent item there is no title or URL to send, so the method stops here with
        // a toast.
        if (videoItem == null) {
            Toast.makeText(this, StringDecoder.decode(2376424972108188699L), Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String, Object> body = new HashMap<>();
        String param = StringDecoder.decode(2376424890503810075L);
        body.put(StringDecoder.decode(2376424216193944603L),
                StringDecoder.decode(2376424203309042715L)
                        + StringDecoder.decode(useFirstVariant ? 2376424164654337051L
                        : 2376424138884533275L));

        HashMap<String, Object> movie = new HashMap<>();
        movie.put(StringDecoder.decode(2376424095934860315L), videoItem.getTitle());
        movie.put(StringDecoder.decode(2376424070165056539L), StringDecoder.decode(2376424048690220059L));
        movie.put(StringDecoder.decode(2376424044395252763L), videoItem.getTitle());
        movie.put(StringDecoder.decode(2376423992855645211L), videoItem.getDetailVideoUrl());
        // true sends getImgUrl unchanged; false sends the same rewritten form that setUpData gives
        // the banner image.
        movie.put(StringDecoder.decode(2376423949905972251L),
                useDetailImage ? videoItem.getImgUrl() : convertImageUrl(videoItem.getImgUrl()));
        movie.put(StringDecoder.decode(2376423915546233883L), Boolean.TRUE);
        movie.put(StringDecoder.decode(2376423885481462811L), StringDecoder.decode(2376423855416691739L));

        body.put(StringDecoder.decode(2376423838236822555L), movie);

        subscribeRequest(getAppApiInterface().sendRequest(body, param),
                new ActionObserver(Single2VidActivity.this));
    }

    /**
     * Several views share one handler. Four views toggle the expanded title, five start playback,
     * and the two "more" links share viewMore, which tells them apart by view id.
     */
    private void bindClickListeners() {
        findViewById(R.id.titleLy).setOnClickListener(this::expandTitle);
        findViewById(R.id.expandTitle).setOnClickListener(this::expandTitle);
        findViewById(R.id.synopsis).setOnClickListener(this::expandTitle);
        findViewById(R.id.desc).setOnClickListener(this::expandTitle);
        findViewById(R.id.favlayout).setOnClickListener(this::favMovie);
        findViewById(R.id.shareLly).setOnClickListener(this::shareMovie);
        findViewById(R.id.relatedMore).setOnClickListener(this::viewMore);
        findViewById(R.id.alsoLikeMore).setOnClickListener(this::viewMore);
        findViewById(R.id.playfab).setOnClickListener(this::watchMovie);
        findViewById(R.id.bannerImg).setOnClickListener(this::watchMovie);
        findViewById(R.id.play).setOnClickListener(this::watchMovie);
        findViewById(R.id.img2card).setOnClickListener(this::watchMovie);
        findViewById(R.id.img2).setOnClickListener(this::watchMovie);
    }

    /**
     * Starts FavoriteStateTask to style the favorite button from the database; any exception
     * thrown while starting it is printed and swallowed.
     */
    private void loadFavoriteState() {
        try {
            new FavoriteStateTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupRetryButton() {
        Button button = findViewById(R.id.error_button_retry);
        button.setOnClickListener(this::retryLoad);
    }

    /**
     * Creates the three adapters that the detail observers fill: actors go to castAdapter, related
     * videos to relatedAdapter and also-like videos to suggestedAdapter. Each list turns off
     * nested scrolling so it moves with the enclosing layout. The casts require each view to be an
     * AutofitRecyclerView.
     */
    private void setupRecyclerViews() {
        relatedAdapter = new VideoAdapter(Single2VidActivity.this, R.layout.episodes_layout);
        RecyclerView related = (AutofitRecyclerView) findViewById(R.id.relatedRec);
        related.setHasFixedSize(true);
        related.setNestedScrollingEnabled(false);
        related.setAdapter(relatedAdapter);

        suggestedAdapter = new VideoListAdapter(Single2VidActivity.this, R.layout.item_video_small, null);
        RecyclerView suggested = (AutofitRecyclerView) findViewById(R.id.suggestedRec);
        suggested.setHasFixedSize(true);
        suggested.setNestedScrollingEnabled(false);
        suggested.setAdapter(suggestedAdapter);

        castAdapter = new FilterAdapter(Single2VidActivity.this, R.layout.item_cast);
        RecyclerView cast = (AutofitRecyclerView) findViewById(R.id.castRec);
        cast.setHasFixedSize(true);
        cast.setNestedScrollingEnabled(false);
        cast.setAdapter(castAdapter);
    }

    /**
     * Called from DetailJObserver.onComplete when showAdOnLoad is set. It builds a new Facebook
     * interstitial for the configured placement, and onAdLoaded shows it through
     * showInterstitialIfReady. Premium users return before anything is created, and any exception
     * during setup is printed.
     */
    final void loadInterstitialAd() {
        try {
            if (prefs.isPremium()) {
                return;
            }
            String placementIdIn = prefs.getAds_MODEL().getFbInter();
            fbInterstitial = new InterstitialAd(this, placementIdIn);

            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // After logging, the Unity fallback below requires three checks in order:
                    // Unity enabled, user not premium, and placement ready.
                    Log.e(StringDecoder.decode(2376427342930136091L),
                            StringDecoder.decode(2376427265620724763L)
                                    + adError.getErrorMessage());

                    // Fall back to a Unity ad when the Facebook interstitial fails
                    if (prefs.getAds_MODEL().isUnityEnable()) {
                        if (!prefs.isPremium()) {
                            if (UnityAds.isReady(StringDecoder.decode(2376427123886803995L))) {
                                try {
                                    UnityAds.show(Single2VidActivity.this, StringDecoder.decode(2376427098117000219L));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Showing from this callback makes the ad appear as soon as loading finishes,
                    // not on a later user action.
                    showInterstitialIfReady();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            };

            fbInterstitial.loadAd(
                    fbInterstitial.buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)
                            .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the page URL from the secondary domain, or the tertiary one for premium users, plus
     * the item's detail path. It appends a suffix string when the URL does not already end with
     * it, then loads the page; the HTML goes to loadHtmlDetail.
     */
    private void getVideoDetail() {
        errorLayout.setVisibility(View.GONE);
        loader.setVisibility(View.VISIBLE);
        // With no item or detail path there is no URL to build, so the screen shows a toast and
        // finishes.
        if (videoItem == null || videoItem.getDetailVideoUrl() == null) {
            Toast.makeText(this, StringDecoder.decode(2376425195446488091L), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String s = prefs.getDomainN().secondaryDomain.getDomain();
        if (prefs.isPremium()) {
            s = prefs.getDomainN().tertiaryDomain.getDomain();
        }

        s = s + videoItem.getDetailVideoUrl();
        // Checking the ending first keeps the suffix from being added twice when the detail path
        // already ends with it.
        if (!s.endsWith(StringDecoder.decode(2376425324295506971L))) {
            s += StringDecoder.decode(2376425259870997531L);
        }

        loadWebPage(s, new StringCallback() {
            @Override
            public void onStart() {
                super.onStart();
                // While the page loads, the main layout is hidden and the error layout shown
                // behind the loader; DetailObserver.onComplete later hides the error layout again.
                mainLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                loadHtmlDetail(message);
            }

            @Override
            public void onError(String message) {
                // A failed page load hides the loader and leaves the error layout, with its retry
                // button, on screen.
                super.onError(message);
                loader.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinished(boolean cont) {
                super.onFinished(cont);

            }
        });


    }

    /**
     * Path used when the preference flag is on. SiteScraper loads the detail from the item's URL
     * and DetailJObserver applies it; that observer can also trigger loadInterstitialAd.
     */
    private void getVideoDetailJ() {
        errorLayout.setVisibility(View.GONE);
        loader.setVisibility(View.VISIBLE);
        if (videoItem == null || videoItem.getDetailVideoUrl() == null) {
            Toast.makeText(this, StringDecoder.decode(2376425083777338395L), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        subscribeRequest(SiteScraper.loadMovieDetails(videoItem.getDetailVideoUrl(), this, videoItem),
                new DetailJObserver(Single2VidActivity.this));

    }

    /**
     * Reads the item and the show-ad flag from getIntent(), fills the title and images at once,
     * and then starts the detail load. When offline it shows the error layout instead.
     */
    private void setUpData(Intent intent) {
        if (getIntent() != null) {
            videoItem = getIntent().getParcelableExtra(StringDecoder.decode(2376425728022432795L));
            showAdOnLoad = getIntent().getBooleanExtra(StringDecoder.decode(2376425689367727131L), false);
            // Without an item the screen finishes and this method returns before any use of
            // videoItem; onCreate guards its own later use separately.
            if (videoItem == null) {
                finish();
                Toast.makeText(this, StringDecoder.decode(2376425655007988763L), Toast.LENGTH_SHORT).show();
                return;
            }
            // The banner gets both the rewritten URL and the raw URL, the raw one as the fallback
            // argument; the second image uses the raw URL only.
            ImageLoaderUtils.displayImageWithFallback(this, bannerImage, convertImageUrl(videoItem.getImgUrl()), videoItem.getImgUrl());
            ImageLoaderUtils.displayImage(this, img2Image, videoItem.getImgUrl());
            titleTv.setText(videoItem.getTitle());

            if (AppHelper.isNetworkConnected(this)) {
                if (!prefs.isFlagEnabled()) {
                    getVideoDetail();
                } else {
                    getVideoDetailJ();
                }

            } else {
                mainLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }


        }


    }

    /**
     * Applies three plain-text replacements in order, each on the result of the previous one, so a
     * later pair can match text that an earlier one produced. A null url throws a
     * NullPointerException at the first replace.
     */
    private String convertImageUrl(String url) {
        return url
                .replace(StringDecoder.decode(2376425539043871771L), StringDecoder.decode(2376425517569035291L))
                .replace(StringDecoder.decode(2376425470324395035L), StringDecoder.decode(2376425448849558555L))
                .replace(StringDecoder.decode(2376425401604918299L), StringDecoder.decode(2376425375835114523L));
    }

    /**
     * Fills the four info text views, then shows the info and cast blocks only for premium users
     * and hides them for everyone else. The observers' cast check, which runs right after this,
     * may show castmain again.
     */
    final void bindDetailInfo(MovieDetail detail) {
        TextView tvRelease = findViewById(R.id.releasetv);
        TextView tvRuntime = findViewById(R.id.durationtv);
        TextView tvImdb = findViewById(R.id.imdbtv);
        TextView tvQuality = findViewById(R.id.qualitytv);

        tvRelease.setText(detail.getRelease());
        tvRuntime.setText(detail.getDuration());
        tvImdb.setText(detail.getImdb());
        tvQuality.setText(detail.getQuality());

        if (prefs.isPremium()) {
            findViewById(R.id.infolay).setVisibility(View.VISIBLE);
            findViewById(R.id.castmain).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.infolay).setVisibility(View.GONE);
            findViewById(R.id.castmain).setVisibility(View.GONE);
            findViewById(R.id.castRec).setVisibility(View.GONE);
            findViewById(R.id.casttv).setVisibility(View.GONE);
        }
    }

    /**
     * Requests an interstitial when the download count is a multiple of the configured count, and
     * sets adShown for onDestroy. A configured count of 0 or less skips this, which also avoids a
     * modulo by zero. For example, with a count of 4, downloads of 8 trigger it and 9 do not. The
     * native ad loads regardless of that check.
     */
    private void loadNativeAd() {
        int count = prefs.getHow_many_download();
        if (prefs.getAds_MODEL().getCount() > 0 && count % prefs.getAds_MODEL().getCount() == 0) {
            adHelper.loadInterstitialAd(Single2VidActivity.this, prefs.getAds_MODEL().getFbInter());
            adShown = true;
        }
        try {
            adHelper.loadNativeAd(Single2VidActivity.this,
                    (NativeAdLayout) findViewById(R.id.nativead),
                    prefs.getAds_MODEL().getFbNative());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the fetched page with MovieParser for the current item and hands the result to
     * DetailObserver.
     */
    public void loadHtmlDetail(String html) {
        subscribeRequest(MovieParser.loadDetails(html, this, videoItem),
                new DetailObserver(Single2VidActivity.this));

    }

    /**
     * Returns true only when the Facebook interstitial exists, is loaded, is not invalidated and
     * show() does not throw; every other case returns false.
     */
    public boolean showInterstitialIfReady() {
        try {
            if (fbInterstitial == null) {
                return false;
            }

            if (!fbInterstitial.isAdLoaded()) {
                return false;
            }

            if (fbInterstitial.isAdInvalidated()) {
                return false;
            }

            fbInterstitial.show();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Toggles between a collapsed state (title limited to two lines, description and synopsis
     * hidden) and an expanded one (up to ten lines, both shown). The title's current max lines
     * serves as the state, so any value of 2 or less counts as collapsed.
     */
    public void expandTitle(View view) {
        if (titleTv.getMaxLines() <= 2) {
            ((ImageView) findViewById(R.id.expandTitle)).setImageResource(R.drawable.ic_arrow_drop_up);
            titleTv.setMaxLines(10);
            descTv.setVisibility(View.VISIBLE);
            findViewById(R.id.synopsis).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) findViewById(R.id.expandTitle)).setImageResource(R.drawable.ic_arrow_drop_down);
            titleTv.setMaxLines(2);
            descTv.setVisibility(View.GONE);
            findViewById(R.id.synopsis).setVisibility(View.GONE);
        }
    }


    /**
     * Checks for a detail URL on the UI thread before starting FavoriteToggleTask, so that case
     * gets a toast without a database call.
     */
    public void favMovie(View view) {
        try {
            if (videoItem == null || videoItem.getDetailVideoUrl() == null) {
                Toast.makeText(this, StringDecoder.decode(2376423816761986075L), Toast.LENGTH_SHORT).show();
                return;
            }
            new FavoriteToggleTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When this screen is the root of its task, the home screen is started before finishing, so
     * the user lands there rather than leaving the task.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            if (isTaskRoot()) {
                Intent intent = new Intent(this, HomeScreenActivity.class);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme and window features are set before setContentView, which requestWindowFeature
        // requires. Views are looked up before setUpData because it writes to the title and images
        // and may start a load whose observers use mainLayout, errorLayout and loader.
        setTheme(R.style.DarkThemeNew);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_single2_vid);
        adHelper = new AdManager();
        prefs = new PreferenceStore(this);


        descTv = findViewById(R.id.desc);
        favImg = findViewById(R.id.favImg);
        favLayout = findViewById(R.id.favlayout);
        bannerImage = findViewById(R.id.bannerImg);
        mainLayout = findViewById(R.id.mainLayout);
        errorLayout = findViewById(R.id.errorLayout);
        loader = findViewById(R.id.loader);
        img2Image = findViewById(R.id.img2);
        titleTv = findViewById(R.id.title);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull makes a missing action bar fail here; the setTitle call below depends on
        // the same action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.synopsis)).setText(Html.fromHtml(StringDecoder.decode(2376426234828573723L)));
        titleTv.setSelected(true);
        setUpData(getIntent());
        if (videoItem != null) {
            getSupportActionBar().setTitle(videoItem.getTitle());
        }
        setupRetryButton();
        // runOnUiThread called from the UI thread runs its task immediately, so these steps run in
        // order inside onCreate.
        runOnUiThread(Single2VidActivity.this::setupRecyclerViews);
        // Registered here and unregistered in onDestroy, so the receiver only fires while this
        // activity exists.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(unityReceiver, new IntentFilter(ACTION_FILTER));
        runOnUiThread(this::loadBannerAd);
        runOnUiThread(this::loadNativeAd);
        runOnUiThread(this::maybeShowInterstitial);
        loadFavoriteState();
        bindClickListeners();
        // Premium users get the native and banner containers hidden even though the ad loads above
        // were still requested.
        if (prefs.isPremium()) {
            findViewById(R.id.nativead).setVisibility(View.GONE);
            findViewById(R.id.banner).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }


    @Override
    public void onDestroy() {
        // After unregistering the receiver, it first tries AdManager's interstitial. Only when
        // that returns false and loadNativeAd had requested one does it fall back to a Unity ad,
        // gated on Unity being enabled, the user not being premium and the placement being ready.
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(unityReceiver);
        if (adHelper != null) {
            if (!adHelper.showInterstitialAd()) {
                if (adShown) {
                    if (prefs.getAds_MODEL().isUnityEnable()) {

                        if (prefs.getAds_MODEL().isUnityEnable()) {
                            if (!prefs.isPremium()) {
                                if (UnityAds.isReady(StringDecoder.decode(2376423447394798619L))) {
                                    try {
                                        UnityAds.show(Single2VidActivity.this, StringDecoder.decode(2376423421624994843L));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent for this running activity is relaunched as a fresh activity and this
        // instance finishes, so onCreate reads the new item instead of the fields being updated in
        // place.
        if (intent != null) {
            setIntent(intent);
            startActivity(intent);
            finish();
        }
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Item ids 0 to 3 map to requestDownloadLink's two flags: 0 is (true, true), 1 is (true,
        // false), 2 is (false, true) and 3 is (false, false). Every item, handled or not, returns
        // true.
        switch (menuItem.getItemId()) {
            case 0:
                requestDownloadLink(true, true);
                break;
            case 1:
                requestDownloadLink(true, false);
                break;
            case 2:
                requestDownloadLink(false, true);
                break;
            case 3:
                requestDownloadLink(false, false);
                break;
            case R.id.menu_fav:
                startActivity(new Intent(getApplicationContext(), FavouriteActivity.class));
                break;

            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.search:
                startActivity(new Intent(getApplicationContext(), SearchActivity.class));
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    public void shareMovie(View view) {
        // Shares using the title of the intent item.
        AppHelper.shareApp(Single2VidActivity.this, videoItem.getTitle());
    }

    /**
     * Both links pass the current videoDetail to ViewMoreActivity; the boolean extra is true for
     * the related list and false for the also-like list.
     */
    public void viewMore(View view) {
        if (view.getId() == R.id.relatedMore) {
            Intent i = new Intent(Single2VidActivity.this, ViewMoreActivity.class);
            i.putExtra(StringDecoder.decode(2376423709387803675L), videoDetail);
            i.putExtra(StringDecoder.decode(2376423670733098011L), true);
            startActivity(i);
        } else if (view.getId() == R.id.alsoLikeMore) {
            Intent i = new Intent(Single2VidActivity.this, ViewMoreActivity.class);
            i.putExtra(StringDecoder.decode(2376423623488457755L), videoDetail);
            i.putExtra(StringDecoder.decode(2376423584833752091L), false);
            startActivity(i);
        }
    }

    /**
     * Needs a network connection and a loaded detail. With a detail but a null play URL, nothing
     * happens. Otherwise the intent item and its play URL are passed to PlayVidActivity.
     */
    public void watchMovie(View view) {
        if (AppHelper.isNetworkConnected(this)) {
            if (videoDetail == null) {
                Toast.makeText(this, StringDecoder.decode(2376426105979554843L), Toast.LENGTH_SHORT).show();
            } else if (videoDetail.getVideoPlayUrl() != null) {
                Intent in = new Intent(this, PlayVidActivity.class);
                in.putExtra(StringDecoder.decode(2376426161814129691L), videoItem);
                in.putExtra(StringDecoder.decode(2376426123159424027L), videoDetail.getVideoPlayUrl());
                startActivity(in);
            }
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up the item by its detail URL off the UI thread, then styles the favorite button in
     * onPostExecute: filled when a row exists and outlined otherwise. urlMissing carries the
     * missing-URL case from doInBackground to onPostExecute, where it is only logged.
     */
    public class FavoriteStateTask extends AsyncTask<Void, Void, MovieItem> {
        private boolean urlMissing = false;

        @Override
        protected MovieItem doInBackground(Void... voids) {
            if (videoItem == null || videoItem.getDetailVideoUrl() == null) {
                urlMissing = true;
                return null;
            } else {
                urlMissing = false;
                MovieItem it = AppDatabaseHolder.getInstance(Single2VidActivity.this).getAppDatabase().getMovieDao().findByDetailVideoUrl(videoItem.getDetailVideoUrl());
                return it;

            }
        }

        @Override
        protected void onPostExecute(MovieItem it) {
            super.onPostExecute(it);
            if (!urlMissing) {
                if (it != null) {
                    favLayout.setBackground(ContextCompat.getDrawable(Single2VidActivity.this, R.drawable.flat_button_color));
                    favImg.setImageResource(R.drawable.ic_favorite_white);
                } else {
                    favImg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                    favLayout.setBackground(ContextCompat.getDrawable(Single2VidActivity.this, R.drawable.flat_button));

                }
            } else {
                Log.d(StringDecoder.decode(2376426926318308379L), StringDecoder.decode(2376426849008897051L));

            }

        }
    }

    /**
     * Toggles the favorite in the background: it inserts the item with the current time when no
     * row exists and deletes the found row otherwise, returning the row found before the change.
     * onPostExecute therefore reads null as "just added" and non-null as "just removed", the
     * opposite of how FavoriteStateTask reads its result.
     */
    public class FavoriteToggleTask extends AsyncTask<Void, Void, MovieItem> {
        private boolean urlMissing = false;

        @Override
        protected MovieItem doInBackground(Void... voids) {
            if (videoItem == null || videoItem.getDetailVideoUrl() == null) {
                urlMissing = true;
                return null;
            } else {
                urlMissing = false;

                MovieItem existingItem = AppDatabaseHolder.getInstance(Single2VidActivity.this).getAppDatabase().getMovieDao().findByDetailVideoUrl(videoItem.getDetailVideoUrl());
                if (existingItem == null) {
                    // The time is set on the item right before the insert, so every stored
                    // favorite carries the moment it was added.
                    videoItem.setTime(System.currentTimeMillis());
                    AppDatabaseHolder.getInstance(Single2VidActivity.this).getAppDatabase().getMovieDao().insert(videoItem);
                } else {
                    AppDatabaseHolder.getInstance(Single2VidActivity.this).getAppDatabase().getMovieDao().delete(existingItem);
                }
                return existingItem;

            }
        }

        @Override
        protected void onPostExecute(MovieItem it) {
            super.onPostExecute(it);
            if (!urlMissing) {
                if (it == null) {

                    favLayout.setBackground(ContextCompat.getDrawable(Single2VidActivity.this, R.drawable.flat_button_color));
                    favImg.setImageResource(R.drawable.ic_favorite_white);
                    Toast.makeText(Single2VidActivity.this, videoItem.getTitle() + StringDecoder.decode(2376426707274976283L), Toast.LENGTH_LONG).show();

                } else {
                    favLayout.setBackground(ContextCompat.getDrawable(Single2VidActivity.this, R.drawable.flat_button));
                    favImg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                    Toast.makeText(Single2VidActivity.this, videoItem.getTitle() + StringDecoder.decode(2376426518296415259L), Toast.LENGTH_LONG).show();

                }
            } else {
                Toast.makeText(Single2VidActivity.this, StringDecoder.decode(2376426367972559899L), Toast.LENGTH_SHORT).show();
            }
        }
    }


}
