package com.galrodex.videoplayer.presentation.player.util;

import android.content.Context;
import android.view.accessibility.CaptioningManager;

import com.google.android.exoplayer2.ui.CaptionStyleCompat;

/**
 * The user's system caption settings, which PlayerActivity applies to the subtitles.
 */
public final class CaptionSettings {

    /** The user's caption font scale (1 when captioning settings are unavailable). */
    public static float fontScale(Context context) {
        CaptioningManager manager = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
        return manager == null ? 1.0f : manager.getFontScale();
    }

    /** The user's caption style ({@link CaptionStyleCompat#DEFAULT} when unavailable). */
    public static CaptionStyleCompat userStyle(Context context) {
        CaptioningManager manager = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
        return manager == null ? CaptionStyleCompat.DEFAULT : CaptionStyleCompat.createFromCaptionStyle(manager.getUserStyle());
    }
}
