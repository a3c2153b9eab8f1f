/*
 * The state is mPaused plus either mStopTimeInFuture while running or mPauseTimeRemaining while
 * paused; timeLeft reads whichever applies, and pause and resume convert one into the other. Ticks
 * are MSG_TICK messages on a main-looper Handler: resumeCountdown queues the first, and each one
 * handled either finishes, waits out the last partial interval, or calls onTick and queues the
 * next. create and pauseCountdown remove queued ticks, and the handler drops any that still arrive
 * while paused.
 */
package com.ixvetro.android.customobjects;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Countdown that can be paused and resumed. While it runs, onTick is called about every
 * countDownInterval with the time left, then onFinish once the time is used up; both run on the
 * main thread. The countdown is made by create(), from mMillisInFuture, and it is then either
 * running or paused depending on runAtStart. Its methods are meant to be called on the main thread.
 */
public abstract class CountDownTimerWithPause {

	private static final int MSG_TICK = 1;

	/**
	 * Length of the countdown that create() builds. A subclass may change it and call create()
	 * again to start over with another length.
	 */
	protected long mMillisInFuture;

	private final long mCountdownInterval;
	private final boolean mRunAtStart;

	/**
	 * Uptime at which the running countdown ends. Meaningless while paused.
	 */
	private long mStopTimeInFuture;

	/**
	 * Time left when the countdown was paused. Meaningless while running.
	 */
	private long mPauseTimeRemaining;

	private boolean mPaused = true;

	/**
	 * Nothing runs until create() is called.
	 *
	 * @param millisInFuture length of the countdown
	 * @param countDownInterval time between two onTick calls
	 * @param runAtStart whether create() starts the countdown or leaves it paused
	 */
	public CountDownTimerWithPause(long millisInFuture, long countDownInterval, boolean runAtStart) {
		mMillisInFuture = millisInFuture;
		mCountdownInterval = countDownInterval;
		mRunAtStart = runAtStart;
		// So timeLeft gives the full length, and timePassed gives 0, before create is called.
		mPauseTimeRemaining = millisInFuture;
	}

	/**
	 * Builds a new countdown of mMillisInFuture, dropping the current one: it is paused with all its
	 * time left, or running when runAtStart was given.
	 */
	public void create() {
		mHandler.removeMessages(MSG_TICK);
		// Forced to paused so that resumeCountdown below restarts even when the old countdown was
		// running, since it does nothing otherwise.
		mPaused = true;
		mPauseTimeRemaining = mMillisInFuture;
		if (mRunAtStart) {
			resumeCountdown();
		}
	}

	/**
	 * Time left, never below 0.
	 */
	public long timeLeft() {
		if (mPaused) {
			return mPauseTimeRemaining;
		}
		// Clamped because the end can pass before the finishing tick is handled: an end of 10 000
		// and a now of 10 050 give 0.
		return Math.max(0, mStopTimeInFuture - SystemClock.elapsedRealtime());
	}

	/**
	 * Time used of the countdown's mMillisInFuture.
	 */
	public long timePassed() {
		return mMillisInFuture - timeLeft();
	}

	/**
	 * Stops the ticks and keeps the time left. Does nothing when already paused.
	 */
	public void pauseCountdown() {
		if (!mPaused) {
			// Read before mPaused changes, because timeLeft uses the end time only while running.
			mPauseTimeRemaining = timeLeft();
			mPaused = true;
			mHandler.removeMessages(MSG_TICK);
		}
	}

	/**
	 * Runs the countdown again from the time left. Does nothing when already running; a countdown
	 * with no time left finishes at once.
	 */
	public void resumeCountdown() {
		if (mPaused) {
			// Example: with 5 000 ms left and a resume at uptime 100 000, the countdown ends at
			// 105 000.
			mStopTimeInFuture = SystemClock.elapsedRealtime() + mPauseTimeRemaining;
			mPaused = false;
			// Sent without delay, but handled on a later pass of the main loop, not inside this
			// call.
			mHandler.sendMessage(mHandler.obtainMessage(MSG_TICK));
		}
	}

	/**
	 * @param millisUntilFinished time left
	 */
	public abstract void onTick(long millisUntilFinished);

	/**
	 * Called once when the time is used up. The countdown is then paused with no time left until
	 * create() builds a new one.
	 */
	public abstract void onFinish();

	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A tick already queued when the countdown was paused is dropped.
			if (mPaused) {
				return;
			}

			long millisLeft = timeLeft();

			if (millisLeft <= 0) {
				// The state is set before onFinish, so a create or resumeCountdown called from
				// onFinish is not undone afterwards.
				mPaused = true;
				mPauseTimeRemaining = 0;
				onFinish();
			} else if (millisLeft < mCountdownInterval) {
				// No tick in the last partial interval: wait for the end.
				sendMessageDelayed(obtainMessage(MSG_TICK), millisLeft);
			} else {
				// Example for the catch-up below: an interval of 1 000 and an onTick taking 2 500
				// give a delay of -1 500, then -500, then 500.
				long lastTickStart = SystemClock.elapsedRealtime();
				onTick(millisLeft);

				// The next tick comes one interval after this one started, skipping whole
				// intervals that onTick took longer than.
				long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();
				while (delay < 0) {
					delay += mCountdownInterval;
				}
				// onTick may have paused the countdown, or paused and resumed it, which already
				// queued the next tick.
				if (!mPaused) {
					// Leaves a single pending tick: a tick queued by a resume inside onTick is
					// replaced by this delayed one.
					removeMessages(MSG_TICK);
					sendMessageDelayed(obtainMessage(MSG_TICK), delay);
				}
			}
		}
	};
}
