package com.cj.videoprogressview;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.moviehub.freemoviesonlinE.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The player's brightness and volume views, drawn for real on a view taller than wide with eight
 * ticks at half progress: the four ticks left run clockwise from 12 o'clock, so one stands at 3
 * o'clock, inside the view's right edge.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgressViewsTest {

    private static Bitmap drawn(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 300);
        Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void lightTicksFollowTheTickCountAndStayInsideATallView() {
        LightProgressView view = new LightProgressView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.lpv_tickCount, "8").build());
        view.setProgress(0.5f);
        // The circle (radius 89 about 100,150) ends at x 189; only the 3 o'clock tick reaches x 196.
        assertEquals(0xFFFFFFFF, drawn(view).getPixel(196, 150));
    }

    @Test
    public void volumeIconThatIsNoBitmapIsLeftOutAndTheTicksStayInsideATallView() {
        VolumeProgressView view = new VolumeProgressView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.vpv_tickCount, "8")
                        .addAttribute(R.attr.vpv_lowIcon, "@drawable/flat_button").build());
        view.onAttachedToWindow();
        view.setProgress(0.5f);
        Bitmap bitmap = drawn(view);
        assertEquals(0xFFFFFFFF, bitmap.getPixel(196, 150));
        assertEquals(0, bitmap.getPixel(100, 150));
    }
}
