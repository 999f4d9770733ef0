package com.talrolio.app.moviehub.helper;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Handler-driven countdown on SystemClock.elapsedRealtime, so wall-clock changes don't shift it;
 * onTick every countdownInterval ms, then onFinish once the deadline passes.
 */
public abstract class CountdownTimer
{

	private final long millisInFuture;

	private final long countdownInterval;

	private long stopTimeMillis;
	private long millisRemaining;
	private boolean cancelled = false;
	private boolean paused = false;

	public CountdownTimer(long millisInFuture, long countDownInterval)
	{
		this.millisInFuture = millisInFuture;
		this.countdownInterval = countDownInterval;
	}

	public final void cancel()
	{
		// The flag also keeps a tick already being handled from posting the next one.
		tickHandler.removeMessages(1);
		cancelled = true;
	}
	
	public boolean isPaused(){
		return paused;
	}

	public abstract void onFinish();

	public abstract void onTick(long millisRemaining);

	/**
	 * Pause the Countdown Timer
	 * 
	 * @return time remaining when paused in milliseconds
	 */
	public long pause()
	{
		// Saved so resume can rebuild the deadline; e.g. stop at 10000 and now 7000 gives 3000 ms
		// remaining.
		millisRemaining = stopTimeMillis - SystemClock.elapsedRealtime();
		tickHandler.removeMessages(1);
		paused = true;
		return millisRemaining;
	}

	/**
	 * Resume the Countdown Timer
	 * 
	 * @return time remaining when resumed in milliseconds
	 */
	public long resume()
	{
		// Moves the deadline forward by the paused time; 3000 ms left resumed at 20000 gives a
		// deadline of 23000.
		stopTimeMillis = millisRemaining + SystemClock.elapsedRealtime();
		paused = false;
		tickHandler.sendMessage(tickHandler.obtainMessage(1));
		return millisRemaining;
	}

	public final synchronized CountdownTimer start()
	{
		// A zero or negative duration finishes at once and posts no messages.
		if (millisInFuture <= 0)
		{
			onFinish();
			return this;
		}
		stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
		tickHandler.sendMessage(tickHandler.obtainMessage(1));
		cancelled = false;
		paused = false;
		return this;
	}

	public void setmPaused(boolean paused)
	{
		this.paused = paused;
	}

	/**
	 * Created with the no-argument constructor, so it binds to the Looper of the thread that
	 * constructs the timer; that thread must have one.
	 */
	private Handler tickHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			synchronized (CountdownTimer.this)
			{

				// A paused timer drops the pending message; resume posts a fresh one.
				if (paused == true)
					return;
				final long millisLeft = stopTimeMillis - SystemClock.elapsedRealtime();

				if (millisLeft <= 0)
				{
					onFinish();
				}
				else if (millisLeft < countdownInterval)
				{
					// no tick, just delay until done
					sendMessageDelayed(obtainMessage(1), millisLeft);
				}
				else
				{
					// Interval 1000 with an onTick taking 2300 ms gives delay -1300; the loop adds
					// 1000 twice, so the next tick comes in 700 ms, aligned to the interval.
					long lastTickStart = SystemClock.elapsedRealtime();
					onTick(millisLeft);

					// take into account user's onTick taking time to execute
					long delay = lastTickStart + countdownInterval - SystemClock.elapsedRealtime();

					// special case: user's onTick took more than interval to
					// complete, skip to next interval
					while (delay < 0)
						delay += countdownInterval;

					if (!cancelled)
						sendMessageDelayed(obtainMessage(1), delay);
				}
			}
		}
	};
}
