package com.galrodex.videoplayer.presentation.player.util;

/**
 * Controller interface for the video controller
 */
public interface PlayerControls {
    void onPlaybackEnded();
    void onPlayerCreated();
    void onRelease();
    void onReset();
    /**
     * Setters take the target state: true shows the subtitles, shows buffering, shows the retry
     * button or mutes.
     */
    void setSubtitlesShown(boolean show);
    void setBuffering(boolean buffering);
    void setRetryShown(boolean show);
    void setMuteMode(boolean isMute);
}
