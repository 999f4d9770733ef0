/*
 * Runs full-screen playback of one title and its playlist, both read from the launching intent. It
 * acts as the PlayerControls callback target for a PlaybackController that setupPlayer creates and
 * the retry button rebuilds. Button taps go through onClick, either to the controller or to local
 * lock, subtitle and back handling, while the controller calls back to update the buffering,
 * retry, mute and subtitle views. Watched length is written to two databases when playback ends,
 * when the controller is released and whenever the retry state changes, and a background task
 * records the title in watch history at each setup. Premium users get picture-in-picture on back
 * or when leaving, and onDestroy shows an interstitial or falls back to a UnityAds placement.
 */
package com.galrodex.videoplayer.presentation.player;

import android.app.AppOpsManager;
import android.app.PictureInPictureParams;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.moviehub.freemoviesonlinE.R;

import com.galrodex.videoplayer.data.database.AppDatabase;
import com.galrodex.videoplayer.presentation.player.util.CaptionSettings;
import com.galrodex.videoplayer.presentation.player.util.PlaybackController;
import com.galrodex.videoplayer.presentation.player.util.PlayerControls;
import com.talrolio.app.moviehub.activities.BaseActivity;
import com.talrolio.app.moviehub.dao.AppDatabaseHolder;
import com.talrolio.app.moviehub.helper.AdManager;
import com.talrolio.app.moviehub.model.MovieItem;
import com.talrolio.app.moviehub.model.Subtitle;
import com.talrolio.app.moviehub.model.VideoList;
import com.talrolio.app.moviehub.model.WatchHistory;
import com.talrolio.app.moviehub.prefs.PreferenceStore;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.unity3d.ads.UnityAds;

import com.google.android.exoplayer2.audio.AudioAttributes;

import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends BaseActivity implements View.OnClickListener, PlayerControls {

    /**
     * Static, so it is shared by every instance and outlives the activity; setLocked keeps it in
     * step with screenLocked.
     */
    public static boolean controlsLocked;

    /**
     * Static list that SubtitleAdapter receives as the same object; onDestroy clears it, and
     * updateSubtitleButton treats an empty list as having no subtitles.
     */
    public static List<Subtitle> subtitles;

    /**
     * Built in setupPlayer and replaced on each retry; saveProgress and isPlaying dereference it
     * without a check, so they must run only after setupPlayer has built it.
     */
    private PlaybackController controller;


    private ImageButton muteButton;


    private ImageButton unMuteButton;


    private ImageButton subtitleButton;


    private ImageButton settingsButton;


    private ImageButton lockButton;


    private ImageButton unlockButton;


    private ImageButton retryButton;


    private ImageButton backButton;


    private ImageButton seekRevButton;


    private ImageButton seekForwardButton;


    private ProgressBar progressBar;


    private PlayerView playerView;


    private AlertDialog subtitleDialog;


    private VideoList playlist;


    /**
     * Required: getDataFromIntent finishes the activity without it, and saveProgress and
     * WatchHistoryTask use its detail URL as the watch-history key.
     */
    private MovieItem detailVideo;


    private PreferenceStore preferenceStore;


    private AdManager interstitialAd;
    private String sourceTag;
    /**
     * Mirrors controlsLocked for this instance; while true, onBackPressed does nothing.
     */
    private boolean screenLocked = false;
    /**
     * Set only from onPictureInPictureModeChanged; onStop reads it to decide whether to close the
     * task.
     */
    private boolean inPictureInPicture = false;
    /**
     * Index into playlist that getCurrentVideo reads; starts at 0.
     */
    private int currentIndex = 0;

    static {
        f.b.a.a.a(2376488327170771995L);
        // Static fields get these values once, when the class loads, not each time an activity is
        // created.
        controlsLocked = false;
        subtitles = new ArrayList<>();
    }

    /**
     * Builds a fresh AdManager on each call, then runs the load on the UI thread; the load reads
     * preferenceStore, so preferenceStore must be set first, as setupPlayer does.
     */
    private void initInterstitialAd() {
        interstitialAd = new AdManager();
        runOnUiThread(this::loadInterstitialAd);
    }

    /**
     * onSubtitleButtonClicked pauses playback before calling this; the no-subtitle and cancel
     * buttons dismiss the dialog and resume, and touching outside does not close it.
     */
    private void showSubtitleDialog() {
        // Applied to the activity window before the dialog opens over it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        View inflate = LayoutInflater.from(getApplicationContext()).inflate(R.layout.subtitle_selection_dialog, null);
        builder.setView(inflate);
        subtitleDialog = builder.create();
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copy the dialog's own window attributes first so only size and gravity change.
        layoutParams.copyFrom(subtitleDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        subtitleDialog.getWindow().setAttributes(layoutParams);
        ((RecyclerView) inflate.findViewById(R.id.subtitle_recycler_view)).setAdapter(new SubtitleAdapter(subtitles, controller));
        for (int i = 0; i < subtitles.size(); ++i) {
            Log.d(f.b.a.a.a(2376488610638613531L), f.b.a.a.a(2376488571983907867L) + subtitles.get(i).getTitle());
        }
        ((TextView) inflate.findViewById(R.id.no_subtitle_text_view)).setOnClickListener(this::onNoSubtitleClicked);
        ((Button) inflate.findViewById(R.id.cancel_dialog_btn)).setOnClickListener(this::onCancelDialogClicked);
        subtitleDialog.setCanceledOnTouchOutside(false);
        subtitleDialog.show();
    }

    /**
     * Does nothing before setupPlayer has built the controller. Locking hides the player controls
     * and shows only the unlock button, which is the way back out.
     */
    private void setLocked(final boolean controlsLocked) {
        if (controller == null || playerView == null) {
            return;
        }
        PlayerActivity.controlsLocked = controlsLocked;
        controller.setLocked(controlsLocked);
        if (controlsLocked) {
            screenLocked = true;
            playerView.hideController();
            unlockButton.setVisibility(View.VISIBLE);
        } else {
            screenLocked = false;
            playerView.showController();
            unlockButton.setVisibility(View.GONE);
        }
    }


    /**
     * Copies the controller's watched length into four places: the video row keyed by the current
     * video's alias, the watch-history row for detailVideo's URL along with the player's duration,
     * the controller's current video and the playlist entry at currentIndex. History is updated
     * only if a row exists, which WatchHistoryTask inserts at setup.
     */
    private void saveProgress() {
        AppDatabase.getDatabase(getApplicationContext()).videoDao().updateWatchedLength(controller.getCurrentVideo().getAlias(), controller.getWatchedLength());
        WatchHistory byUrl = AppDatabaseHolder.getInstance(this).getAppDatabase().getHistoryDao().findByUrl(detailVideo.getDetailVideoUrl());
        if (byUrl != null) {
            byUrl.setDuration(controller.getPlayer().getDuration());
            byUrl.setWatchedLength(controller.getWatchedLength());
            AppDatabaseHolder.getInstance(this).getAppDatabase().getHistoryDao().update(byUrl);
        }
        controller.getCurrentVideo().setWatchedLength(controller.getWatchedLength());
        getCurrentVideo().setWatchedLength(controller.getWatchedLength());
    }


    /**
     * With no detail video it finishes and shows a toast; onCreate checks isFinishing right after
     * to stop setup.
     */
    private void getDataFromIntent() {
        playlist = getIntent().getParcelableExtra(f.b.a.a.a(2376490092402330651L));
        detailVideo = getIntent().getParcelableExtra(f.b.a.a.a(2376490040862723099L));
        sourceTag = getIntent().getStringExtra(f.b.a.a.a(2376490002208017435L));
        if (detailVideo == null) {
            finish();
            Toast.makeText(this, f.b.a.a.a(2376489980733180955L), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Returns true when there is nothing to choose, that is when the current video's subtitle list
     * is null or the static list is empty, and sets the icon to match. For example, a video with a
     * subtitle list but an empty static list still gets the no-subtitle icon and returns true.
     */
    private boolean updateSubtitleButton() {
        if (controller.getCurrentVideo().getSubtitles() == null || subtitles.size() == 0) {
            subtitleButton.setImageResource(R.drawable.exo_no_subtitle_btn);
            return true;
        }
        subtitleButton.setImageResource(R.drawable.exo_subtitle_btn);
        return false;
    }


    /**
     * Returns true only once a picture-in-picture request is made: the app op must allow it, the
     * API level must be N or later and the device must report the feature. Controls are hidden
     * first so the small window shows only video; O and later use the params overload.
     */
    private boolean enterPictureInPicture() {
        if (!canUsePictureInPicture()) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getPackageManager().hasSystemFeature(f.b.a.a.a(2376489224818936859L))) {
            this.playerView.hideController();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
                return true;
            }
            this.enterPictureInPictureMode();
            return true;
        }
        return false;
    }


    /**
     * Called on resume and on every focus change, so the system bars hide again after a dialog or
     * another window has taken focus.
     */
    private void hideSystemUi() {
        playerView.setSystemUiVisibility(5894);
    }


    /**
     * Also run by the retry button, so each call builds a new AdManager and controller, releasing the
     * old one. A missing playlist or one without videos closes the activity.
     */
    private void setupPlayer() {
        // Set before the playlist check so that loadInterstitialAd, run by the next call, can read
        // the ad settings.
        preferenceStore = new PreferenceStore(this);


        initInterstitialAd();

        if (playlist == null || playlist.getVideos() == null) {
            Toast.makeText(this, f.b.a.a.a(2376489869064031259L), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The old controller is released before the new one takes over the same player view.
        if (controller != null) controller.release();
        controller = new PlaybackController(playerView, this, playlist, this, findViewById(R.id.baselayout), detailVideo, sourceTag);
        ((TextView) findViewById(R.id.title)).setText(detailVideo.getTitle());
        updateSubtitleButton();
        // Subtitles start hidden; setSubtitlesShown(true) makes them visible.
        playerView.getSubtitleView().setVisibility(View.GONE);
        playerView.setControllerVisibilityListener(this::onControllerVisibilityChanged);
        // Runs each time setupPlayer runs, so a retry records the title in history again.
        new WatchHistoryTask().execute();
    }


    /**
     * While paused, the controller is hidden again on every visibility change, and the back button
     * shows only when controls are visible and playback is running.
     */
    private void onControllerVisibilityChanged(int visibility) {
        Log.i(f.b.a.a.a(2376488481789594651L), f.b.a.a.a(2376488417365085211L) + visibility);
        if (controller.isMediaPaused()) {
            playerView.hideController();
        }
        backButton.setVisibility(visibility == View.VISIBLE && !controller.isMediaPaused() ? View.VISIBLE : View.GONE);
    }


    private void loadInterstitialAd() {
        interstitialAd.loadInterstitialWithFallback(this, preferenceStore.getAds_MODEL().getFbInter(), false);
    }


    /**
     * Hides the subtitle view if it was showing, then closes the dialog and resumes, undoing the
     * pause from onSubtitleButtonClicked.
     */
    private void onNoSubtitleClicked(View v) {
        if (playerView.getSubtitleView().getVisibility() == View.VISIBLE) {
            setSubtitlesShown(false);
        }
        subtitleDialog.dismiss();
        controller.resumePlayback();
    }


    private void onCancelDialogClicked(View v) {
        subtitleDialog.dismiss();
        controller.resumePlayback();
    }


    /**
     * With no subtitles only a toast appears and playback keeps going; otherwise playback pauses
     * while the dialog is open.
     */
    private void onSubtitleButtonClicked() {
        if (controller == null || playerView.getSubtitleView() == null) {
            return;
        }
        if (updateSubtitleButton()) {
            Toast.makeText(this, getString(R.string.no_subtitle), Toast.LENGTH_SHORT).show();
        } else {
            controller.pausePlayback();
            showSubtitleDialog();
        }
    }


    /**
     * Marks output as media with speech content, and the true argument lets the player handle
     * audio focus itself. It needs the controller, so onCreate and the retry path call it after
     * setupPlayer.
     */
    private void applyAudioAttributes() {
        AudioAttributes.Builder builder = new AudioAttributes.Builder();
        builder.setUsage(C.USAGE_MEDIA);
        builder.setContentType(C.AUDIO_CONTENT_TYPE_SPEECH);
        controller.getPlayer().setAudioAttributes(builder.build(), true);
    }

    /**
     * Must run before setupPlayer, which passes playerView to the controller; every button sends
     * its clicks to onClick.
     */
    private void bindViews() {
        playerView = findViewById(R.id.demo_player_view);
        progressBar = findViewById(R.id.progress_bar);
        muteButton = findViewById(R.id.btn_mute);
        unMuteButton = findViewById(R.id.btn_unMute);
        subtitleButton = findViewById(R.id.btn_subtitle);
        settingsButton = findViewById(R.id.btn_settings);
        lockButton = findViewById(R.id.btn_lock);
        unlockButton = findViewById(R.id.btn_unLock);
        retryButton = findViewById(R.id.retry_btn);
        backButton = findViewById(R.id.btn_back);
        seekForwardButton = findViewById(R.id.seek_favd);
        seekRevButton = findViewById(R.id.seek_rev);

        muteButton.setOnClickListener(this);
        unMuteButton.setOnClickListener(this);
        subtitleButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        unlockButton.setOnClickListener(this);
        seekForwardButton.setOnClickListener(this);
        seekRevButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }


    // Text size scales with the smaller screen dimension and the given font scale
    private void applySubtitleStyle(final SubtitleView subtitleView, final float fontScale, final CaptionStyleCompat captionStyle) {
        final DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        // For a 1080 by 2340 screen the smaller side is 1080: at fontScale 1.0 the divisor is 20,
        // giving 54 px; at 0.5 it is 22, giving about 49 px. Unit 0 is TypedValue's pixel unit.
        subtitleView.setFixedTextSize(0, Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels) / (20.0f + (1.0f - fontScale) * 4.0f));
        // Embedded cue styling is kept only with the default style, so a user-chosen style is not
        // overridden by the file's own styling.
        subtitleView.setApplyEmbeddedStyles(captionStyle.equals(CaptionStyleCompat.DEFAULT));
        subtitleView.setStyle(captionStyle);
    }


    @Override
    public void onPlaybackEnded() {
        // Progress is saved before pausing so that the final position is recorded.
        saveProgress();
        controller.pausePlayback();
    }


    @Override
    public void onPlayerCreated() {
        // Starting style: yellow text with no background or window colour and a light gray drop
        // shadow, replaced by the user's style once setSubtitlesShown(true) runs.
        playerView.getSubtitleView().setStyle(new CaptionStyleCompat(Color.YELLOW, Color.TRANSPARENT, Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_DROP_SHADOW, Color.LTGRAY, null));
    }


    public VideoList.Video getCurrentVideo() {
        // Throws IndexOutOfBoundsException if the playlist has no entry at currentIndex.
        return playlist.getVideos().get(this.currentIndex);
    }


    @Override
    public void setSubtitlesShown(final boolean show) {
        // Ignored until a controller exists. Showing subtitles also closes an open subtitle dialog
        // and reapplies the user's caption scale and style every time.
        if (controller != null && playerView.getSubtitleView() != null) {
            if (!show) {
                playerView.getSubtitleView().setVisibility(View.GONE);
            } else {
                if (subtitleDialog != null && subtitleDialog.isShowing()) {
                    this.subtitleDialog.dismiss();
                }
                this.playerView.getSubtitleView().setVisibility(View.VISIBLE);
                final float subtitleSize = CaptionSettings.fontScale(this);
                final CaptionStyleCompat captionStyle = CaptionSettings.userStyle(this);
                this.applySubtitleStyle(this.playerView.getSubtitleView(), subtitleSize, captionStyle);
            }
        }
    }


    @Override
    public void onRelease() {
        saveProgress();
    }


    public boolean canUsePictureInPicture() {
        try {
            // Allowed only when the app op returns MODE_ALLOWED for this app's own uid. Any
            // failure, including a missing package, counts as not allowed.
            return ((AppOpsManager) this.getSystemService(f.b.a.a.a(2376489787459652635L))).checkOpNoThrow(f.b.a.a.a(2376489757394881563L), getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).uid, this.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }


    @Override
    public void onReset() {
    }


    @Override
    public void setBuffering(final boolean buffering) {
        // While buffering, the spinner replaces play/pause; INVISIBLE keeps the button's space so
        // the layout does not shift.
        this.progressBar.setVisibility(buffering ? View.VISIBLE : View.GONE);
        if (buffering) {
            this.findViewById(R.id.play_pause).setVisibility(View.INVISIBLE);
        } else {
            this.findViewById(R.id.play_pause).setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void setRetryShown(final boolean show) {
        // Every call, whether showing or hiding, also saves progress, so it needs a live
        // controller.
        this.retryButton.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            this.findViewById(R.id.play_pause).setVisibility(View.INVISIBLE);
        } else {
            this.findViewById(R.id.play_pause).setVisibility(View.VISIBLE);
        }
        this.saveProgress();
    }


    public boolean isPlaying() {
        // Both checks are needed, because a ready player can still be paused.
        return this.controller.getPlayer().getPlaybackState() == Player.STATE_READY && this.controller.getPlayer().getPlayWhenReady();
    }


    @Override
    public void onBackPressed() {
        // A locked screen swallows back presses; the unlock button is the only way out.
        if (screenLocked) {
            return;
        }
        // Premium users who are playing go to picture-in-picture; if that request is refused, back
        // behaves normally.
        if (preferenceStore.isPremium() && isPlaying()) {
            if (!enterPictureInPicture()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.retry_btn:
                // Order matters: the new controller must exist before setRetryShown saves
                // progress.
                setupPlayer();
                applyAudioAttributes();
                setBuffering(true);
                setRetryShown(false);
                break;
            case R.id.btn_unLock:
                setLocked(false);
                break;
            case R.id.btn_lock:
                setLocked(true);
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_subtitle:
                onSubtitleButtonClicked();
                break;
            case R.id.btn_unMute:
                controller.setMute(false);
                break;
            case R.id.btn_mute:
                controller.setMute(true);
                break;
            case R.id.btn_settings:
                controller.setSelectedQuality(this);
                break;
            case R.id.seek_favd:
                controller.seek(0L, false);
                break;
            case R.id.seek_rev:
                controller.seek(0L, true);
                break;
        }

    }


    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_player);
        this.getDataFromIntent();
        // getDataFromIntent may already have finished the activity, so setup stops before binding
        // views.
        if (isFinishing()) return;
        this.bindViews();
        this.setupPlayer();
        // setupPlayer finishes on a missing playlist before creating a controller, and
        // applyAudioAttributes would then find none.
        if (isFinishing()) return;
        this.applyAudioAttributes();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // showInterstitialAd is called whenever an AdManager exists. The UnityAds placement is
        // tried only when that call returned false, the user is not premium and the placement is
        // ready, and errors from showing it are printed.
        if (interstitialAd != null && !interstitialAd.showInterstitialAd() && !preferenceStore.isPremium() && UnityAds.isReady(f.b.a.a.a(2376489345078021147L))) {
            try {
                UnityAds.show(this, f.b.a.a.a(2376489284948479003L));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Clears the shared static list so the next player starts without this title's subtitles.
        PlayerActivity.subtitles.clear();
        if (controller != null) {
            controller.release();
            controller = null;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // On devices with picture-in-picture, a premium session in that mode keeps playing while
        // the system pauses the activity; in every other case playback is paused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && this.getPackageManager().hasSystemFeature(f.b.a.a.a(2376489641430764571L))) {
            if (this.isInPictureInPictureMode() && preferenceStore.isPremium()) {
                Log.d(f.b.a.a.a(2376489486811941915L), f.b.a.a.a(2376489422387432475L));
            } else if (controller != null) {
                controller.pausePlayback();
            }
        } else if (controller != null) {
            controller.pausePlayback();
        }
    }


    @Override
    public void onPictureInPictureModeChanged(final boolean inPictureInPicture, final Configuration configuration) {
        super.onPictureInPictureModeChanged(inPictureInPicture, configuration);
        this.inPictureInPicture = inPictureInPicture;
        Log.d(f.b.a.a.a(2376489070200114203L), f.b.a.a.a(2376489005775604763L) + inPictureInPicture);
    }


    @Override
    public void onResume() {
        super.onResume();
        this.hideSystemUi();

        // onStart and onResume both resume playback; the controller is null if setup stopped
        // early.
        if (controller != null) {
            controller.resumePlayback();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (controller != null) {
            controller.resumePlayback();
        }
    }


    @Override
    protected void onStop() {
        Log.d(f.b.a.a.a(2376488868336651291L), f.b.a.a.a(2376488803912141851L));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && this.getPackageManager().hasSystemFeature(f.b.a.a.a(2376488765257436187L))) {
            // A stopped picture-in-picture window closes the whole task
            if (preferenceStore.isPremium() && this.inPictureInPicture) {
                this.finishAndRemoveTask();
            }
        }
        super.onStop();
    }


    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

        // When the user leaves the app, for example with Home, premium users go to
        // picture-in-picture; enterPictureInPicture still checks the app op and device support.
        if (preferenceStore.isPremium()) {
            this.enterPictureInPicture();
        }
    }


    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.hideSystemUi();
    }


    @Override
    public void setMuteMode(final boolean mute) {
        // Ignored before setup. When muted the unmute button is shown and the mute button hidden,
        // and the reverse when sound is on.
        if (controller != null && playerView != null) {
            if (mute) {
                muteButton.setVisibility(View.GONE);
                unMuteButton.setVisibility(View.VISIBLE);
            } else {
                unMuteButton.setVisibility(View.GONE);
                muteButton.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Runs off the UI thread. It looks up the history row for detailVideo's URL, deletes it, then
     * inserts a new row copied from detailVideo. The new row has no duration or watched length;
     * saveProgress fills those in later through findByUrl.
     */
    class WatchHistoryTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                WatchHistory byUrl = AppDatabaseHolder.getInstance(PlayerActivity.this).getAppDatabase().getHistoryDao().findByUrl(detailVideo.getDetailVideoUrl());
                if (byUrl != null) {
                    AppDatabaseHolder.getInstance(PlayerActivity.this).getAppDatabase().getHistoryDao().deleteByUrl(byUrl.getDetailVideoUrl());
                }

                WatchHistory watchItem = new WatchHistory();
                watchItem.setWatch(true);
                watchItem.setDate(detailVideo.getDate());
                watchItem.setDetailVideoUrl(detailVideo.getDetailVideoUrl());
                watchItem.setImgUrl(detailVideo.getImgUrl());
                watchItem.setNextPage(detailVideo.getNextPage());
                watchItem.setTime(detailVideo.getTime());
                watchItem.setEpisode(detailVideo.getEpisode());
                watchItem.setTitle(detailVideo.getTitle());
                watchItem.setParentAlias(detailVideo.getParentAlias());
                AppDatabaseHolder.getInstance(PlayerActivity.this).getAppDatabase().getHistoryDao().insert(watchItem);
            } catch (Exception ignored) {
                // Printed when the app itself is a debuggable build.
                if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    ignored.printStackTrace();
                }
            }
            return null;
        }
    }

}
