/*
 * Extends WebView so that touch events belonging to a double tap are consumed and never reach the
 * page. Other touches from the primary pointer go on to normal WebView handling. A GestureDetector
 * listener records when a double tap happens. onTouchEvent then checks that record against the
 * system double-tap timeout to decide whether to swallow each event.
 */
package com.talrolio.app.moviehub.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import obfuscated.strings.decoder.StringDecoder;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class HelpWebView extends WebView
{

	static
	{
		StringDecoder.decode(2376369055928962075L);
		ViewConfiguration.getDoubleTapTimeout();
	}

	private GestureDetector gestureDetector;
	/**
	 * Shared between the listener and onTouchEvent. The listener sets it on a double tap, and it
	 * is cleared only once the timeout has passed.
	 */
	private AtomicBoolean doubleTapped = new AtomicBoolean(false);
	private AtomicLong lastDoubleTapTime = new AtomicLong(0l);
	public HelpWebView(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		gestureDetector = new GestureDetector(context, new DoubleTapListener());
	}

	private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onDoubleTap(MotionEvent event)
		{
			doubleTapped.set(true);
			lastDoubleTapTime.set(System.currentTimeMillis());
			return true;
		}
		@Override
		public boolean onDoubleTapEvent(MotionEvent event)
		{
			doubleTapped.set(true);
			lastDoubleTapTime.set(System.currentTimeMillis());
			return true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		
			// Make sure we are processing a touch event from the primary pointer
			int motionEventIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			// Only the pointer with id 0 is handled. Events from any other pointer are reported as
			// consumed and never reach the WebView.
			int motionEventId = event.getPointerId(motionEventIndex);
			if (motionEventId == 0)
			{
				gestureDetector.onTouchEvent(event);

				// Example with a 300 ms timeout: a touch 200 ms after the last double tap is
				// swallowed, while a touch 400 ms after it clears the flag and goes to the
				// WebView.
				if (doubleTapped.get() == true)
				{
					// detect double tap timeout expiration
					if (System.currentTimeMillis() - lastDoubleTapTime.get() <= ViewConfiguration.getDoubleTapTimeout())
					{
						// consume this event as double tap
						return true;
					}
					else
					{
						doubleTapped.set(false);
					}
				}

				return super.onTouchEvent(event);
			}
			return true;
	}
}
