package com.galrodex.videoplayer.presentation.player.util;

/**
 * Controller interface for the video controller
 */
public interface PlayerControls {
    void onStop2();
    void onStart2();
    void onRelease();
    void onReset();
    /**
     * Setters take the target state: true pauses, locks, shows or mutes.
     */
    void setPlaybackPaused(boolean pause);
    void setScreenLocked(boolean isLock);
    void setControlsVisible(boolean isVisible);
    void setMuteMode(boolean isMute);
}
