/*
 * Drives playback of one boble against a countdown that mirrors the audio position. play or
 * playFrom takes audio focus, rebuilds the countdown when stopped, resumes it, and then starts the
 * shared application player, which seeks using the boble's remaining duration. Each 1 ms tick
 * writes the time left back into the boble and republishes it through
 * IxvetroApplication.replaceBobleItem. pause freezes both the countdown and the player, and a
 * finished countdown runs stop, which puts the remaining time back to the full duration. Losing
 * audio focus pauses.
 */
package com.ixvetro.android.customobjects;

import android.media.AudioManager;
import android.util.Log;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.holders.publicboble.BobleItem;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.android.requests.impl.PutListeningPrivateBobleIxvetroRequest;
import com.ixvetro.android.requests.impl.PutListeningPublicBobleIxvetroRequest;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.ixvetro.R;

public class BoblePlayerTimer extends CountDownTimerWithPause {
	
	private BobleItem boble;
	private AbstractRequestActivity activity;
	/**
	 * Starts true and turns false only on the first tick, so a playFrom issued before any tick
	 * still rebuilds the countdown.
	 */
	private boolean stopped = true;
	private long duration;

    
    public BoblePlayerTimer (BobleItem boble, long millisInFuture, AbstractRequestActivity activity) {
       super(millisInFuture, 1, false);
       this.boble = boble;
       this.duration = millisInFuture;
       this.activity = activity;
       create();
    }
    
    public void setActivity(AbstractRequestActivity activity) {
    	this.activity = activity;
    }
   

    @Override
    public void onTick(long millisUntilFinished) {
    	this.boble.setRemainingDuration(this.timeLeft());
    	IxvetroApplication.replaceBobleItem(this.boble, this.boble.getBobleType());
    	stopped = false;
     }

    @Override
    public void onFinish() {
    	stop();
     }
    
    /**
     * Always starts from the beginning through playFrom(0). The listening request goes out only
     * when connected, while the tracking call runs either way, with its tag picked by boble type.
     */
    public void play() {
        Log.v("Ixvetro", "play bobleId:"+this.boble.getBobleId()+" timePassed:" + this.timePassed() + " duration:"+this.duration);
    	playFrom(0);
    	//send 'listening event' request
    	if(IxvetroUtils.isConnected(this.activity)) {
    		 IxvetroTokenRequestRunnable request;
    		 if(this.boble.getBobleType() == BobleItem.BobleType.PUBLIC_BOBLE) {
    			request = new PutListeningPublicBobleIxvetroRequest(this.activity, boble.getBobleId()+"");
    		 } else {
    			request = new PutListeningPrivateBobleIxvetroRequest(this.activity, boble.getBobleId()+"");
    		 }
        	Log.d("Ixvetro","request : "+request.toString()+" requestId:"+request.getRequestId());
    		IxvetroApplication.iclient.sendRequestRunnable(request);
    	}
    	IxvetroApplication.track(this.activity.getString(this.boble.getBobleType() == BobleItem.BobleType.PRIVATE_BOBLE ? R.string.tags_private_bobles_feed_play : R.string.tags_on_air_play_boble));
    }
    
    public void playFrom(int millis) {
    	IxvetroApplication.am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

    	// When stopped, the countdown is rebuilt to cover what is left after the offset. With
    	// duration 10000 and millis 3000 it is set to 7000, so timeLeft is 7000, and the player
    	// seeks to 3000 if the boble's total equals duration. When not stopped, millis is ignored
    	// and the countdown resumes where it paused.
    	if(this.stopped) {
    		mMillisInFuture = duration - millis;
	        create();
	        Log.v("Ixvetro", "RESET COUNTDOWN bobleId:"+this.boble.getBobleId());
    	}
        IxvetroApplication.replaceBobleItem(this.boble, this.boble.getBobleType());
        resumeCountdown();
        // IxvetroAudioPlayer.start() seeks to total minus remaining duration, so this must come
        // before the player start below.
        this.boble.setRemainingDuration(this.timeLeft());
        IxvetroApplication.ixvetroAudioPlayer.start();
    }
    
    public void pause() {
    	IxvetroApplication.am.abandonAudioFocus(afChangeListener);
        IxvetroApplication.replaceBobleItem(this.boble, this.boble.getBobleType());
        pauseCountdown();
        IxvetroApplication.ixvetroAudioPlayer.pause();
        Log.v("Ixvetro", "pause bobleId:"+this.boble.getBobleId()+" timeSpent:"+timePassed());
    }
    
    public void stop() {
        Log.v("Ixvetro", "stop bobleId:"+this.boble.getBobleId());
    	IxvetroApplication.am.abandonAudioFocus(afChangeListener);
    	// Only the countdown and audio focus are handled here; the player is not called, so audio
    	// halts only where the caller or the player itself does so.
    	pauseCountdown();
    	stopped = true;
        this.boble.setRemainingDuration(duration);
        IxvetroApplication.replaceBobleItem(this.boble, this.boble.getBobleType());
    }
    
    public boolean isStopped() {
    	return this.stopped;
    }
    
    
    private AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
	    @Override
	    public void onAudioFocusChange(int focusChange) {
	        // Both permanent and transient loss pause; nothing here resumes playback when focus
	        // returns.
	        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
	        	pause();
	        }
	    }
	};
}
