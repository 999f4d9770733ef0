/*
 * A ViewPager that ignores touch swipes, so pages change only through code, and whose page-change
 * animation runs at a fixed speed. The constructor finds ViewPager's internal scroller by
 * reflection and replaces it with one that makes every scroll last 350 ms.
 */
package com.talrolio.app.moviehub.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import obfuscated.strings.decoder.StringDecoder;

import java.lang.reflect.Field;

public class NonSwipeableViewPager extends ViewPager
{
	public NonSwipeableViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.replaceScroller();
	}

	private void replaceScroller()
	{
		try
		{
			// If the field cannot be found or set, the exception is printed and the default
			// scroller remains. Paging still works, only at the normal speed.
			Field myField = ViewPager.class.getDeclaredField(StringDecoder.decode(2376369004389354523L));
			myField.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(this.getContext());
			myField.set(this, scroller);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returning false from both touch handlers keeps drags from turning pages, but setCurrentItem
	 * still animates through the replaced scroller.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		// Never allow swiping to switch between pages
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Never allow swiping to switch between pages
		return false;
	}


	public class FixedSpeedScroller extends Scroller
	{

		FixedSpeedScroller(Context context)
		{
			super(context, new DecelerateInterpolator());
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration)
		{
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, 350);
		}
	}

}
