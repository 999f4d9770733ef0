package e.a.a.a;

import android.content.Context;
import android.view.accessibility.CaptioningManager;

import com.google.android.exoplayer2.ui.CaptionStyleCompat;

/**
 * Caption-style helper PlayerActivity calls (missing from the recovered sources): the user's system
 * caption settings.
 */
public final class a {

    /** The user's caption font scale (1 when captioning settings are unavailable). */
    public static float a(Context context) {
        CaptioningManager manager = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
        return manager == null ? 1.0f : manager.getFontScale();
    }

    /** The user's caption style ({@link CaptionStyleCompat#DEFAULT} when unavailable). */
    public static CaptionStyleCompat b(Context context) {
        CaptioningManager manager = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
        return manager == null ? CaptionStyleCompat.DEFAULT : CaptionStyleCompat.createFromCaptionStyle(manager.getUserStyle());
    }
}
