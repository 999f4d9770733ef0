/*
 * Shows one video's detail screen: it takes a MovieItem from the launching intent, loads its
 * detail through SiteScraper with SingleVidDetailObserver, and fills the banner, poster, title,
 * description and two recommendation lists. Pressing play offers two sources. One opens
 * PlayVidActivity with the detail's play URL. The other fetches playback links (PlayLinksObserver,
 * then FallbackLinksObserver on code 404), builds a VideoList carrying a stored timestamp and
 * starts PlayerActivity. The observers write back into playLinks, linksFetched and videoDetail, so
 * these package-private fields are state shared with them. The screen also toggles favorites on
 * background tasks, sends reports and loads interstitial, native and banner ads.
 */
package com.talrolio.app.moviehub.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;

import app.moviehub.freemoviesonlinE.R;

import com.airbnb.lottie.LottieAnimationView;
import com.galrodex.videoplayer.data.database.AppDatabase;
import com.galrodex.videoplayer.presentation.player.PlayerActivity;
import com.talrolio.app.moviehub.activities.api.NewHomeScreenActivity;
import com.talrolio.app.moviehub.activities.api.NewSearchActivity;
import com.talrolio.app.moviehub.adapters.VideoListAdapter;
import com.talrolio.app.moviehub.dao.AppDatabaseHolder;
import com.talrolio.app.moviehub.helper.AdManager;
import com.talrolio.app.moviehub.helper.AppHelper;
import com.talrolio.app.moviehub.helper.ImageLoaderUtils;
import com.talrolio.app.moviehub.model.MediaFile;
import com.talrolio.app.moviehub.model.MovieDetail;
import com.talrolio.app.moviehub.model.MovieItem;
import com.talrolio.app.moviehub.model.PlaybackResponse;
import com.talrolio.app.moviehub.model.Subtitle;
import com.talrolio.app.moviehub.model.TimedLink;
import com.talrolio.app.moviehub.model.Track;
import com.talrolio.app.moviehub.model.VideoList;
import com.talrolio.app.moviehub.parser.SiteScraper;
import com.talrolio.app.moviehub.prefs.PreferenceStore;
import com.talrolio.app.moviehub.utils.AutofitRecyclerView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class SingleVidActivity extends BaseActivity {
  /**
   * Last parsed playback links, written by PlayLinksObserver or FallbackLinksObserver and replayed
   * by onSourceChosen once linksFetched is true.
   */
  PlaybackResponse playLinks;
  private ProgressDialog progressDialog;
  private TextView titleView;
  LinearLayout mainLayout;
  View errorLayout;
  private ImageView favImage, posterImage;
  private LinearLayout favLayout;
  LottieAnimationView loaderView;
  private ImageView bannerImage;
  private MovieItem video;
  /**
   * Null until SingleVidDetailObserver delivers a result; watchMovie checks it before opening the
   * source dialog, and openPlayer, launchPlayer and viewMore read it.
   */
  MovieDetail videoDetail;
  TextView descView;
  private InterstitialAd interstitialAd;
  /**
   * Set when loadNativeAd requests an interstitial; onDestroy uses it to decide whether to try a
   * UnityAds placement.
   */
  private boolean adShown = false;
  private AdManager adHelper;
  private PreferenceStore adSettings;
  VideoListAdapter relatedAdapter, suggestedAdapter;
  /**
   * Set by the link observers after a response so a later source choice reuses playLinks instead
   * of sending a new request.
   */
  boolean linksFetched = false;
  /**
   * Opened lazily by buildPlaylist the first time a playlist is built.
   */
  AppDatabase database;

  static {
    f.b.a.a.a(2376417743678229531L);
    f.b.a.a.a(2376417666368818203L);
  }

  /**
   * Applies three literal replacements in order, each to the output of the one before. The result
   * is the first image tried for the banner, and it is what reportVideo sends when the image is
   * not flagged as broken. url must not be null.
   */
  private String fixImageUrl(String url) {
    return url.replace(
            f.b.a.a.a(
                2376419753722924059L),
            f.b.a.a.a(
                2376419732248087579L)
    ).replace(
            f.b.a.a.a(
                2376419685003447323L),
            f.b.a.a.a(
                2376419663528610843L)
    ).replace(
            f.b.a.a.a(
                2376419616283970587L),
            f.b.a.a.a(
                2376419590514166811L)
    );
  }


  private void loadNativeAd() {
    // The interstitial loads on every getCount()-th download count, including 0. A count of zero
    // loads none.
    if (adSettings.getAds_MODEL().getCount() > 0 && adSettings.getHow_many_download() % adSettings.getAds_MODEL().getCount() == 0) {
      adHelper.loadInterstitialAd(this, adSettings.getAds_MODEL().getFbInter());
      adShown = true;
    }
    // The native ad load has its own try, so an exception from it, such as from the view cast, is
    // only logged and onCreate carries on.
    try {
      adHelper.loadNativeAd(this, (NativeAdLayout) findViewById(R.id.nativead), adSettings.getAds_MODEL().getFbNative());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * On download counts divisible by ten, such as 0, 10 or 20, two interstitial loads start: one
   * through AdManager and one through loadInterstitial, which shows its ad as soon as it loads. A
   * count such as 7 does nothing.
   */
  private void maybeShowInterstitial() {
    if (adSettings.getHow_many_download() % 10 == 0) {
      adHelper.loadInterstitialWithFallback(this, adSettings.getAds_MODEL().getFbInter(), false);
      loadInterstitial();
    }
  }

  /**
   * Retry handler for the error layout. With no network it only shows a toast and leaves the error
   * layout in place; otherwise getVideoDetail hides the error layout and requests the detail
   * again.
   */
  private void retryLoad(View v) {
    if (!AppHelper.isNetworkConnected(this)) {
      Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
    } else {
      getVideoDetail();
    }
  }

  /**
   * The second option, matched by its text rather than its index, opens PlayVidActivity through
   * openPlayer. Any other choice requests links on first use and afterwards replays playLinks. The
   * dialog is cancelled after either branch.
   */
  private void onSourceChosen(String[] options, DialogInterface d, int which) {
    if (options[which].equals(options[1])) {
      openPlayer();
    } else {
      // videoDetail is set here because watchMovie only shows this dialog after the detail has
      // loaded.
      if (!linksFetched) fetchPlayLinks(videoDetail.getVideoPlayUrlLinks());
      else launchPlayer(playLinks);
    }
    d.cancel();
  }


  /**
   * Builds the player's playlist from a response. If no TimedLink is found for the video's detail
   * URL, one built with 0L is inserted, and the row is then read back; its timestamp is passed to
   * every VideoList.Video. A null response gives an empty list, which makes launchPlayer fall back
   * to openPlayer.
   */
  private VideoList buildPlaylist(PlaybackResponse response) {
    if (database == null)
      database = AppDatabase.getDatabase(getApplicationContext());
    if (database.videoDao().findByAlias(video.getDetailVideoUrl()) == null) {
      database.videoDao().insert(new TimedLink(f.b.a.a.a(2376420054370634779L), video.getDetailVideoUrl(), 0L));
    }
    TimedLink record = database.videoDao().findByAlias(video.getDetailVideoUrl());

    List<VideoList.Video> items = new ArrayList<>();
    if (response != null) {
      if (response.sourceBackup != null) {
        for (int i = 0; i < response.sourceBackup.size(); i++) {
          MediaFile s = response.sourceBackup.get(i);
          // Tracks come from the response rather than from each source, so every source gets the
          // same subtitle entries.
          List<Track> tracks = response.track != null ? response.track.tracks : null;
          if (tracks != null && tracks.size() > 0) {
            // The static PlayerActivity.subtitles is refilled for each source, so it holds each
            // track once, and every entry refers to that one list.
            PlayerActivity.subtitles.clear();
            for (Track t : tracks) {
              PlayerActivity.subtitles.add(new Subtitle(f.b.a.a.a(2376420050075667483L), t.label, t.file, t.type));
            }
            items.add(i, new VideoList.Video(s.file, video.getDetailVideoUrl(), PlayerActivity.subtitles, record.timestamp));
          } else
            items.add(i, new VideoList.Video(s.file, video.getDetailVideoUrl(), new ArrayList<>(), record.timestamp));
        }
      }
      // Backup sources are added first, and each primary source is then inserted at its own index,
      // which pushes the backups back. Example: backups [B0, B1] and sources [S0] give [S0, B0,
      // B1].
      if (response.source != null) {
        for (int i = 0; i < response.source.size(); i++) {
          MediaFile s = response.source.get(i);
          List<Track> tracks = response.track != null ? response.track.tracks : null;
          if (tracks != null && tracks.size() > 0) {
            PlayerActivity.subtitles.clear();
            for (Track t : tracks) {
              PlayerActivity.subtitles.add(new Subtitle(f.b.a.a.a(2376420041485732891L), t.label, t.file, t.type));
            }
            items.add(i, new VideoList.Video(s.file, video.getDetailVideoUrl(), PlayerActivity.subtitles, record.timestamp));
          } else
            items.add(i, new VideoList.Video(s.file, video.getDetailVideoUrl(), new ArrayList<>(), record.timestamp));
        }
      }
    }
    return new VideoList(items);
  }

  /**
   * Starts PlayerActivity with the playlist, the detail's play URL and the MovieItem as extras. A
   * playlist without videos falls back to openPlayer, and a null response does nothing at all.
   */
  final void launchPlayer(PlaybackResponse response) {
    if (response != null) {
      VideoList pl = buildPlaylist(response);
      if (pl.getVideos() != null && pl.getVideos().size() > 0) {
        Intent intent = new Intent(getApplicationContext(), PlayerActivity.class);
        intent.putExtra(
                f.b.a.a.a(
                    2376420402262985755L), pl
        );
        intent.putExtra(f.b.a.a.a(2376420350723378203L), videoDetail.getVideoPlayUrl());
        intent.putExtra(f.b.a.a.a(2376420329248541723L), video);
        startActivity(intent);
      } else {
        openPlayer();
      }
    }
  }

  /**
   * Builds a nested request body: params holds a text chosen by brokenLink and a message map with
   * the title, detail URL and image URL. sendReport sends it with key, and ReportObserver shows
   * the outcome as a toast.
   */
  private void reportVideo(boolean brokenLink, boolean brokenImage) {
    // Without a MovieItem no request is sent and only a toast is shown.
    if (this.video == null) {
      Toast.makeText(this, f.b.a.a.a(2376419285571488795L), Toast.LENGTH_SHORT).show();
      return;
    }
    HashMap<String, Object> params = new HashMap<>();
    String key = f.b.a.a.a(2376419203967110171L);
    params.put(f.b.a.a.a(2376418529657244699L), f.b.a.a.a(2376418516772342811L) + (brokenLink ? f.b.a.a.a(2376418478117637147L) : f.b.a.a.a(2376418452347833371L)));
    HashMap<String, Object> message = new HashMap<>();
    message.put(f.b.a.a.a(2376418409398160411L), this.video.getTitle());
    message.put(f.b.a.a.a(2376418383628356635L), f.b.a.a.a(2376418362153520155L));
    message.put(f.b.a.a.a(2376418357858552859L), this.video.getTitle());
    message.put(f.b.a.a.a(2376418306318945307L), this.video.getDetailVideoUrl());
    // With brokenImage true the stored image URL is sent unchanged; with false it goes through
    // fixImageUrl first.
    message.put(f.b.a.a.a(2376418263369272347L), brokenImage ? this.video.getImgUrl() : fixImageUrl(this.video.getImgUrl()));
    message.put(f.b.a.a.a(2376418229009533979L), true);
    message.put(f.b.a.a.a(2376418198944762907L), f.b.a.a.a(2376418168879991835L));
    params.put(f.b.a.a.a(2376418151700122651L), message);
    subscribeRequest(getFBApiInterface().sendReport(
        params, key
    ), new ReportObserver(this));
  }

  /**
   * Several views share one handler. Four of them toggle the title and description through
   * expandTitle, five start playback through watchMovie, and relatedMore and alsoLikeMore both go
   * to viewMore, which tells them apart by view id.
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
   * Reads the favorite state on a background task; an exception while starting the task is only
   * logged.
   */
  private void loadFavoriteState() {
    try {
      new SingleVidActivity.FavoriteLoadTask().execute();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void bindRetryButton() {
    ((Button) findViewById(R.id.error_button_retry)).setOnClickListener(v -> retryLoad(v));
  }

  /**
   * Both adapters start with a null list and get their data only when SingleVidDetailObserver
   * calls setList. The related list scrolls horizontally.
   */
  private void setupRecyclers() {
    relatedAdapter = new VideoListAdapter(this, R.layout.item_video_small_fixed, null);
    RecyclerView relatedRec = findViewById(R.id.relatedRec);
    relatedRec.setHasFixedSize(true);
    // Nested scrolling is turned off so the list moves with the enclosing scrolling page instead
    // of scrolling on its own.
    relatedRec.setNestedScrollingEnabled(false);
    relatedRec.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
    relatedRec.setAdapter(relatedAdapter);
    suggestedAdapter = new VideoListAdapter(this, R.layout.item_video_small, null);
    AutofitRecyclerView suggestedRec = findViewById(R.id.suggestedRec);
    suggestedRec.setHasFixedSize(true);
    suggestedRec.setNestedScrollingEnabled(false);
    suggestedRec.setAdapter(suggestedAdapter);
  }

  /**
   * Premium users get no request. Otherwise a new InterstitialAd replaces any earlier one in
   * interstitialAd; its listener shows the ad through showLoadedInterstitial as soon as it loads.
   * Any exception while setting it up is only logged.
   */
  private void loadInterstitial() {
    try {
      if (adSettings.isPremium()) return;
      String id = this.adSettings.getAds_MODEL().getFbInter();

      interstitialAd = new InterstitialAd(SingleVidActivity.this, id);

      InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
          // Interstitial displayed callback
          Log.e(f.b.a.a.a(2376423202581662747L), f.b.a.a.a(2376423125272251419L));
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
          Log.e(f.b.a.a.a(2376423009308134427L), f.b.a.a.a(2376422931998723099L));
        }

        // On a load error a UnityAds placement is shown instead, but only when Unity ads are
        // enabled, the user is not premium and the placement reports ready.
        @Override
        public void onError(Ad ad, AdError adError) {
          // Ad error callback
          Log.e(f.b.a.a.a(2376422816034606107L), f.b.a.a.a(2376422738725194779L) + adError.getErrorMessage());
          if (adSettings.getAds_MODEL().isUnityEnable() && !adSettings.isPremium()) {
            if (UnityAds.isReady(f.b.a.a.a(2376422596991274011L))) {
              try {
                UnityAds.show(SingleVidActivity.this, f.b.a.a.a(2376422571221470235L));
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
        }

        @Override
        public void onAdLoaded(Ad ad) {
          // Interstitial ad is loaded and ready to be displayed
          // Show the ad
          showLoadedInterstitial();
          Log.d(f.b.a.a.a(2376422545451666459L), f.b.a.a.a(2376422468142255131L));
        }

        @Override
        public void onAdClicked(Ad ad) {
          Log.d(f.b.a.a.a(2376422240508988443L), f.b.a.a.a(2376422163199577115L));
        }

        @Override
        public void onLoggingImpression(Ad ad) {
          // Ad impression logged callback
          Log.d(f.b.a.a.a(2376422055825394715L), f.b.a.a.a(2376421978515983387L));
        }
      };

      interstitialAd.loadAd(
              interstitialAd.buildLoadAdConfig()
                      .withAdListener(interstitialAdListener)
                      .build());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Offers two sources; onSourceChosen treats the second item as the direct player and any other
   * item as the link request.
   */
  private void showSourceDialog() {
    final String[] sources = {
            f.b.a.a.a(
                2376420655666056219L),
            f.b.a.a.a(
                2376420556881808411L)};
    AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(f.b.a.a.a(2376420518227102747L));
    builder.setItems(sources, (d, which) -> onSourceChosen(sources, d, which));
    builder.show();
  }

  /**
   * Hides the error layout and shows the loader before the request; SingleVidDetailObserver hides
   * the loader again on completion or error. A missing MovieItem or detail URL closes the screen
   * instead.
   */
  private void getVideoDetail() {
    errorLayout.setVisibility(View.GONE);
    loaderView.setVisibility(View.VISIBLE);
    if (video == null || video.getDetailVideoUrl() == null) {
      Toast.makeText(this, f.b.a.a.a(2376419538974559259L), Toast.LENGTH_SHORT).show();
      finish();
      return;
    }
    subscribeRequest(SiteScraper.loadVideoDetails(video.getDetailVideoUrl(), this, video), new SingleVidDetailObserver(SingleVidActivity.this));
  }

  /**
   * Reads the MovieItem and a boolean extra from the activity's own intent; the boolean starts an
   * interstitial load at once.
   */
  private void setUpData(Intent intent) {
    if (getIntent() != null) {
      video = getIntent().getParcelableExtra(f.b.a.a.a(2376419942701485083L));
      if (getIntent().getBooleanExtra(f.b.a.a.a(2376419904046779419L), false)) {
        loadInterstitial();
      }
      if (video == null) {
        // finish() only schedules the close, so the toast still appears; the return keeps the
        // image and title code below from running on a null item.
        finish();
        Toast.makeText(this, f.b.a.a.a(2376419869687041051L), Toast.LENGTH_SHORT).show();
        return;
      }
      // The banner tries the fixImageUrl variant first and falls back to the stored URL; the
      // poster uses the stored URL directly.
      ImageLoaderUtils.displayImageWithFallback(this, bannerImage, fixImageUrl(video.getImgUrl()), video.getImgUrl());
      ImageLoaderUtils.displayImage(this, posterImage, video.getImgUrl());
      titleView.setText(video.getTitle());
      if (AppHelper.isNetworkConnected(this)) {
        getVideoDetail();
      } else {
        mainLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
      }
    }
  }

  private void setupCollapsingTitle() {
    CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
    AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
    // Shows the title only while the toolbar is fully collapsed
    appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      boolean isShow = true;
      // scrollRange starts at -1 and is filled from getTotalScrollRange on the first callback that
      // is not fully collapsed; that callback changes nothing else.
      int scrollRange = -1;

      @Override
      public void onOffsetChanged(
              AppBarLayout appBarLayout, int verticalOffset) {
        if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
          collapsingToolbar.setTitle(video.getTitle());
          isShow = true;
        } else if (scrollRange == -1) {
          scrollRange = appBarLayout.getTotalScrollRange();
        } else if (scrollRange + verticalOffset == 0) {
          collapsingToolbar.setTitle(video.getTitle());
          isShow = true;
        } else if (isShow) {
          collapsingToolbar.setTitle(f.b.a.a.a(2376421158177229851L));
          isShow = false;
        }
      }
    });
  }

  /**
   * Shows a non-cancelable progress dialog, then sends the video's alias to the vDomain base URL
   * taken from the stored ad settings. PlayLinksObserver receives the response and keeps url for a
   * 404 fallback.
   */
  private void fetchPlayLinks(String url) {
    showProgress(f.b.a.a.a(2376420290593836059L));
    HashMap<String, Object> params = new HashMap<>();
    params.put(f.b.a.a.a(2376420239054228507L), video.getAlias());
    String baseurl = adSettings.getAds_MODEL().vDomain;
    subscribeRequest(getAppApiInterface().requestPlayLinks(baseurl, params, f.b.a.a.a(2376420213284424731L)), new PlayLinksObserver(this, url));
  }

  /**
   * Called by PlayLinksObserver on code 404. It requests links directly from url, and
   * FallbackLinksObserver then either launches or opens the player, with no further fallback.
   */
  final void fetchFallbackLinks(String url) {
    showProgress(f.b.a.a.a(2376420196104555547L));
    HashMap<String, Object> params = new HashMap<>();
    params.put(
            f.b.a.a.a(
                2376420144564947995L),
            video.getAlias()
    );
    String baseurl = adSettings.getAds_MODEL().vDomain;
    subscribeRequest(getAppApiInterface().requestLinksByUrl(url, f.b.a.a.a(2376420118795144219L)), new FallbackLinksObserver(this));
  }


  /**
   * Opens PlayVidActivity with the MovieItem and the detail's play URL. When that URL is null
   * nothing happens and no message is shown. videoDetail must already be set.
   */
  public void openPlayer() {
    if (videoDetail.getVideoPlayUrl() != null) {
      Intent intent = new Intent(this, PlayVidActivity.class);
      intent.putExtra(f.b.a.a.a(2376420458097560603L), video);
      intent.putExtra(f.b.a.a.a(2376420419442854939L), videoDetail.getVideoPlayUrl());
      startActivity(intent);
    }
  }

  /**
   * Does nothing if no dialog has been created or it is not showing, so the observers can call it
   * from both onError and onComplete.
   */
  @Override
  public void hideProgress() {
    if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
  }

  /**
   * Returns true only when an ad object exists, has loaded, is not invalidated and show() did not
   * throw; the loadInterstitial listener calls it once the ad loads.
   */
  public boolean showLoadedInterstitial() {
    try {
      if (interstitialAd == null) {
        return false;
      }

      // Do not show an ad that is not loaded, expired or invalidated
      if (!interstitialAd.isAdLoaded()) {
        return false;
      }

      if (interstitialAd.isAdInvalidated()) {
        return false;
      }

      // Show the ad
      interstitialAd.show();
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Toggles on the title's current line limit. At two lines or fewer it expands to ten and shows
   * the description and synopsis views; otherwise it goes back to two lines and hides them.
   */
  public void expandTitle(View v) {
    if (titleView.getMaxLines() <= 2) {
      ((ImageView) findViewById(R.id.expandTitle)).setImageResource(R.drawable.ic_arrow_drop_up);
      titleView.setMaxLines(10);
      descView.setVisibility(View.VISIBLE);
      findViewById(R.id.synopsis).setVisibility(View.VISIBLE);
    } else {
      ((ImageView) findViewById(R.id.expandTitle)).setImageResource(R.drawable.ic_arrow_drop_down);
      titleView.setMaxLines(2);
      descView.setVisibility(View.GONE);
      findViewById(R.id.synopsis).setVisibility(View.GONE);
    }
  }

  /**
   * One ProgressDialog is reused for the whole activity, and only its title changes, so successive
   * requests share the dialog that hideProgress dismisses.
   */
  @Override
  public void showProgress(String msg) {
    if (progressDialog == null) progressDialog = new ProgressDialog(this);
    progressDialog.setCancelable(false);
    progressDialog.setTitle(msg);
    progressDialog.show();
  }

  /**
   * Checks the same condition as the task before starting it, so the toast here covers a missing
   * video and the task's failed path is not reached from this call.
   */
  public void favMovie(View v) {
    try {
      if (video != null && video.getDetailVideoUrl() != null)
        new FavoriteToggleTask().execute();
      else
        Toast.makeText(this, f.b.a.a.a(2376418130225286171L), Toast.LENGTH_SHORT).show();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * When this activity is the root of its task, a home screen is started first so the user lands
   * there instead of leaving the task; isOnApi picks which home activity is used.
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    try {
      if (isTaskRoot()) {
        if (!adSettings.getAds_MODEL().isOnApi)
          startActivity(new Intent(this, HomeScreenActivity.class));
        else
          startActivity(new Intent(this, NewHomeScreenActivity.class));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    finish();
  }

  /**
   * The theme is set before super.onCreate so it applies to the inflated layout. Views are looked
   * up before setUpData, which uses them and may start the detail request.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    setTheme(R.style.DarkThemeNew);

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_single_vid);

    adHelper = new AdManager();
    adSettings = new PreferenceStore(this);
    descView = findViewById(R.id.desc);
    favImage = findViewById(R.id.favImg);
    favLayout = findViewById(R.id.favlayout);
    bannerImage = findViewById(R.id.bannerImg);
    mainLayout = findViewById(R.id.mainLayout);
    errorLayout = findViewById(R.id.errorLayout);
    loaderView = findViewById(R.id.loader);
    posterImage = findViewById(R.id.img2);
    titleView = findViewById(R.id.title);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);


    Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    setupCollapsingTitle();

    ((TextView) findViewById(R.id.synopsis)).setText(Html.fromHtml(f.b.a.a.a(2376420964903701531L)));
    titleView.setSelected(true);
    setUpData(getIntent());
    bindRetryButton();
    // onCreate already runs on the UI thread, so each runOnUiThread call runs at once and in
    // order, and the adapters exist by the time onCreate returns.
    runOnUiThread(() -> setupRecyclers());
    runOnUiThread(this::loadBannerAd);
    runOnUiThread(() -> loadNativeAd());
    runOnUiThread(() -> maybeShowInterstitial());
    loadFavoriteState();
    bindClickListeners();
    // For premium users the ad containers are hidden after the ad loads above have been requested.
    if (adSettings.isPremium()) {
      findViewById(R.id.nativead).setVisibility(View.GONE);
      findViewById(R.id.banner).setVisibility(View.GONE);
    }
  }

  /**
   * The cast item is visible only for premium users.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

    getMenuInflater().inflate(R.menu.menu, menu);
    if (adSettings.isPremium()) {
      menu.findItem(R.id.casttv).setVisible(true);
    } else {
      menu.findItem(R.id.casttv).setVisible(false);
    }

    return true;
  }

  /**
   * If AdManager could not show its interstitial and loadNativeAd had requested one, a UnityAds
   * placement is shown instead when it is enabled, the user is not premium and the placement is
   * ready.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (adHelper != null) {
      if (!adHelper.showInterstitialAd() && adShown) {
        if (adSettings.getAds_MODEL().isUnityEnable()) {
          if (adSettings.getAds_MODEL().isUnityEnable() && !adSettings.isPremium()) {
            if (UnityAds.isReady(f.b.a.a.a(2376417851052411931L))) {
              try {
                UnityAds.show(this, f.b.a.a.a(2376417825282608155L));
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
        }
      }
    }
  }

  /**
   * Ids 0 to 3 pick the report flags (brokenLink, brokenImage): 0 gives both true, 1 link only, 2
   * image only, 3 neither. Every id, unknown ones included, returns true as handled.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
      case R.id.menu_fav:
        startActivity(new Intent(getApplicationContext(), FavouriteActivity.class));
        break;
      case R.id.casttv:
        AppHelper.showMenuDialog(this);
        break;
      case R.id.search:
        startActivity(new Intent(getApplicationContext(), NewSearchActivity.class));
        break;
      case android.R.id.home:
        onBackPressed();
        break;
      case 0:
        reportVideo(true, true);
        break;
      case 1:
        reportVideo(true, false);
        break;
      case 2:
        reportVideo(false, true);
        break;
      case 3:
        reportVideo(false, false);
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
    AppHelper.shareApp(this, this.video.getTitle());
  }

  /**
   * Both buttons open ViewMoreActivity with the loaded videoDetail; the boolean extra is true for
   * the related list and false for the also-like list.
   */
  public void viewMore(View view) {
    if (view.getId() == R.id.relatedMore) {
      Intent i = new Intent(this, ViewMoreActivity.class);
      i.putExtra(f.b.a.a.a(2376418022851103771L), videoDetail);
      i.putExtra(f.b.a.a.a(2376417984196398107L), true);
      startActivity(i);
    } else if (view.getId() == R.id.alsoLikeMore) {
      Intent i = new Intent(this, ViewMoreActivity.class);
      i.putExtra(f.b.a.a.a(2376417936951757851L), videoDetail);
      i.putExtra(f.b.a.a.a(2376417898297052187L), false);
      startActivity(i);
    }
  }

  /**
   * Needs both a network connection and a loaded videoDetail before showing the source dialog; if
   * either is missing, a toast is shown instead.
   */
  public void watchMovie(View view) {
    if (AppHelper.isNetworkConnected(this)) {
      if (videoDetail != null) {
        showSourceDialog();
      } else Toast.makeText(this, f.b.a.a.a(2376420891889257499L), Toast.LENGTH_SHORT).show();

    } else Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
  }

  /**
   * Toggles the favorite row in the background: a missing row is inserted with the current time
   * and null is returned, while an existing row is deleted and returned. onPostExecute reads null
   * as added (filled icon) and non-null as removed (outline icon). failed marks a missing video,
   * because in that case null would otherwise look like an insert.
   */
  public class FavoriteToggleTask extends AsyncTask<Void, Void, MovieItem> {

    private boolean failed = false;

    @Override
    protected MovieItem doInBackground(Void... voids) {
      if (!(video == null || video.getDetailVideoUrl() == null)) {
        failed = false;
        MovieItem dbItem = AppDatabaseHolder.getInstance(SingleVidActivity.this).getAppDatabase().getMovieDao().findByDetailVideoUrl(video.getDetailVideoUrl());
        if (dbItem == null) {
          video.setTime(System.currentTimeMillis());
          AppDatabaseHolder.getInstance(SingleVidActivity.this).getAppDatabase().getMovieDao().insert(video);
          return null;
        } else {
          AppDatabaseHolder.getInstance(SingleVidActivity.this).getAppDatabase().getMovieDao().delete(dbItem);
          return dbItem;
        }
      } else {
        failed = true;
        return null;
      }

    }

    @Override
    protected void onPostExecute(MovieItem dbItem) {
      super.onPostExecute(dbItem);
      if (!failed) {
        if (dbItem == null) {
          favLayout.setBackground(ContextCompat.getDrawable(SingleVidActivity.this, R.drawable.flat_button_color));
          favImage.setImageResource(R.drawable.ic_favorite_white);
        } else {
          favLayout.setBackground(ContextCompat.getDrawable(SingleVidActivity.this, R.drawable.flat_button));
          favImage.setImageResource(R.drawable.ic_favorite_border_black_24dp);
        }
      } else Toast.makeText(SingleVidActivity.this, f.b.a.a.a(2376421098047687707L), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Only reads the row, and here null means not a favorite, so the icon mapping is the reverse of
   * FavoriteToggleTask's. A missing video leaves the views unchanged and shows no toast.
   */
  public class FavoriteLoadTask extends AsyncTask<Void, Void, MovieItem> {

    private boolean failed = false;

    @Override
    protected MovieItem doInBackground(Void... voids) {
      if (!(video == null || video.getDetailVideoUrl() == null)) {
        failed = false;

        MovieItem dbItem = AppDatabaseHolder.getInstance(SingleVidActivity.this).getAppDatabase().getMovieDao().findByDetailVideoUrl(video.getDetailVideoUrl());
        return dbItem;
      } else {
        failed = true;
        return null;
      }

    }

    @Override
    protected void onPostExecute(MovieItem dbItem) {
      super.onPostExecute(dbItem);
      if (!failed) {
        if (dbItem == null) {
          favImage.setImageResource(R.drawable.ic_favorite_border_black_24dp);
          favLayout.setBackground(ContextCompat.getDrawable(SingleVidActivity.this, R.drawable.flat_button));
        } else {

          favLayout.setBackground(ContextCompat.getDrawable(SingleVidActivity.this, R.drawable.flat_button_color));
          favImage.setImageResource(R.drawable.ic_favorite_white);
        }
      }
    }
  }

}
