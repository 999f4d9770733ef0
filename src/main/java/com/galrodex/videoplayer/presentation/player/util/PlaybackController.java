/*
 * Drives one ExoPlayer for the screen. The constructor builds the track selector, buffer limits
 * and a cached media source, attaches the player to the PlayerView and starts the first playlist
 * entry. prepare rebuilds the media item whenever the source or subtitle changes, and
 * onPlayerError advances currentIndex, so each failure moves to the next entry until none is left.
 * Playback state and errors are pushed to PlayerControls. Touches on the view go through onTouch
 * and SwipeListener, which share the swiping and volumeLevel fields across one gesture.
 */
package com.galrodex.videoplayer.presentation.player.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.moviehub.freemoviesonlinE.R;

import com.cj.videoprogressview.LightProgressView;
import com.cj.videoprogressview.VolumeProgressView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.MimeTypes;
import com.talrolio.app.moviehub.helper.AppHelper;
import com.talrolio.app.moviehub.model.MovieItem;
import com.talrolio.app.moviehub.model.Subtitle;
import com.talrolio.app.moviehub.model.VideoList;

import java.util.Collections;

/**
 * The player engine behind PlayerActivity: an ExoPlayer on the PlayerView that plays the playlist's
 * sources in order (the next one after an error), with subtitles, quality, seek, lock, mute and the
 * swipe gestures for brightness (left half) and volume (right half). Reports to PlayerControls.
 */
public class PlaybackController implements Player.Listener {

    /** Seek step used when the caller passes no amount. */
    private static final long SEEK_STEP_MS = 10000L;

    private final PlayerView playerView;
    private final Activity activity;
    private final VideoList playlist;
    private final PlayerControls controls;
    private final DefaultTrackSelector trackSelector;
    private final ExoPlayer player;
    private final LightProgressView lightProgressView;
    private final VolumeProgressView volumeProgressView;
    private final AudioManager audioManager;
    /**
     * Index into playlist.getVideos() of the entry now playing. Only onPlayerError moves it,
     * always by one and only while a next entry exists.
     */
    private int currentIndex = 0;
    /**
     * While true, every touch is consumed before the gesture detector sees it, and the PlayerView
     * controller is disabled.
     */
    private boolean locked = false;
    /**
     * Set by the first vertical scroll of a gesture and cleared on ACTION_UP or ACTION_CANCEL. It
     * decides whether onTouch claims the event.
     */
    private boolean swiping = false;
    /** Volume (0..1) during a swipe; -1 between swipes. */
    private float volumeLevel = -1f;
    /**
     * Subtitle attached to every media item that prepare builds; null means none.
     */
    private Subtitle selectedSubtitle;

    public PlaybackController(PlayerView playerView, Activity activity, VideoList playlist, PlayerControls controls,
                              View baseLayout, MovieItem detailVideo, String sourceTag) {
        this.playerView = playerView;
        this.activity = activity;
        this.playlist = playlist;
        this.controls = controls;
        trackSelector = new DefaultTrackSelector(activity, AppHelper.getQualitySelector());
        // Buffer durations come from AppHelper. The start value is used for both the
        // initial-playback and after-rebuffer thresholds, which are the last two arguments of
        // setBufferDurationsMs.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(AppHelper.getPlaybackMinimumBufferMs(), AppHelper.getPlaybackOptimalBufferMs(),
                        AppHelper.getPlaybackStartBufferMs(), AppHelper.getPlaybackStartBufferMs())
                .build();
        // Media loads through CacheDataSourceFactory with two byte sizes: 100 * 1024 * 1024 =
        // 104857600 and 5 * 1024 * 1024 = 5242880.
        player = new ExoPlayer.Builder(activity, CacheFactories.createRenderersFactory(activity, false),
                new DefaultMediaSourceFactory(new CacheDataSourceFactory(activity, 100L * 1024 * 1024, 5L * 1024 * 1024)))
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .build();
        // The listener is added before the first prepare, so the first buffering state and an
        // early load error already reach onPlaybackStateChanged and onPlayerError.
        player.addListener(this);
        playerView.setPlayer(player);
        controls.onPlayerCreated();

        lightProgressView = baseLayout.findViewById(R.id.light_progress_view);
        volumeProgressView = baseLayout.findViewById(R.id.volume_progress_view);
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        GestureDetector gestures = new GestureDetector(activity, new SwipeListener());
        // Every touch on the player view goes through onTouch. Returning true there consumes the
        // event, so PlayerView's own touch handling does not see it.
        playerView.setOnTouchListener((v, event) -> onTouch(gestures, event));

        // Starts at the entry's saved watched length, or at 0 when none is stored.
        prepare(getCurrentVideo().getWatchedLength() == null ? 0L : getCurrentVideo().getWatchedLength());
    }

    /** Plays the current source from the given position, with the chosen subtitle if any. */
    private void prepare(long position) {
        // A new item is built on each call, so changing the source or the subtitle replaces the
        // whole media item.
        MediaItem.Builder item = new MediaItem.Builder().setUri(getCurrentVideo().getUrl());
        if (selectedSubtitle != null) {
            // Only one side-loaded subtitle is attached. SELECTION_FLAG_DEFAULT lets the track
            // selector pick it without the user choosing it.
            item.setSubtitleConfigurations(Collections.singletonList(
                    new MediaItem.SubtitleConfiguration.Builder(Uri.parse(selectedSubtitle.getUrl()))
                            .setMimeType(subtitleMimeType(selectedSubtitle))
                            .setLanguage(selectedSubtitle.getLanguage())
                            .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                            .build()));
        }
        // The start position replaces the current item and seeks to that position. prepare must
        // follow for loading to begin, and playWhenReady starts playback once ready.
        player.setMediaItem(item.build(), position);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    /** The subtitle's own type when it is a MIME type, otherwise one guessed from the file name. */
    private static String subtitleMimeType(Subtitle subtitle) {
        // Example: a type of "text/vtt" is returned as is. A type of "srt" has no slash, so it
        // falls through to the URL check, where "A.SRT" still gives SubRip because of the
        // lower-casing. Any other URL, including a null one, gives WebVTT.
        String type = subtitle.getMimeType();
        if (type != null && type.contains("/")) {
            return type;
        }
        return subtitle.getUrl() != null && subtitle.getUrl().toLowerCase().endsWith(".srt")
                ? MimeTypes.APPLICATION_SUBRIP : MimeTypes.TEXT_VTT;
    }

    public VideoList.Video getCurrentVideo() {
        // Needs a non-empty playlist. The constructor calls it at once.
        return playlist.getVideos().get(currentIndex);
    }

    public long getWatchedLength() {
        // The live position in ms, not the entry's stored watched length.
        return player.getCurrentPosition();
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    public boolean isMediaPaused() {
        // Reflects the requested play state, so it is false while the player is buffering with
        // play requested.
        return !player.getPlayWhenReady();
    }

    public void pausePlayback() {
        player.setPlayWhenReady(false);
    }

    public void resumePlayback() {
        player.setPlayWhenReady(true);
    }

    /** Reports the position (onRelease) before the player goes. */
    public void release() {
        // onRelease is called first, so it runs while the player has not yet been released.
        controls.onRelease();
        player.removeListener(this);
        player.release();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        // Disabling the controller covers PlayerView's own tap handling, and the check in onTouch
        // covers the swipe gestures.
        playerView.setUseController(!locked);
    }

    public void setMute(boolean mute) {
        // Only the player's own volume is zeroed. The system music stream volume that the swipe
        // changes is left as it is.
        player.setVolume(mute ? 0f : 1f);
        controls.setMuteMode(mute);
    }

    /** Opens the video quality dialog for the video renderer; OK applies the choice. */
    public void setSelectedQuality(Activity activity) {
        // Null until tracks have been mapped, for example before the first prepare has loaded
        // anything; no dialog is shown then.
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        if (info == null) {
            return;
        }
        // Only the first renderer of video type is used. The current video format's bitrate, or -1
        // when there is no video format yet, is passed to the dialog.
        for (int i = 0; i < info.getRendererCount(); i++) {
            if (info.getRendererType(i) == C.TRACK_TYPE_VIDEO) {
                long bitrate = player.getVideoFormat() == null ? -1 : player.getVideoFormat().bitrate;
                Pair<AlertDialog, MyTrackSelectionView> dialog = MyTrackSelectionView.createDialog(activity, trackSelector, i, bitrate);
                dialog.first.show();
                return;
            }
        }
    }

    /** Moves by amount ms (the default step when 0), back when rewind, within the media. */
    public void seek(long amount, boolean rewind) {
        // Example: at 5000 ms with amount 0 and rewind, the step is 10000 and the target -5000,
        // which the clamp below turns into 0. Forward past a known duration stops at the duration.
        long step = amount > 0 ? amount : SEEK_STEP_MS;
        long target = player.getCurrentPosition() + (rewind ? -step : step);
        long duration = player.getDuration();
        // TIME_UNSET means the duration is not known yet, so no upper clamp is applied.
        if (duration != C.TIME_UNSET && target > duration) {
            target = duration;
        }
        player.seekTo(Math.max(0L, target));
    }

    /** Plays the current source again from where it is, with this subtitle shown. */
    public void setSelectedSubtitle(Subtitle subtitle) {
        selectedSubtitle = subtitle;
        // The subtitle is part of the media item, so it takes effect only after prepare rebuilds
        // that item. The current position is passed so playback continues from the same point.
        prepare(player.getCurrentPosition());
        controls.setSubtitlesShown(true);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // STATE_IDLE is not handled, so the buffering indicator keeps its last value in that
        // state. Errors are handled in onPlayerError.
        if (state == Player.STATE_BUFFERING) {
            controls.setBuffering(true);
        } else if (state == Player.STATE_READY) {
            controls.setBuffering(false);
        } else if (state == Player.STATE_ENDED) {
            controls.setBuffering(false);
            controls.onPlaybackEnded();
        }
    }

    /** Falls back to the next source; after the last one shows the error state. */
    @Override
    public void onPlayerError(PlaybackException error) {
        // Example: with three entries at index 1, an error moves to index 2 and starts that entry
        // from its own saved length. A further error at index 2 stops buffering and shows retry.
        if (currentIndex + 1 < playlist.getVideos().size()) {
            currentIndex++;
            prepare(getCurrentVideo().getWatchedLength() == null ? 0L : getCurrentVideo().getWatchedLength());
        } else {
            controls.setBuffering(false);
            controls.setRetryShown(true);
        }
    }

    private boolean onTouch(GestureDetector gestures, MotionEvent event) {
        // A locked player consumes every touch, so neither the swipe gestures nor PlayerView's own
        // touch handling run.
        if (locked) {
            return true;
        }
        // The detector sees every event, including DOWN, so onScroll has the gesture's start event
        // to compare against.
        gestures.onTouchEvent(event);
        // At the end of a gesture the swipe state resets and both overlays hide. Setting
        // volumeLevel back to -1 makes the next volume swipe read the system volume again.
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            boolean wasSwiping = swiping;
            swiping = false;
            volumeLevel = -1f;
            if (lightProgressView != null) lightProgressView.setVisibility(View.GONE);
            if (volumeProgressView != null) volumeProgressView.setVisibility(View.GONE);
            // Returning whether this gesture swiped lets PlayerView handle the UP of a plain tap,
            // while the UP of a swipe is consumed.
            return wasSwiping;
        }
        // Until the first vertical scroll, events pass through to PlayerView; after it they are
        // consumed.
        return swiping;
    }

    private class SwipeListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent start, MotionEvent current, float dx, float dy) {
            // Only mostly vertical movement counts. Scrolls with at least as much horizontal as
            // vertical distance, and scrolls with no start event, are ignored.
            if (start == null || Math.abs(dy) <= Math.abs(dx)) {
                return false;
            }
            swiping = true;
            // dy is the distance since the previous onScroll and is positive when the finger moves
            // up, so upward swipes raise the level. Example: on a view 1000 px tall, a 250 px
            // upward drag adds 0.25 in total.
            float delta = dy / playerView.getHeight();
            // The start event's x picks the side, so a swipe that drifts across the middle keeps
            // controlling what it began with.
            if (start.getX() < playerView.getWidth() / 2f) {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                // A negative screenBrightness means the window follows the system setting, and 0.5
                // is then used as the base. The result is clamped to 0.01..1, so it never reaches
                // 0 or returns to a negative value.
                float brightness = attributes.screenBrightness < 0 ? 0.5f : attributes.screenBrightness;
                attributes.screenBrightness = Math.max(0.01f, Math.min(1f, brightness + delta));
                activity.getWindow().setAttributes(attributes);
                if (lightProgressView != null) {
                    lightProgressView.setVisibility(View.VISIBLE);
                    lightProgressView.setProgress(attributes.screenBrightness);
                }
            } else if (audioManager != null) {
                int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // The system volume is read once per gesture and then tracked as a float.
                // Re-reading the integer each time would undo small steps. Example: with max 15
                // and volume 7 (0.4667), adding 0.01 gives 7.15, which rounds back to 7.
                if (volumeLevel < 0) {
                    volumeLevel = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
                }
                float volume = volumeLevel = Math.max(0f, Math.min(1f, volumeLevel + delta));
                // Flag 0 changes the volume without the system volume panel; the view below shows
                // the level instead.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(volume * max), 0);
                if (volumeProgressView != null) {
                    volumeProgressView.setVisibility(View.VISIBLE);
                    volumeProgressView.setProgress(volume);
                }
            }
            return true;
        }
    }
}
