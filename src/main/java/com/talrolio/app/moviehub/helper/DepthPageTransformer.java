/*
 * Animates ViewPager page changes: the page leaving to the left stays fully shown in place, while
 * a page coming in from the right is pinned over it and fades and shrinks as it moves, and pages
 * more than one page away are hidden.
 */
package com.talrolio.app.moviehub.helper;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DepthPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position < -1) { // [-Infinity,-1)
            page.setAlpha(0);

        } else if (position <= 0) { // [-1,0]
            page.setAlpha(1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);

        } else if (position <= 1) { // (0,1]
            // Counteract the default slide transition
            page.setTranslationX(page.getWidth() * -position);
            //scaling
            page.setAlpha(1 - Math.abs(position));
            // Scale and alpha fall linearly with distance, so at position 0.25 the incoming page
            // is drawn at 75% size and 75% opacity.
            page.setScaleX(1 - Math.abs(position));
            page.setScaleY(1 - Math.abs(position));

        } else { // (1,+Infinity]
            page.setAlpha(0);
        }
    }

}
