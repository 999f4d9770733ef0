/*
 * Shows the detail screen for one title taken from the launching intent. It loads the title's
 * details from the app API, fills the description, cast, episode and suggestion sections through
 * DetailCallback, and offers playback through a chooser between two player screens. The first
 * option asks the API for stream links (StreamCallback, then FallbackStreamCallback on a 404
 * result) and builds a VideoList for PlayerActivity; the second opens PlayVidActivity with a URL
 * taken from the detail or the episode. The callback classes read and write package-private state
 * here, such as movieDetail, streamData, streamLoaded, retryCount, fallbackTried and the views.
 * Favourites live in a local database and are handled on background tasks. Problem reports and
 * votes go to the API, non-premium users get ads, and Play Billing purchases switch premium on or
 * off and restart the app through SplashActivity.
 */
package com.talrolio.app.moviehub.activities.api;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.moviehub.freemoviesonlinE.R;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.galrodex.videoplayer.data.database.AppDatabase;
import com.galrodex.videoplayer.presentation.player.PlayerActivity;
import com.talrolio.app.moviehub.activities.BaseActivity;
import com.talrolio.app.moviehub.activities.FavouriteActivity;
import com.talrolio.app.moviehub.activities.PlayVidActivity;
import com.talrolio.app.moviehub.activities.SingleVidActivity;
import com.talrolio.app.moviehub.activities.SplashActivity;
import com.talrolio.app.moviehub.activities.ViewMoreActivity;
import com.talrolio.app.moviehub.adapters.FilterAdapter;
import com.talrolio.app.moviehub.adapters2.MovieAdapter;
import com.talrolio.app.moviehub.adapters2.NewMovieAdapter;
import com.talrolio.app.moviehub.dao.AppDatabaseHolder;
import com.talrolio.app.moviehub.helper.AdManager;
import com.talrolio.app.moviehub.helper.AppHelper;
import com.talrolio.app.moviehub.helper.ImageLoaderUtils;
import com.talrolio.app.moviehub.helper.ThanksDialogHelper;
import com.talrolio.app.moviehub.callback.ObjectCallback;
import com.talrolio.app.moviehub.model.DataHolder;
import com.talrolio.app.moviehub.model.Episode;
import com.talrolio.app.moviehub.model.MovieDetail;
import com.talrolio.app.moviehub.model.MovieItem;
import com.talrolio.app.moviehub.model.MovieResponse;
import com.talrolio.app.moviehub.model.PlaybackResponse;
import com.talrolio.app.moviehub.model.Subtitle;
import com.talrolio.app.moviehub.model.TimedLink;
import com.talrolio.app.moviehub.model.Track;
import com.talrolio.app.moviehub.model.VideoList;
import com.talrolio.app.moviehub.model.WatchHistory;
import com.talrolio.app.moviehub.model.MediaFile;
import com.talrolio.app.moviehub.prefs.PreferenceStore;
import com.talrolio.app.moviehub.utils.AutofitRecyclerView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.unity3d.ads.UnityAds;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import com.maple.msdialog.ActionSheetDialog;
import com.maple.msdialog.OnSheetItemClickListener;
import com.maple.msdialog.SheetItem;

public class NewSingle2VidActivity extends BaseActivity {

    /**
     * Most package-private fields below are read or written by DetailCallback and the stream
     * callbacks, so changing their names or types reaches into those classes.
     */
    TextView descriptionView;
    LinearLayout mainLayout;
    View errorLayout;
    LottieAnimationView loader;
    /**
     * The three adapters are created in setupRecyclers and filled by DetailCallback.
     */
    FilterAdapter castAdapter;
    MovieAdapter episodesAdapter;
    NewMovieAdapter suggestedAdapter;
    /**
     * Null until DetailCallback receives a reply with movies. The player paths dereference it,
     * which is why watchMovie checks it first.
     */
    MovieResponse movieDetail;
    AutofitRecyclerView relatedRecycler;
    private ImageView bannerImage, coverImage;
    private TextView titleView;
    private ImageView favIcon;
    private LinearLayout favLayout;
    /**
     * Opened lazily in buildPlaylist to read and store playback positions.
     */
    AppDatabase database;
    /**
     * The title shown on this screen, read from the launching intent. onCreate stops early when it
     * is null, so code wired up after that point can treat it as set.
     */
    Episode currentVideo;
    /**
     * Streams fetched for the title itself rather than from the chooser. They are kept so a second
     * choice of the first player plays them without another request.
     */
    PlaybackResponse streamData;
    private PreferenceStore prefs;
    private AdManager adManager;
    /**
     * Set when loadAds requests the count-based interstitial. onDestroy shows a Unity ad only when
     * this is set and that interstitial did not display.
     */
    private boolean adShown = false;
    private ProgressDialog progressDialog;
    private InterstitialAd interstitialAd;

    static {
        f.b.a.a.a(2376462961093921819L);
    }

    /**
     * Action of the local broadcast that makes unityReceiver show a Unity ad. The receiver is
     * registered in onCreate and unregistered in onDestroy.
     */
    public static String reloadAction = f.b.a.a.a(2376462883784510491L);
    private BroadcastReceiver unityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The ad shows only for non-premium users and only when the Unity placement reports
            // ready. An exception from show is logged and ignored.
            if (!prefs.isPremium() && UnityAds.isReady(f.b.a.a.a(2376472611885435931L))) {
                try {
                    UnityAds.show(NewSingle2VidActivity.this, f.b.a.a.a(2376472586115632155L));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    private BillingClient billingClient;


    /**
     * Given to the episodes adapter. A tapped item is cast to Episode and opens the player chooser
     * in episode mode.
     */
    ObjectCallback episodeClickCallback = new ObjectCallback() {
        @Override
        public void onResult(Object object) {
            super.onResult(object);

            showPlayerChooser(true, (Episode) object);
        }
    };


    /**
     * Starts at 1. StreamCallback retries a failed stream request while the count is at most 1 and
     * then increments it. Since it is only incremented, only the first stream error of this
     * screen's life retries; later errors go straight to a fallback player.
     */
    int retryCount = 1;
    /**
     * Once DetailCallback sets it, getVideoDetailJ asks by the title's alias instead of its other
     * routes, and a second empty reply ends in the error layout.
     */
    boolean fallbackTried = false;
    boolean autoPlayRequested;
    /**
     * Set by the stream callbacks after a lookup for the title. onPlayerChosen then reuses
     * streamData instead of fetching again.
     */
    boolean streamLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the window and to every view
        // created from here on.
        setTheme(R.style.DarkThemeNew);
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_single2_vid);

        adManager = new AdManager();
        prefs = new PreferenceStore(this);

        descriptionView = findViewById(R.id.desc);
        favIcon = findViewById(R.id.favImg);
        favLayout = findViewById(R.id.favlayout);
        bannerImage = findViewById(R.id.bannerImg);
        mainLayout = findViewById(R.id.mainLayout);
        errorLayout = findViewById(R.id.errorLayout);
        loader = findViewById(R.id.loader);
        coverImage = findViewById(R.id.img2);
        titleView = findViewById(R.id.title);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        TextView synopsisTextView = findViewById(R.id.synopsis);
        // The synopsis heading wraps the string resource in fixed text and is rendered as HTML.
        String synopsisText = f.b.a.a.a(2376471439359364123L) + getString(R.string.synopsis) + f.b.a.a.a(2376471422179494939L);
        synopsisTextView.setText(Html.fromHtml(synopsisText));
        titleView.setSelected(true);
        // setUpData needs the views found above: it loads the banner, cover and title into them
        // and may start the detail request.
        setUpData(getIntent());

        if (currentVideo == null) return; // setUpData has finished the screen
        getSupportActionBar().setTitle(currentVideo.getName());

        setupRetryButton();

        // On the main thread, runOnUiThread runs each action at once, so these steps happen in
        // order here. The adapters must exist before DetailCallback fills them.
        runOnUiThread(this::setupRecyclers);


        LocalBroadcastManager.getInstance(this).registerReceiver(unityReceiver, new IntentFilter(reloadAction));

        runOnUiThread(this::loadBannerAd);

        runOnUiThread(this::loadAds);

        // maybeShowInterstitial runs here for every user. loadAds calls it again only for
        // non-premium users with ads enabled.
        runOnUiThread(this::maybeShowInterstitial);

        loadFavouriteState();
        setupClickListeners();
        // Premium users get no native or banner ad containers.
        if (prefs.isPremium()) {
            findViewById(R.id.nativead).setVisibility(View.GONE);
            findViewById(R.id.banner).setVisibility(View.GONE);
        }
        setupProblemButton();
        setupBilling();
    }

    /**
     * The interstitial is requested when the download count is a multiple of 10, including zero: a
     * count of 20 requests one, a count of 25 does not. This method does no premium check of its
     * own.
     */
    private void maybeShowInterstitial() {
        int downloadCount = prefs.getHow_many_download();
        if (downloadCount % 10 == 0) {
            adManager.loadInterstitialWithFallback(
                    this,
                    prefs.getAds_MODEL().getFbInter(),
                    false
            );
        }
    }

    /*post vote*/
    private void postMovieVote(boolean resolutionChanged, boolean coverChanged) {
        // Without a title there is nothing to vote on, so a toast is shown and nothing is sent.
        if (currentVideo == null) {
            Toast.makeText(this, f.b.a.a.a(2376468789364542491L), Toast.LENGTH_SHORT).show();
            return;
        }

        // The request nests a data map under a fixed key. Keys and most values are fixed strings;
        // the two flags choose one of two suffixes and whether the cover is normalised.
        HashMap<String, Object> request = new HashMap<>();
        String apiPath = f.b.a.a.a(2376468707760163867L);

        // resolutionChanged picks which of the two fixed suffixes follows the prefix in this
        // value.
        request.put(f.b.a.a.a(2376468033450298395L), f.b.a.a.a(2376468020565396507L) + (resolutionChanged ? f.b.a.a.a(2376467981910690843L) : f.b.a.a.a(2376467956140887067L)));
        request.put(f.b.a.a.a(2376467913191214107L), f.b.a.a.a(2376467874536508443L));

        HashMap<String, Object> data = new HashMap<>();
        data.put(f.b.a.a.a(2376467853061671963L), currentVideo.name);
        data.put(f.b.a.a.a(2376467827291868187L), f.b.a.a.a(2376467805817031707L));
        data.put(f.b.a.a.a(2376467801522064411L), currentVideo.name);
        data.put(f.b.a.a.a(2376467749982456859L), currentVideo.alias);
        // coverChanged true sends the cover as stored; false sends normalizeCover's rewrite of it.
        data.put(f.b.a.a.a(2376467707032783899L), coverChanged ? currentVideo.getCover() : normalizeCover(currentVideo.getCover()));
        data.put(f.b.a.a.a(2376467672673045531L), true);
        data.put(f.b.a.a.a(2376467642608274459L), f.b.a.a.a(2376467612543503387L));

        request.put(f.b.a.a.a(2376467595363634203L), data);

        // VoteCallback only reports the outcome with a toast; nothing on the screen changes.
        Observable call = getFBApiInterface().postVote(request, apiPath);
        subscribeRequest(call, new VoteCallback(this));
    }

    /**
     * Applies three literal replacements in sequence, and each replaces every occurrence, so a
     * later replacement also sees text produced by an earlier one. The cover must not be null, or
     * the first replace call throws.
     */
    private String normalizeCover(String cover) {
        return cover.replace(f.b.a.a.a(2376470782229367835L), f.b.a.a.a(2376470760754531355L))
                .replace(f.b.a.a.a(2376470713509891099L), f.b.a.a.a(2376470692035054619L))
                .replace(f.b.a.a.a(2376470644790414363L), f.b.a.a.a(2376470619020610587L));
    }

    /**
     * Builds the same nested request as postMovieVote, with its own fixed keys and one more entry
     * set to true, and hands the reply to RatingCallback.
     */
    private void postMovieStatus(boolean resolutionChanged, boolean coverChanged) {
        if (currentVideo == null) {
            Toast.makeText(this, f.b.a.a.a(2376470077854731291L), Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String, Object> request = new HashMap<>();
        String apiPath = f.b.a.a.a(2376469996250352667L);

        request.put(f.b.a.a.a(2376469321940487195L), f.b.a.a.a(2376469309055585307L) + (resolutionChanged ? f.b.a.a.a(2376469270400879643L) : f.b.a.a.a(2376469244631075867L)));
        request.put(f.b.a.a.a(2376469201681402907L), f.b.a.a.a(2376469163026697243L));

        HashMap<String, Object> data = new HashMap<>();
        data.put(f.b.a.a.a(2376469141551860763L), currentVideo.name);
        data.put(f.b.a.a.a(2376469115782056987L), f.b.a.a.a(2376469094307220507L));
        data.put(f.b.a.a.a(2376469090012253211L), currentVideo.name);
        data.put(f.b.a.a.a(2376469038472645659L), currentVideo.alias);
        data.put(f.b.a.a.a(2376468995522972699L), coverChanged ? currentVideo.getCover() : normalizeCover(currentVideo.getCover()));
        data.put(f.b.a.a.a(2376468961163234331L), true);
        data.put(f.b.a.a.a(2376468931098463259L), f.b.a.a.a(2376468901033692187L));
        data.put(f.b.a.a.a(2376468883853823003L), true);

        request.put(f.b.a.a.a(2376468810839378971L), data);

        Observable call = getFBApiInterface().postVote(request, apiPath);
        subscribeRequest(call, new RatingCallback(this));
    }

    private void setupProblemButton() {
        findViewById(R.id.problemsLLy).setOnClickListener(this::onReportClicked);
    }

    /**
     * The email is saved first so the next problem dialog pre-fills it. The progress dialog shown
     * here is closed by ReportCallback on error or on completion.
     */
    private void sendProblemReport(Episode episode, String category, String message, String email) {
        prefs.setEmail(email);
        showProgress(getString(R.string.plz_wait));

        HashMap<String, Object> request = new HashMap<>();
        request.put(f.b.a.a.a(2376466757845011483L), getString(R.string.app_name));
        request.put(f.b.a.a.a(2376466719190305819L), getPackageName());
        request.put(f.b.a.a.a(2376466667650698267L), episode.episodeAlias);
        request.put(f.b.a.a.a(2376466641880894491L), 1);
        request.put(f.b.a.a.a(2376466607521156123L), category);
        request.put(f.b.a.a.a(2376466586046319643L), message);
        request.put(f.b.a.a.a(2376466551686581275L), prefs.isPremium());
        request.put(f.b.a.a.a(2376466504441941019L), email);

        // The endpoint path comes from the remote configuration held in prefs, not from a
        // constant.
        String path = prefs.getAds_MODEL().apiDetails.addReport;

        Observable call = getAppApiInterface().postReport(path, request);
        subscribeRequest(call, new ReportCallback(this));
    }

    private void checkPurchases() {
        // queryPurchases runs synchronously for one fixed purchase type. A null list changes
        // nothing.
        Purchase.PurchasesResult purchaseResult = billingClient.queryPurchases(f.b.a.a.a(2376466478672137243L));
        if (purchaseResult.getPurchasesList() != null) {
            if (purchaseResult.getPurchasesList().size() > 0) {
                // A non-premium user with a verified premium purchase becomes premium and restarts
                // through SplashActivity. The isPremium test stops further matches from acting
                // once the flag reads true.
                for (Purchase purchase : purchaseResult.getPurchasesList()) {
                    if (!prefs.isPremium() && isPremiumPurchase(purchase)) {
                        prefs.setIsPremium(true);
                        startActivity(new Intent(this, SplashActivity.class));
                        finish();
                    }
                }
            } else {
                // With no purchases at all, a premium flag is revoked and the app restarts; a
                // non-premium flag is written again unchanged.
                if (prefs.isPremium()) {
                    prefs.setIsPremium(false);
                    startActivity(new Intent(this, SplashActivity.class));
                    finish();
                } else {
                    prefs.setIsPremium(false);
                }
            }
        }
    }


    /**
     * A purchase counts only when all three checks hold: its SKU equals one of two fixed ids
     * ignoring case, it is PURCHASED rather than pending, and its signature verifies over the
     * original JSON with a fixed public key. A null SKU gives false.
     */
    private boolean isPremiumPurchase(Purchase purchase) {
        String sku = purchase.getSku();
        boolean premiumSku = sku != null
                && (sku.equalsIgnoreCase(f.b.a.a.a(2376466457197300763L)) || sku.equalsIgnoreCase(f.b.a.a.a(2376466397067758619L)));
        return premiumSku
                && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                && AppHelper.verifySignature(AppHelper.parsePublicKey(f.b.a.a.a(2376466336938216475L)), purchase.getOriginalJson(), purchase.getSignature());
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        if (prefs.isPremium()) {
            // The casting entry is shown only to premium users.
            menu.findItem(R.id.casttv).setVisible(true);

        } else {
            menu.findItem(R.id.casttv).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns true for every item, handled or not, so no further menu processing happens.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_fav:
                startActivity(new Intent(getApplicationContext(), FavouriteActivity.class));
                break;
            case R.id.search:
                startActivity(new Intent(getApplicationContext(), NewSearchActivity.class));
                break;
            case R.id.casttv:
                AppHelper.showMenuDialog(this);
                break;
            // Numeric ids 0 to 3 post votes with these flag pairs: 0 is (true, true), 1 is (true,
            // false), 2 is (false, true) and 3 is (false, false). Ids 4 and 5 post status with
            // resolutionChanged true and false.
            case 1:
                postMovieVote(true, false);
                break;
            case 0:
                postMovieVote(true, true);
                break;
            case 2:
                postMovieVote(false, true);
                break;
            case 3:
                postMovieVote(false, false);
                break;
            case 4:
                postMovieStatus(true,false);
                break;
            case 5:
                postMovieStatus(false,false);
                break;
        }

        return true;

    }

    /***
     * setup click listener
     *
     */


    private void setupClickListeners() {
        // Five views start playback through watchMovie and four toggle the title through
        // expandTitle, so a change to either handler affects all of them.
        findViewById(R.id.titleLy).setOnClickListener(this::expandTitle);
        findViewById(R.id.expandTitle).setOnClickListener(this::expandTitle);
        findViewById(R.id.synopsis).setOnClickListener(this::expandTitle);
        findViewById(R.id.desc).setOnClickListener(this::expandTitle);
        findViewById(R.id.favlayout).setOnClickListener(this::favMovie);
        findViewById(R.id.shareLly).setOnClickListener(this::shareMovie);
        findViewById(R.id.trailerLly).setOnClickListener(this::onTrailerClicked);
        findViewById(R.id.relatedMore).setOnClickListener(this::viewMore);
        findViewById(R.id.alsoLikeMore).setOnClickListener(this::viewMore);
        findViewById(R.id.playfab).setOnClickListener(this::watchMovie);
        findViewById(R.id.bannerImg).setOnClickListener(this::watchMovie);
        findViewById(R.id.play).setOnClickListener(this::watchMovie);
        findViewById(R.id.img2card).setOnClickListener(this::watchMovie);
        findViewById(R.id.img2).setOnClickListener(this::watchMovie);
    }

    /***
     * set up data
     *
     */

    private void setUpData(Intent intent) {
        // Reads getIntent() rather than the parameter; onCreate passes that same intent.
        if (getIntent() != null) {
            try {
                // If unpacking the extras throws, the screen finishes with a toast. currentVideo
                // stays null, so onCreate returns right after.
                currentVideo = getIntent().getParcelableExtra(f.b.a.a.a(2376470855243811867L));
                autoPlayRequested = getIntent().getBooleanExtra(f.b.a.a.a(2376470816589106203L), false);
            } catch (Exception e) {
                finish();
                Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                return;
            }

            if (currentVideo == null) {
                finish();
                Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                return;
            }

            // The banner tries the normalised cover first and falls back to the cover as stored.
            ImageLoaderUtils.displayImageWithFallback(
                    this,
                    bannerImage,
                    normalizeCover(currentVideo.getCover()),
                    currentVideo.getCover()
            );

            ImageLoaderUtils.displayImage(this, coverImage, currentVideo.getCover());
            titleView.setText(currentVideo.getName());

            // Without a network the error layout is shown, and the retry button can start the
            // request later.
            if (AppHelper.isNetworkConnected(this)) {
               getVideoDetailJ();
            } else {
                mainLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /***
     * setup retry button
     *
     */

    private void setupRetryButton() {
        Button v = findViewById(R.id.error_button_retry);
        v.setOnClickListener(this::onRetryClicked);
    }


    /***
     * set up recyclers
     *
     */

    private void setupRecyclers() {
        // setParent gives the episodes adapter the title its items belong to.
        episodesAdapter = new MovieAdapter(this, R.layout.episodes_layout, episodeClickCallback);
        episodesAdapter.setParent(currentVideo);

        relatedRecycler = findViewById(R.id.relatedRec);
        // setHasFixedSize tells each RecyclerView that adapter changes do not alter its own size,
        // so it can skip a relayout.
        relatedRecycler.setHasFixedSize(true);
        relatedRecycler.setNestedScrollingEnabled(false);
        relatedRecycler.setLayoutManager(new LinearLayoutManager(this));
        relatedRecycler.setAdapter(episodesAdapter);

        // Suggestions get no click callback here.
        suggestedAdapter = new NewMovieAdapter(this, R.layout.item_video_small, null);
        AutofitRecyclerView suggestedRecycler = findViewById(R.id.suggestedRec);
        suggestedRecycler.setHasFixedSize(true);
        suggestedRecycler.setNestedScrollingEnabled(false);
        suggestedRecycler.setAdapter(suggestedAdapter);

        castAdapter = new FilterAdapter(this, R.layout.item_cast);
        AutofitRecyclerView castRecycler = findViewById(R.id.castRec);
        castRecycler.setHasFixedSize(true);
        castRecycler.setNestedScrollingEnabled(false);
        castRecycler.setAdapter(castAdapter);
    }

    /***
     * load interstitial ad
     *
     */

    private void loadAds() {
        // A zero count loads no ad.
        // Example: count 5 loads at 15 downloads but not at 16. adShown records that a load was
        // requested; onDestroy uses it to decide on a Unity ad. Native ad errors are caught so the
        // screen still opens.
        if (prefs.getAds_MODEL().adEnable && !prefs.isPremium()) {
            maybeShowInterstitial();
        }
        // The count test comes first so the modulo never divides by zero, which would throw
        // ArithmeticException. This request has no premium check of its own.
        if (prefs.getAds_MODEL().getCount() > 0 && prefs.getHow_many_download() % prefs.getAds_MODEL().getCount() == 0) {
            adManager.loadInterstitialAd(this, prefs.getAds_MODEL().getFbInter());
            adShown = true;
        }
        try {
            adManager.loadNativeAd(
                    this,
                    findViewById(R.id.nativead),
                    prefs.getAds_MODEL().getFbNative()
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds and loads a Facebook interstitial and shows it as soon as it loads; premium users
     * return at once. DetailCallback calls this when the screen was opened for auto play.
     */
    final void loadInterstitial() {
        try {
            if (prefs.isPremium()) {
                return;
            }
            String adUnitId = prefs.getAds_MODEL().getFbInter();
            // Each call replaces the field, so showInterstitialIfReady acts on the most recent ad.
            interstitialAd = new InterstitialAd(this, adUnitId);
            InterstitialAdListener adListener = new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e(f.b.a.a.a(2376472397137071131L), f.b.a.a.a(2376472319827659803L) + adError.getErrorMessage());
                    // A failed load falls back to a Unity ad when Unity is enabled, the user is
                    // not premium and the placement is ready.
                    if (prefs.getAds_MODEL().isUnityEnable() && !prefs.isPremium()) {
                        if (UnityAds.isReady(f.b.a.a.a(2376472178093739035L))) {
                            try {
                                UnityAds.show(NewSingle2VidActivity.this, f.b.a.a.a(2376472152323935259L));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    showInterstitialIfReady();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }
            };
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                    .withAdListener(adListener)
                    .build());
        } catch (Exception e) {
            // Any exception while building or loading is logged, and the screen carries on.
            e.printStackTrace();
        }
    }

    /**
     * Returns true only after show is called on an ad that exists, has loaded and is not
     * invalidated. Every other case, or an exception, returns false.
     */
    public boolean showInterstitialIfReady() {
        try {
            if (interstitialAd == null) {
                return false;
            }
            if (!interstitialAd.isAdLoaded()) {
                return false;
            }
            if (interstitialAd.isAdInvalidated()) {
                return false;
            }
            interstitialAd.show();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /***
     * set up retry on click
     *
     * @param v
     */

    private void onRetryClicked(View v) {
        // A retry keeps the fallbackTried state, so after the alias retry a tap asks by alias
        // again.
        if (AppHelper.isNetworkConnected(this)) {
            getVideoDetailJ();
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    private void onReportClicked(View v) {
        // currentVideo is set here, because onCreate returns before wiring this button when it is
        // null. Titles that are not invalid episodes count as series and get the extra
        // episode-mismatch choice.
        showSourceDialog(!currentVideo.isInvalidEpisode(), currentVideo);
    }

    /***
     * get video detail
     *
     */

    final void getVideoDetailJ() {
        errorLayout.setVisibility(View.GONE);
        loader.setVisibility(View.VISIBLE);
        if (currentVideo == null || currentVideo.alias == null) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        // The API token from the remote configuration goes into the request body under a fixed
        // key.
        data.put(f.b.a.a.a(2376470430042049563L), prefs.getAds_MODEL().apiToken);

        String baseUrl = prefs.getAds_MODEL().apiDomain;
        // When the configuration sets shouldBlock with blockVersion 1, a fixed prefix is put
        // before the API domain.
        if (prefs.getAds_MODEL().shouldBlock && 1 == prefs.getAds_MODEL().blockVersion) {
            baseUrl = f.b.a.a.a(2376470404272245787L) + baseUrl;
        }

        Observable call;
        if (fallbackTried) {
            String url = baseUrl + prefs.getAds_MODEL().apiDetails.single + currentVideo.alias;
            call = getAppApiInterface().getMovieByAlias(url, data);
        } else if ((currentVideo.episodeAlias != null && !currentVideo.episodeAlias.isEmpty())
                && (currentVideo.detailId != null && !currentVideo.detailId.isEmpty())) {
            String url = baseUrl + prefs.getAds_MODEL().apiDetails.info + currentVideo.detailId;
            call = getAppApiInterface().getMovieByPath(url, data);
        } else if (currentVideo.episodeAlias != null && !currentVideo.episodeAlias.isEmpty()) {
            String url = baseUrl + prefs.getAds_MODEL().apiDetails.info + currentVideo.episodeAlias;
            call = getAppApiInterface().getMovieByPath(url, data);
        } else if ((!currentVideo.isInvalidEpisode()) || currentVideo.extra == null) {
            String url = baseUrl + prefs.getAds_MODEL().apiDetails.single + currentVideo.alias;
            call = getAppApiInterface().getMovieByAlias(url, data);
        } else {
            String url = baseUrl + prefs.getAds_MODEL().apiDetails.info + currentVideo.alias;
            call = getAppApiInterface().getMovieByPath(url, data);
        }
        // DetailCallback handles the reply and may call this method once more with fallbackTried
        // set.
        subscribeRequest(call, new DetailCallback(this));
    }

    /**
     * Requires data.movies to be non-null, which DetailCallback checks. Each of the four fields
     * follows one rule. A null value shows one fixed text. A non-empty value that does not match a
     * fixed marker (ignoring case) is shown as it is. An empty value or the marker shows another
     * fixed text.
     */
    final void bindMovieDetails(MovieResponse data) {
        TextView release = findViewById(R.id.releasetv);
        TextView time = findViewById(R.id.durationtv);
        TextView rating = findViewById(R.id.imdbtv);
        TextView quality = findViewById(R.id.qualitytv);

        if (data.movies.released == null) {
            release.setText(f.b.a.a.a(2376470249653423131L));
        } else if (!data.movies.released.isEmpty() && !data.movies.released.equalsIgnoreCase(f.b.a.a.a(2376470232473553947L))) {
            release.setText(data.movies.released);
        } else {
            release.setText(f.b.a.a.a(2376470223883619355L));
        }

        if (data.movies.duration == null) {
            time.setText(f.b.a.a.a(2376470206703750171L));
        } else if (!data.movies.duration.isEmpty() && !data.movies.duration.equalsIgnoreCase(f.b.a.a.a(2376470189523880987L))) {
            time.setText(data.movies.duration);
        } else {
            time.setText(f.b.a.a.a(2376470180933946395L));
        }

        if (data.movies.rate == null) {
            rating.setText(f.b.a.a.a(2376470163754077211L));
        } else if (!data.movies.rate.isEmpty() && !data.movies.rate.equalsIgnoreCase(f.b.a.a.a(2376470146574208027L))) {
            rating.setText(data.movies.rate);
        } else {
            rating.setText(f.b.a.a.a(2376470137984273435L));
        }

        if (data.movies.quality == null) {
            quality.setText(f.b.a.a.a(2376470120804404251L));
        } else if (!data.movies.quality.isEmpty() && !data.movies.quality.equalsIgnoreCase(f.b.a.a.a(2376470103624535067L))) {
            quality.setText(data.movies.quality);
        } else {
            quality.setText(f.b.a.a.a(2376470095034600475L));
        }

        // Premium users see the info and cast blocks and non-premium users do not, though
        // DetailCallback shows the cast block again afterwards when there are actors.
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
     * Collects the alias of each episode and asks the history table for rows matching any of them,
     * on the caller's thread.
     */
    final List<WatchHistory> loadHistoryItems(List<Episode> episodeList) {
        List<String> paths = new ArrayList<>();
        for (Episode episode : episodeList) {
            paths.add(episode.alias);
        }
        return AppDatabaseHolder.getInstance(this).getAppDatabase().getHistoryDao().findByUrls(paths);
    }


    /***
     * open default player
     *
     */

    public void openDefaultPlayer() {
        // Needs movieDetail to be set. When its video URL is null, nothing opens. The passed item
        // uses episodeAlias when that is not null, and the title's alias otherwise.
        if (movieDetail.getVideoUrl(this) != null) {
            Intent intent = new Intent(this, PlayVidActivity.class);
            intent.putExtra(f.b.a.a.a(2376471396409691163L), AppHelper.toVideoItemWithAlias(currentVideo, currentVideo.episodeAlias == null ? currentVideo.alias : currentVideo.episodeAlias));
            intent.putExtra(f.b.a.a.a(2376471357754985499L), movieDetail.getVideoUrl(this));
            startActivity(intent);
        }
    }

    /***
     * open episode
     *
     */

    public void openPlayer(Episode episode) {
        // When the title has an episodeAlias, the item is keyed by the episode's episodeAlias,
        // otherwise by the episode's alias. A null play URL opens nothing.
        if (episode.buildPlayUrl(this) != null) {
            Intent intent = new Intent(this, PlayVidActivity.class);
            intent.putExtra(f.b.a.a.a(2376471340575116315L), AppHelper.toVideoItemWithAlias(episode, currentVideo.episodeAlias != null ? episode.episodeAlias : episode.alias));
            intent.putExtra(f.b.a.a.a(2376471301920410651L), episode.buildPlayUrl(this));
            startActivity(intent);
        }
    }

    /***
     * show problem dialog
     *
     * @param category
     * @param episode
     */

    private void showProblemDialog(String category, Episode episode) {
        // Shows an input dialog titled with the chosen category. Sending needs a non-empty message
        // and a valid email after trimming; it then closes the dialog and posts the report.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.problem_input_dialog);
        dialog.setTitle(null);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView title = dialog.findViewById(R.id.title);
        title.setText(category);
        EditText message = dialog.findViewById(R.id.input);
        EditText emailInput = dialog.findViewById(R.id.email);
        Button send = dialog.findViewById(R.id.sendReport);

        // The logged-in user's email fills the field first, but a stored email, set after show
        // below, replaces it.
        if (prefs.isLoggedIn() && prefs.getUserMODEL() != null && prefs.getUserMODEL().email != null) {
            emailInput.setText(prefs.getUserMODEL().email);
        }

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = message.getText().toString().trim();
                String inputEmail = emailInput.getText().toString().trim();

                if (inputText.isEmpty() || inputEmail.isEmpty()) {
                    Toast.makeText(NewSingle2VidActivity.this, getString(R.string.fill_field), Toast.LENGTH_LONG).show();
                } else {
                    if (AppHelper.isValidEmail(inputEmail)) {
                        AppHelper.hideKeyboard(message, NewSingle2VidActivity.this);
                        dialog.cancel();
                        sendProblemReport(episode, category, inputText, inputEmail);
                    } else {
                        Toast.makeText(NewSingle2VidActivity.this, getString(R.string.invalid_email), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        dialog.show();

        // With a stored email the cursor starts in the message field; without one it starts in the
        // email field.
        if (prefs.getEmail() != null) {
            emailInput.setText(prefs.getEmail());
            message.requestFocus();
            AppHelper.showKeyboard(message, this);
        } else {
            emailInput.requestFocus();
            AppHelper.showKeyboard(emailInput, this);
        }
    }

    /***
     * show player chooser
     *
     * @param fromChooser
     * @param episode
     */

    private void showPlayerChooser(boolean fromChooser, Episode episode) {
        // Index 1 (player_2) opens PlayVidActivity directly. Index 0 resolves streams for
        // PlayerActivity.
        final String[] options = {getString(R.string.player_1), getString(R.string.player_2)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.choose_player));

        // which is the tapped index; onPlayerChosen compares the label at that index with the
        // second option.
        builder.setItems(options, (dialog, which) -> onPlayerChosen(options, fromChooser, episode, dialog, which));
        builder.show();
    }

    /***
     * expand title
     *
     * @param view
     */

    public void expandTitle(View view) {
        // Two or fewer max lines counts as collapsed. Expanding also reveals the description and
        // the synopsis heading, and collapsing hides them again.
        if (titleView.getMaxLines() <= 2) {
            ((ImageView) findViewById(R.id.expandTitle)).setImageResource(R.drawable.ic_arrow_drop_up);
            titleView.setMaxLines(10); // your maximum number of lines, be sure it is greater than 2
            descriptionView.setVisibility(View.VISIBLE);
            findViewById(R.id.synopsis).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) findViewById(R.id.expandTitle)).setImageResource(R.drawable.ic_arrow_drop_down);
            titleView.setMaxLines(2);
            descriptionView.setVisibility(View.GONE);
            findViewById(R.id.synopsis).setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing for a null response. An empty playlist falls back to PlayVidActivity; otherwise
     * PlayerActivity gets the playlist and the title's video URL. episode must not be null,
     * because buildPlaylist reads its alias.
     */
    final void playStreams(PlaybackResponse streamResponse, boolean fromChooser, Episode episode) {
        if (streamResponse != null) {
            VideoList list = buildPlaylist(streamResponse, fromChooser, episode);
            if (list.getVideos() != null && list.getVideos().size() > 0) {
                Intent intent = new Intent(getApplicationContext(), PlayerActivity.class);
                intent.putExtra(f.b.a.a.a(2376471284740541467L), list);
                // movieDetail is handed to the player through DataHolder rather than as an extra.
                DataHolder.setData(movieDetail);
                intent.putExtra(f.b.a.a.a(2376471233200933915L), movieDetail.getVideoUrl(this));

                if (episode != null) {
                    // The episode's own play URL is added only when the current title is not an
                    // invalid episode.
                    if (!currentVideo.isInvalidEpisode()) {
                        intent.putExtra(f.b.a.a.a(2376471211726097435L), episode.buildPlayUrl(this));
                    }
                    intent.putExtra(f.b.a.a.a(2376471190251260955L), AppHelper.toVideoItemWithAlias(episode, currentVideo.episodeAlias == null ? currentVideo.alias : currentVideo.episodeAlias));
                } else {
                    intent.putExtra(f.b.a.a.a(2376471151596555291L), movieDetail.getVideoUrl(this));
                    intent.putExtra(f.b.a.a.a(2376471130121718811L), AppHelper.toVideoItemWithAlias(currentVideo, currentVideo.episodeAlias == null ? currentVideo.alias : currentVideo.episodeAlias));
                }
                startActivity(intent);
            } else {
                openDefaultPlayer();
            }
        }
    }

    /**
     * Shows the progress dialog and posts the key chosen below to the configured link endpoint.
     * url is not sent here; StreamCallback carries it both as its retry value and as its fallback
     * value.
     */
    final void fetchStreams(String url, boolean fromChooser, Episode episode) {
        showProgress(getString(R.string.fetching));
        HashMap<String, Object> data = new HashMap<>();
        // Without an episode, the title's episodeAlias is sent when it is non-empty, and its alias
        // otherwise; with an episode, the episode's alias is sent.
        if (episode == null) {
            if (currentVideo.episodeAlias != null && !currentVideo.episodeAlias.isEmpty()) {
                data.put(f.b.a.a.a(2376471078582111259L), currentVideo.episodeAlias);
            } else {
                data.put(f.b.a.a.a(2376471052812307483L), currentVideo.alias);
            }
        } else {
            data.put(f.b.a.a.a(2376471027042503707L), episode.alias);
        }
        String serverUrl = prefs.getAds_MODEL().apiDetails.link;
        Observable call = getAppApiInterface().postStreams(serverUrl, data, f.b.a.a.a(2376471001272699931L));
        subscribeRequest(call, new StreamCallback(this, fromChooser, episode, url, url));
    }

    /**
     * Calls getStreams with the passed value, which StreamCallback fills with the url given to
     * fetchStreams, plus a fixed string. FallbackStreamCallback ends the chain without another
     * retry.
     */
    final void fetchStreamsFallback(String alias, boolean fromChooser, Episode episode) {
        showProgress(getString(R.string.fetching));
        HashMap data = new HashMap<>();
        if (episode == null) {
            if (currentVideo.episodeAlias != null && !currentVideo.episodeAlias.isEmpty()) {
                data.put(f.b.a.a.a(2376470996977732635L), currentVideo.episodeAlias);
            } else {
                data.put(f.b.a.a.a(2376470971207928859L), currentVideo.alias);
            }
        } else {
            data.put(f.b.a.a.a(2376470945438125083L), episode.alias);
        }
        String host = prefs.getAds_MODEL().apiDetails.link;
        Observable call = getAppApiInterface().getStreams(alias, f.b.a.a.a(2376470919668321307L));
        subscribeRequest(call, new FallbackStreamCallback(this, fromChooser, episode));
    }

    /**
     * Primary sources end up first and backup sources after them, and every entry resumes from the
     * episode's stored position. Each loop inserts at index i, so the backups fill 0..n-1 and the
     * primary sources are pushed in front of them. Example: backups [B0, B1] and sources [S0, S1]
     * give [S0, B0, B1] after S0 and [S0, S1, B0, B1] after S1.
     */
    private VideoList buildPlaylist(PlaybackResponse streamResponse, boolean fromChooser, Episode episode) {
        // PlayerActivity.subtitles is a static list, so it is cleared before this playlist's
        // tracks are added.
        PlayerActivity.subtitles.clear();
        if (database == null) {
            database = AppDatabase.getDatabase(getApplicationContext());
        }
        // The first play stores a position row for the alias with timestamp 0. The row is then
        // read back, so the timestamp used below always comes from the database.
        if (database.videoDao().findByAlias(episode.alias) == null) {
            database.videoDao().insert(new TimedLink(f.b.a.a.a(2376471091467013147L), episode.alias, 0L));
        }
        TimedLink timedLink = database.videoDao().findByAlias(episode.alias);

        List<VideoList.Video> list = new ArrayList<>();
        List<Track> tracks = null;

        if (streamResponse.track != null) {
            tracks = streamResponse.track.tracks;
            for (int i = 0; i < tracks.size(); i++) {
                Track track = tracks.get(i);
                PlayerActivity.subtitles.add(new Subtitle(f.b.a.a.a(2376471087172045851L), track.label, track.file, track.type));
            }
        }

        if (streamResponse != null) {
            if (streamResponse.sourceBackup != null) {
                for (int i = 0; i < streamResponse.sourceBackup.size(); i++) {
                    MediaFile mediaFile = streamResponse.sourceBackup.get(i);
                    if (tracks != null && tracks.size() > 0) {
                        // Only backup entries carry subtitles, and they all share the one static
                        // list; primary sources get an empty list.
                        list.add(i, new VideoList.Video(mediaFile.file, episode.alias, PlayerActivity.subtitles, timedLink.timestamp));
                    } else {
                        list.add(i, new VideoList.Video(mediaFile.file, episode.alias, new ArrayList<>(), timedLink.timestamp));
                    }
                }
            }
            if (streamResponse.source != null) {
                for (int i = 0; i < streamResponse.source.size(); i++) {
                    MediaFile mediaFile = streamResponse.source.get(i);
                    list.add(i, new VideoList.Video(mediaFile.file, episode.alias, new ArrayList<>(), timedLink.timestamp));
                }
            }
        }
        return new VideoList(list);
    }

    /***
     * watch movie
     *
     * @param view
     */

    public void watchMovie(View view) {
        // Needs a network and a loaded movieDetail. With no episodes the chooser plays the title
        // itself; otherwise the first listed episode gets the title's cover and is offered in
        // episode mode.
        if (AppHelper.isNetworkConnected(this)) {
            if (movieDetail != null) {
                if (episodesAdapter.getItemCount() <= 0) {
                    showPlayerChooser(false, null);
                } else {
                    // The adapter list holds the episodes set by DetailCallback; the cast is
                    // unchecked.
                    Episode episode = (Episode) episodesAdapter.getList().get(0);
                    episode.setCover(currentVideo.getCover());
                    showPlayerChooser(true, episode);
                }
            } else {
                Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onBackPressed() {
        // After the default back handling, a screen that is the task root opens the home screen,
        // so leaving it does not close the app.
        super.onBackPressed();
        try {
            if (this.isTaskRoot()) {
                startActivity(new Intent(this, NewHomeScreenActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void showProgress(String title) {
        // One dialog is reused for every call. The user cannot cancel it, so the callbacks must
        // call hideProgress.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setTitle(title);
        progressDialog.show();
    }


    @Override
    public void hideProgress() {
        // Does nothing when no dialog was created or the dialog is not showing.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }




    private void loadFavouriteState() {
        try {
            // FavLoadTask runs the lookup off the main thread and sets the favourite icon in
            // onPostExecute.
            new FavLoadTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * fav movie
     *
     * @param view
     */

    public void favMovie(View view) {
        try {
            if (currentVideo == null || currentVideo.alias == null) {
                Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            } else {
                // FavToggleTask adds or removes the favourite off the main thread; it repeats the
                // null checks made here.
                new FavToggleTask().execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * process episode select
     *
     * @param streams
     * @param fromChooser
     * @param episode
     * @param dialogInterface
     * @param position
     */

    private void onPlayerChosen(String[] streams, boolean fromChooser, Episode episode, DialogInterface dialogInterface, int position) {
        // Option 1 (player 2) opens PlayVidActivity for the title or for the episode. Option 0
        // fetches streams. For the title it plays the cached streamData when streamLoaded is set,
        // and fetches otherwise. For an episode of a title with more than one episode, it fetches
        // by that episode's play URL. Any other case runs a title lookup without an episode.
        if (streams[position].equals(streams[1])) {
            if (!fromChooser) {
                openDefaultPlayer();
            } else if (episode != null) {
                openPlayer(episode);
            }
        } else {
            if (!fromChooser) {
                if (!streamLoaded) {
                    fetchStreams(movieDetail.getVideoUrlLinks(this), false, null);
                } else {
                    playStreams(streamData, false, currentVideo);
                }
            } else if (episode != null && movieDetail.movies.episodes.size() > 1) {
                fetchStreams(episode.buildPlayUrl(this), true, episode);
            } else {
                fetchStreams(movieDetail.getVideoUrlLinks(this), false, null);
            }
        }
        // The dialog is closed after the choice has been handled.
        dialogInterface.cancel();

    }

    public void shareMovie(View view) {
        AppHelper.shareApp(this, currentVideo.name);
    }

    /**
     * Before movieDetail has loaded, or with a null or empty trailer, it shows a toast.
     */
    private void onTrailerClicked(View view) {
        String trailerUrl = movieDetail == null ? null : movieDetail.movies.trailer;
        if (trailerUrl != null && !trailerUrl.isEmpty()) {
            AppHelper.openWithPreferredApp(trailerUrl, this);
        } else {
            Toast.makeText(this, getString(R.string.no_trailer), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a bottom sheet of problem categories with fixed colours. The episode-mismatch item is
     * added only for series, placed before the last entry. Tapping an item opens the problem
     * dialog with that item's label as the category.
     */
    public void showSourceDialog(boolean isSeries, Episode episode) {
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        SheetItem noAudio = new SheetItem(getString(R.string.no_vid_s), Color.parseColor(f.b.a.a.a(2376467350550498331L)));
        SheetItem noSubtitle = new SheetItem(getString(R.string.p_w_subtitle), Color.parseColor(f.b.a.a.a(2376467316190759963L)));
        SheetItem wrongAudio = new SheetItem(getString(R.string.p_wi_audio), Color.parseColor(f.b.a.a.a(2376467281831021595L)));
        SheetItem corrupted = new SheetItem(getString(R.string.incomplete_source), Color.parseColor(f.b.a.a.a(2376467247471283227L)));
        SheetItem others = new SheetItem(getString(R.string.other), Color.parseColor(f.b.a.a.a(2376467213111544859L)));
        SheetItem episodeMismatch = new SheetItem(getString(R.string.episode_mismatch), Color.parseColor(f.b.a.a.a(2376467178751806491L)));

        noAudio.setId(f.b.a.a.a(2376467144392068123L));
        wrongAudio.setId(f.b.a.a.a(2376467084262525979L));
        noSubtitle.setId(f.b.a.a.a(2376467041312853019L));
        corrupted.setId(f.b.a.a.a(2376466985478278171L));
        others.setId(f.b.a.a.a(2376466908168866843L));
        episodeMismatch.setId(f.b.a.a.a(2376466878104095771L));

        dialog.addSheetItem(noAudio);
        dialog.addSheetItem(wrongAudio);
        dialog.addSheetItem(noSubtitle);
        dialog.addSheetItem(corrupted);
        if (isSeries) {
            dialog.addSheetItem(episodeMismatch);
        }
        dialog.addSheetItem(others);

        dialog.setItemClickListener(new OnSheetItemClickListener() {
            @Override
            public void onItemClick(SheetItem item, int position) {
                item.getId().hashCode();
                showProblemDialog(item.getName(), episode);
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        // The cancel label uses text size 18.
        dialog.setCancelText(getString(R.string.cancel), Color.parseColor(f.b.a.a.a(2376466792204749851L)), 18, false);
        dialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent for this running screen is started afresh and this instance finishes. The
        // new extras are then read by setUpData in a new onCreate instead of being reloaded here.
        Log.d(f.b.a.a.a(2376470567481003035L), f.b.a.a.a(2376470490171591707L));
        if (intent != null) {
            setIntent(intent);
            startActivity(intent);
            finish();
        }
        super.onNewIntent(intent);
    }

    /***
     * view more
     *
     * @param view
     */

    public void viewMore(View view) {
        // Both buttons open ViewMoreActivity with the same detail. The boolean extra is true for
        // the related-episodes button and false for the suggestions button.
        if (view.getId() == R.id.relatedMore) {
            Intent intent = new Intent(this, ViewMoreActivity.class);
            intent.putExtra(f.b.a.a.a(2376467573888797723L), toMovieDetail(movieDetail));
            intent.putExtra(f.b.a.a.a(2376467535234092059L), true);
            startActivity(intent);
        } else if (view.getId() == R.id.alsoLikeMore) {
            Intent intent = new Intent(this, ViewMoreActivity.class);
            intent.putExtra(f.b.a.a.a(2376467487989451803L), toMovieDetail(movieDetail));
            intent.putExtra(f.b.a.a.a(2376467449334746139L), false);
            startActivity(intent);
        }
    }

    /**
     * ViewMoreActivity reads a MovieDetail: the related episodes and the suggestions as MovieItems.
     * Before the title has loaded there is none, and ViewMoreActivity closes on the missing detail.
     */
    private MovieDetail toMovieDetail(MovieResponse response) {
        if (response == null) return null;
        MovieDetail detail = new MovieDetail();
        List<MovieItem> related = new ArrayList<>();
        // A null episode or suggestion list gives an empty list rather than null.
        if (response.movies.episodes != null) for (Episode episode : response.movies.episodes) related.add(AppHelper.toVideoItem(episode));
        List<MovieItem> alsoLike = new ArrayList<>();
        if (response.movies.relatedVideos != null) for (Episode episode : response.movies.relatedVideos) alsoLike.add(AppHelper.toVideoItem(episode));
        detail.setRelatedVideos(related);
        detail.setAlsoLike(alsoLike);
        return detail;
    }

    /**
     * Called when the details cannot load. The item's detail URL is one fixed prefix plus
     * episodeAlias when that is non-empty, and otherwise another fixed prefix plus the alias.
     * finish runs before startActivity, so this screen leaves the back stack.
     */
    final void openSingleVideo() {
        Intent intent = new Intent(this, SingleVidActivity.class);
        MovieItem item = AppHelper.toVideoItemWithAlias(currentVideo, currentVideo.episodeAlias == null ? currentVideo.alias : currentVideo.episodeAlias);
        if (currentVideo.episodeAlias != null && !currentVideo.episodeAlias.isEmpty()) {
            item.setDetailVideoUrl(f.b.a.a.a(2376470365617540123L) + currentVideo.episodeAlias);
        } else {
            item.setDetailVideoUrl(f.b.a.a.a(2376470326962834459L) + currentVideo.alias);
        }
        intent.putExtra(f.b.a.a.a(2376470288308128795L), item);
        finish();
        startActivity(intent);

    }

    /**
     * The client reports purchases to purchaseListener and accepts pending purchases. Once the
     * connection is OK, a message shows and existing purchases are checked. A disconnect does
     * nothing, so no reconnect is attempted.
     */
    private void setupBilling() {
        BillingClient.Builder builder = BillingClient.newBuilder(this);
        builder.setListener(purchaseListener);
        builder.enablePendingPurchases();
        billingClient = builder.build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    showMessage(f.b.a.a.a(2376472560345828379L));
                    checkPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }


    private PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
            // An OK result handles each purchase. A user cancel shows a toast, an already-owned
            // item stays silent, and every other code shows an error toast.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                Toast.makeText(NewSingle2VidActivity.this, getString(R.string.cancelled), Toast.LENGTH_LONG).show();
            } else if (result.getResponseCode() != BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                Toast.makeText(NewSingle2VidActivity.this, getString(R.string.error), Toast.LENGTH_LONG).show();
            }
        }
    };

    void handlePurchase(Purchase purchase) {
        // The two premium SKUs are acknowledged and kept; any other SKU is consumed, which lets it
        // be bought again.
        String donationType = purchase.getSku();
        if ((donationType.equalsIgnoreCase(f.b.a.a.a(2376466457197300763L))) || (donationType.equalsIgnoreCase(f.b.a.a.a(2376466397067758619L)))) {
            acknowledgePurchase(purchase);
        } else {
            consumePurchase(purchase);
        }
    }

    /**
     * Only a purchase that is PURCHASED, signature-verified and not yet acknowledged gets
     * acknowledged. A successful acknowledgement sets premium and restarts through SplashActivity.
     * An already acknowledged purchase is left to checkPurchases.
     */
    private void acknowledgePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (AppHelper.verifySignature(AppHelper.parsePublicKey(f.b.a.a.a(2376466336938216475L)), purchase.getOriginalJson(), purchase.getSignature())) {
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
                    builder.setPurchaseToken(purchase.getPurchaseToken());
                    AcknowledgePurchaseParams params = builder.build();

                    billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                showMessage(f.b.a.a.a(2376472444381711387L));
                                prefs.setIsPremium(true);
                                startActivity(new Intent(NewSingle2VidActivity.this, SplashActivity.class));
                                finish();
                            }
                        }
                    });
                }
            }
        }
    }

    private void consumePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Consumable purchases are verified with a different fixed key than the premium ones.
            // A successful consume shows the thanks dialog.
            if (AppHelper.verifySignature(AppHelper.parsePublicKey(f.b.a.a.a(2376464649016069147L)), purchase.getOriginalJson(), purchase.getSignature())) {
                ConsumeParams.Builder consumePurchaseParams = ConsumeParams.newBuilder();
                consumePurchaseParams.setPurchaseToken(purchase.getPurchaseToken());
                ConsumeParams consumePurchaseParam = consumePurchaseParams.build();
                ConsumeResponseListener callback = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String outToken) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            ThanksDialogHelper.showThanksDialog(NewSingle2VidActivity.this);
                        }
                    }
                };
                billingClient.consumeAsync(consumePurchaseParam, callback);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The billing connection and the broadcast receiver are released here.
        super.onDestroy();

        if (billingClient != null) {
            billingClient.endConnection();
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(unityReceiver);

        // showInterstitialAd is tried whenever adManager exists. A Unity ad shows only if that
        // call shows nothing, an interstitial was requested, Unity is enabled, the user is not
        // premium and the placement is ready.
        if (adManager != null && !adManager.showInterstitialAd() && adShown && prefs.getAds_MODEL().isUnityEnable()) {
            if (prefs.getAds_MODEL().isUnityEnable() && !prefs.isPremium()) {
                if (UnityAds.isReady(f.b.a.a.a(2376467402090105883L))) {
                    try {
                        UnityAds.show(this, f.b.a.a.a(2376467376320302107L));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }


    }

    /*load favourite*/
    public class FavLoadTask extends AsyncTask<Void, Void, MovieItem> {
        /**
         * Looks up by the slug, or the alias without one, as FavToggleTask stores it. No alias logs
         * and leaves the favourite icon as laid out.
         */
        private boolean invalidVideo = false;

        @Override
        protected MovieItem doInBackground(Void... videos) {
            if (currentVideo == null || currentVideo.alias == null) {
                invalidVideo = true;
                return null;
            }
            invalidVideo = false;

            return AppDatabaseHolder.getInstance(NewSingle2VidActivity.this).getAppDatabase().getMovieDao().findByDetailVideoUrl((currentVideo.episodeAlias != null && !currentVideo.episodeAlias.isEmpty()) ? currentVideo.episodeAlias : currentVideo.alias);
        }

        /**
         * A found row shows the filled icon on the coloured background, and no row shows the
         * outline icon. An invalid title only logs.
         */
        @Override
        protected void onPostExecute(MovieItem video) {
            super.onPostExecute(video);
            if (!invalidVideo) {
                if (video != null) {
                    favLayout.setBackground(ContextCompat.getDrawable(NewSingle2VidActivity.this, R.drawable.flat_button_color));
                    favIcon.setImageResource(R.drawable.ic_favorite_white);

                } else {
                    favIcon.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                    favLayout.setBackground(ContextCompat.getDrawable(NewSingle2VidActivity.this, R.drawable.flat_button));

                }
            } else {
                Log.d(f.b.a.a.a(2376471662697663515L), f.b.a.a.a(2376471585388252187L));
            }
        }
    }


    public class FavToggleTask extends AsyncTask<Void, Void, MovieItem> {
        private boolean invalidVideo = false;

        /**
         * Looks up the favourite by the same key as FavLoadTask. With no row, one built from the
         * title is inserted; an existing row is deleted. The previous row is returned.
         */
        @Override
        protected MovieItem doInBackground(Void... videos) {
            if (currentVideo == null || currentVideo.alias == null) {
                invalidVideo = true;
                return null;
            }

            invalidVideo = false;
            f.b.a.a.a(2376471443654331419L);

            // Prefer the slug, fall back to the alias
            String alias = (currentVideo.episodeAlias != null && !currentVideo.episodeAlias.isEmpty()) ? currentVideo.episodeAlias : currentVideo.alias;

            MovieItem currentFav = AppDatabaseHolder.getInstance(NewSingle2VidActivity.this)
                    .getAppDatabase()
                    .getMovieDao()
                    .findByDetailVideoUrl(alias);

            if (currentFav == null) {
                AppDatabaseHolder.getInstance(NewSingle2VidActivity.this)
                        .getAppDatabase()
                        .getMovieDao()
                        .insert(AppHelper.toEpisodeItem(currentVideo));
            } else {
                AppDatabaseHolder.getInstance(NewSingle2VidActivity.this)
                        .getAppDatabase()
                        .getMovieDao()
                        .delete(currentFav);
            }

            return currentFav;
        }

        @Override
        protected void onPostExecute(MovieItem video) {
            super.onPostExecute(video);
            if (!invalidVideo) {
                // A null previous row means the favourite was just added; a returned row means it
                // was just removed.
                if (video == null) {
                    favLayout.setBackground(ContextCompat.getDrawable(NewSingle2VidActivity.this, R.drawable.flat_button_color));
                    favIcon.setImageResource(R.drawable.ic_favorite_white);
                } else {
                    favLayout.setBackground(ContextCompat.getDrawable(NewSingle2VidActivity.this, R.drawable.flat_button));
                    favIcon.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                }
            } else {
                Toast.makeText(NewSingle2VidActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }


}
