/*
 * Base for rows that play a boble's audio. It ties a circular progress ring to the shared app
 * audio player. setValues restores the ring for the item that is currently playing, working out
 * the progress from total and remaining duration. A tap either toggles play and pause through the
 * item's player timer, or makes this item the player's current one and starts an MP3 loader task.
 * The loader shows a spinner and plays on success. Only one loader per holder runs at a time;
 * starting a new one cancels the last.
 */
package com.ixvetro.android.activities.holders;

import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractAuthentifiedActivity;
import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.BobleActivity;
import com.ixvetro.android.activities.holders.publicboble.BobleItem;
import com.ixvetro.android.activities.onair.OnAirActivity;
import com.ixvetro.android.customviews.CircularProgressBar;
import com.ixvetro.android.utils.BobleMP3Loader;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public abstract class AbstractPlayerHolder extends AbstractHolder
{
	/**
	 * Last item bound; a setValues call whose first argument is not a BobleItem keeps the previous
	 * one.
	 */
	protected BobleItem boble;

	@ViewById
	protected ImageView bobleBackground;

	@ViewById
	protected CircularProgressBar playPauseCircularProgressBar;

	@ViewById
	protected ProgressBar loadMp3Progress;

	private AsyncTask<Void, Void, Boolean> mp3Loader;

	public AbstractPlayerHolder(AbstractRequestActivity activity,
			AttributeSet attrs)
	{
		super(activity, attrs);
	}

	/**
	 * play and pause both go through the item's player timer, so they need it to be set.
	 */
	protected void play()
	{
		boble.getBoblePlayerTimer().play();
	}

	protected void pause()
	{
		boble.getBoblePlayerTimer().pause();
	}

	public void backgroundClicked()
	{
		BobleItem bI = IxvetroApplication.ixvetroAudioPlayer.getCurrentBobleItem();
		
		// Toggles only when the player already holds this boble id and the item has a timer. Any
		// other case loads and starts it.
		if(bI != null && boble.getBoblePlayerTimer() != null && (bI == null || bI.getBobleId() == boble.getBobleId()))
		{
    		if (boble.isPaused())
    		{
    			// Remaining equal to total means playback has not begun, so in OnAirActivity the
    			// playlist is first rebuilt from this item.
    			if (boble.totalDuration == boble.remainingDuration && activity instanceof OnAirActivity)
    			{
    				((OnAirActivity) activity).setAsPlayerPlaylistFrom(boble);
    			}
    			play();
    		} else
    		{
    			pause();
    		}
		} else
		{		
			// Counts as a playlist item only in an OnAirActivity that is not a BobleActivity; only
			// that case rebuilds the playlist.
			boolean isPlaylistItem = false;
			if(activity instanceof OnAirActivity)
			{
				isPlaylistItem = true;
				
				if(activity instanceof BobleActivity)
				{
					isPlaylistItem = false;
				} else
				{
					((OnAirActivity) activity).setAsPlayerPlaylistFrom(boble);
				}
			}

			IxvetroApplication.ixvetroAudioPlayer.setBobleItem(boble, isPlaylistItem);
			((AbstractAuthentifiedActivity) activity).playerControlsRefresh();
			
			
			// An earlier load still running is cancelled, so a stale result cannot play over the
			// new item.
			if (mp3Loader != null)
			{
				mp3Loader.cancel(true);
				mp3Loader = null;
			}

			mp3Loader = new PublicBobleHolderLoader(activity, boble);
			mp3Loader.execute();			
		}
	}

	private void setLoadingMp3(boolean loading)
	{
		loadMp3Progress.setVisibility(loading ? View.VISIBLE : View.GONE);
		// The ring's selected state follows the loading state, on while the spinner shows.
		playPauseCircularProgressBar.setSelected(loading);
	}

	@Override
	public void setValues(Object... args)
	{
		if (args[0] instanceof BobleItem)
		{			
			boble = (BobleItem) args[0];
		}

		if (boble != null)
		{
			// Only the item matching the player's current boble id gets its ring state restored;
			// other items are cleared.
			if (IxvetroApplication.ixvetroAudioPlayer.getCurrentBobleItem() != null && boble.getBobleId() == IxvetroApplication.ixvetroAudioPlayer.getCurrentBobleItem().getBobleId())
			{
				boolean bAPlayer = false;
				
				if(boble.getBoblePlayerTimer() != null)
				{
					bAPlayer = true;
				}
				
				Log.v("Ixvetro", "bAPlayer:" + bAPlayer + " bobleDuration:" + boble.getTotalDuration() + " bobleRemaining:" + boble.getRemainingDuration());
				
				if (bAPlayer)
				{
					boble.getBoblePlayerTimer().setActivity(activity);

					if (!boble.isPaused())
					{
						// While playing, remaining is total minus the player's position: total
						// 30000 at position 12000 gives 18000, stored back through
						// replaceBobleItem.
						boble.setRemainingDuration(boble.getTotalDuration()
								- (IxvetroApplication.ixvetroAudioPlayer
										.getCurrentPosition()));
						IxvetroApplication.replaceBobleItem(boble,
								boble.getBobleType());
					}


					float tTotal = (float) boble.getTotalDuration();
					float tSpent = (float) boble.getTotalDuration()
							- (float) boble.getRemainingDuration();
					float tRemain = tTotal - tSpent;
					
					// Fraction played: total 30000, remaining 18000 gives spent 12000 and rat 0.4.
					// The ring starts at 0.4 and animates over the 18000 left.
					float rat = (tSpent * 100.0f / tTotal) / 100.0f;
					// A fully played item (rat 1.0) is shown as an empty ring.
					if (rat == 1.0f)
					{
						rat = 0.0f;
					}
					
					if (!boble.isPaused())
					{										
						Log.v("Ixvetro", "PLAYING bobleId:" + boble.getBobleId() + " tSpent:" + tSpent + " durat:" + tTotal + " tRemain:" + tRemain + " rat:" + rat);				
												
						playPauseCircularProgressBar.setProgress(rat);
						playPauseCircularProgressBar.play((long) tRemain);
					} else
					{
						Log.v("Ixvetro", "PAUSED bobleId:" + boble.getBobleId() + " tSpent:" + tSpent + " durat:" + tTotal + " tRemain:" + tRemain + " rat:" + rat);				
						// When paused the animation stops and the ring holds the fraction already
						// played.
						playPauseCircularProgressBar.stop();
						playPauseCircularProgressBar.setProgress(rat);						
					}
					playPauseCircularProgressBar.invalidate();					
				} else
				{
					Log.v("Ixvetro", "CLEAR - NO PLAYER bobleId:" + boble.getBobleId());				
				}
			} else
			{
				// For an item that is not current, both the spinner and the ring animation are
				// turned off.
				setLoadingMp3(false);
				playPauseCircularProgressBar.stop();
				Log.v("Ixvetro", "CLEAR bobleId:" + boble.getBobleId());				
			}
			
			if(boble.playOnLaunch)
			{
				// The flag is cleared before calling backgroundClicked, so binding the same item
				// again does not start playback again.
				boble.playOnLaunch = false;
				backgroundClicked();
			}
		}
	}

	@Click
	public void playPauseCircularProgressBar()
	{
		backgroundClicked();
	}

    /**
     * Loader that drives this holder's spinner and starts playback once the load is done.
     */
    private class PublicBobleHolderLoader extends BobleMP3Loader
    {
        public PublicBobleHolderLoader(AbstractRequestActivity activity, BobleItem boble)
        {
            super(activity, boble);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            setLoadingMp3(true);
        }

        @Override
        protected Boolean doInBackground(Void ... params)
        {
            // The player is set up from the boble only when the parent load returns true. Either
            // step failing gives false.
            return super.doInBackground(params) && IxvetroApplication.ixvetroAudioPlayer.initFromBoble(boble) ? true : false;
        }

        @Override
        protected void onPostExecute(final Boolean succeed) 
        {
            super.onPostExecute(succeed);

			// The holder may have been rebound to another boble during the load, so the spinner is
			// cleared only if the boble ids still match.
			if(AbstractPlayerHolder.this.boble.getBobleId() == boble.getBobleId())
			{
            	setLoadingMp3(false);
			}

            // On success, playback starts through the loaded boble's player timer.
            if(succeed)
            {
            	boble.getBoblePlayerTimer().play();
            }
        }

    }
}
