/*
 * Extends MediaPlayer to play one walkthrough slide's audio at a time and broadcast start, pause
 * and stop events to registered listeners. setBoble tears down whatever was loaded, then
 * synchronously loads and prepares the new slide's audio; start, pause and stop act only once that
 * preparation has succeeded. Listeners receive the current slide with each event, and natural
 * completion of the clip is reported as a stop.
 */
package com.ixvetro.android.activities.walkthrough;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WalkthroughPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener {

	private WalkthroughBoble mBoble;
	private List<WalkthroughPlayerListener> mPlayerListeners = new ArrayList<WalkthroughPlayerListener>();

	/**
	 * Tracks whether playback is paused so setBoble knows to stop before resetting.
	 */
	private boolean mIsPaused = false;
	/**
	 * Set only after prepare succeeds and cleared by reset; the overridden start, pause and stop
	 * do nothing while it is false.
	 */
	private boolean mIsPrepared = false;

	public WalkthroughPlayer() {
		super();
		super.setOnCompletionListener(this);
	}
	
	/**
	 * Wraps any listener passed in, so the player's own onCompletion still runs after it and
	 * completion keeps reaching the walkthrough listeners.
	 */
	public void setOnCompletionListener(final OnCompletionListener listener) {
		super.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (listener!=null) {
					listener.onCompletion(mp);
				}
				WalkthroughPlayer.this.onCompletion(mp);
			}
		});
	}

	@Override
	public void start() throws IllegalStateException {
		if (mIsPrepared) {
			super.start();
			mIsPaused = false;
			for (WalkthroughPlayerListener playerListener : mPlayerListeners) {
				playerListener.onWalkthroughPlayerStart(mBoble);
			}
		}
	}

	public void start(Context context, WalkthroughBoble boble) {
		setBoble(context, boble);
		start();
	}

	@Override
	public void pause() throws IllegalStateException {
		if (mIsPrepared) {
			super.pause();
			mIsPaused = true;
			for (WalkthroughPlayerListener playerListener : mPlayerListeners) {
				playerListener.onWalkthroughPlayerPause(mBoble);
			}
		}
	}
	
	@Override
	public void stop() throws IllegalStateException {
		if (mIsPrepared) {
			super.stop();
			mIsPaused = false;
			for (WalkthroughPlayerListener playerListener : mPlayerListeners) {
				playerListener.onWalkthroughPlayerStop(mBoble);
			}
		}
	}

	/**
	 * On reaching the end of the clip, listeners get a stop event, which hides the progress ring
	 * and shows the play button again.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		mIsPaused = false;
		for (WalkthroughPlayerListener playerListener : mPlayerListeners) {
			playerListener.onWalkthroughPlayerStop(mBoble);
		}
	};

	@Override
	public void reset() {
		super.reset();
		mIsPrepared = false;
	}
	
	
	public boolean isCurrentBoble(WalkthroughBoble boble) {
		return (mBoble != null) && mBoble.equals(boble);
	}

	/**
	 * Switching slides while one plays runs pause (listeners get pause), then stop (listeners get
	 * stop), then reset, so the previous slide's fragment returns to its idle state before the new
	 * source loads.
	 */
	public void setBoble(Context context, WalkthroughBoble boble) {
		if (isPlaying()) {
			pause();
		}
		if (mIsPaused) {
			stop();
		}
		if (mIsPrepared) {
			reset();
		}

		mBoble = boble;

		// On any of these failures the error is printed and mIsPrepared stays false, so a
		// following start() silently does nothing.
		try {
			if (mBoble != null) {
				setDataSource(context, Uri.parse(mBoble.getAudioUri()));
				prepare();
				mIsPrepared = true;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void addWalkthroughPlayerListener(WalkthroughPlayerListener walkthroughPlayerListener) {
		mPlayerListeners.add(walkthroughPlayerListener);
	}

	public void removeWalkthroughPlayerListener(WalkthroughPlayerListener walkthroughPlayerListener) {
		mPlayerListeners.remove(walkthroughPlayerListener);
	}
}
