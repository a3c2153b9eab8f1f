/*
 * Counts down a recording with 1 ms ticks and shows the whole seconds left in a TextView, while
 * starting, pausing, resuming and stopping the audio recorder and circular progress bar in step.
 * The last remaining time seen is kept in a field. pause returns it, and resume starts a fresh
 * CountDownTimer from it that forwards its ticks and finish back to this one.
 */
package com.ixvetro.android.customobjects;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.ixvetro.android.activities.recorder.RecorderActivity;
import com.ixvetro.android.customviews.CircularProgressBar;
import com.ixvetro.ixvetro.R;

public class BobleRecorderTimer extends CountDownTimer {

	/**
	 * 36 seconds in milliseconds; isFirstStart compares the remaining time against it.
	 */
	public static final int DURATION = 36*1000;
	public static final int MIN_DURATION= 500;
	
    private long millisUntilFinished;
    private final TextView timerTextView;
	private final CircularProgressBar recordProgressBar;
    private final Context context;
    private final IxvetroAudioRecord audioRecorder;
    private CountDownTimer resumedTimer;
	   
    public static BobleRecorderTimer newInstance(long millisInFuture,
    			Context context, TextView timerTextView, CircularProgressBar recordProgressBar, IxvetroAudioRecord audioRecorder) {
        return new BobleRecorderTimer(millisInFuture, context, timerTextView, recordProgressBar, audioRecorder);
    }

    private BobleRecorderTimer(long millisInFuture,
            Context context, TextView timerTextView, CircularProgressBar recordProgressBar, IxvetroAudioRecord audioRecorder) {
       super(millisInFuture, 1);
       millisUntilFinished = millisInFuture;
       this.context = context;
       this.timerTextView = timerTextView;
       this.recordProgressBar = recordProgressBar;
       this.audioRecorder = audioRecorder;
       // Integer division truncates, so 35999 ms left shows as 35.
       timerTextView.setText(""+(int)(millisUntilFinished/1000));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.millisUntilFinished = millisUntilFinished;
        timerTextView.setText(""+(int)(this.millisUntilFinished/1000));
     }

    @Override
    public void onFinish() {
    	this.stop();
     }
    
    /**
     * With a null recorder, play, pause and resume do nothing, though stop still updates the
     * views.
     */
    public void play() {
    	if(audioRecorder != null) {
    		audioRecorder.start();
    		this.start();
    		recordProgressBar.play(millisUntilFinished);
    	}
    }
    
    public long pause() {
    	if(audioRecorder != null) {
    		this.cancel();
    		if(resumedTimer != null) resumedTimer.cancel();
    		recordProgressBar.pause();
    		audioRecorder.pause();
    	}
    	return millisUntilFinished;
    }
    
    public void resume() {
    	if(audioRecorder != null) {
    		// A CountDownTimer cannot be restarted partway, so resuming builds a second timer for
    		// the remaining time. pause and stop cancel both timers.
    		resumedTimer = new CountDownTimer(millisUntilFinished, 1) {
    			@Override
    			public void onTick(long millisLeft) {
    				BobleRecorderTimer.this.onTick(millisLeft);
    			}

    			@Override
    			public void onFinish() {
    				BobleRecorderTimer.this.onFinish();
    			}
    		}.start();
    		recordProgressBar.play(millisUntilFinished);
    		audioRecorder.resume();
    	}
    }
    
    public void stop() {
        this.cancel();
        if(resumedTimer != null) resumedTimer.cancel();
        recordProgressBar.stop();
        if(audioRecorder != null) audioRecorder.stop();
        ((RecorderActivity)context).setViewsVisibility(View.VISIBLE);
        timerTextView.setText(context.getString(R.string.recorder_countdown_end_value));
        recordProgressBar.setSelected(false);
        recordProgressBar.setEnabled(false);
    }
    
    public boolean isFirstStart() {
    	// True only before the first tick of a timer built with the full DURATION.
    	return millisUntilFinished == DURATION;
    }
    
}
