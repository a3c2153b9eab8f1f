/*
 * Plays a playlist of bobles from cached audio files on a MediaPlayer and keeps each boble's
 * paused flag and remaining duration in step with playback. Callers fill the playlist with
 * setPlaylist or setBobleItem, load the selected item with initFromBoble, and start it through its
 * BoblePlayerTimer, which in turn calls start here. start seeks to total minus remaining duration,
 * so a paused boble resumes where it left off. On completion the next item is selected and fetched
 * by NextBobleLoader, which prepares it and starts its timer. State changes refresh
 * IxvetroApplication.adapter and broadcast PLAY_PAUSE_REFRESH.
 */
package com.ixvetro.android.customobjects;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RemoteViews;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.holders.publicboble.BobleItem;
import com.ixvetro.android.utils.BobleMP3Loader;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.ixvetro.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class IxvetroAudioPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener {
	private final ArrayList<BobleItem> playlist = new ArrayList<BobleItem>();
	/**
	 * Index into playlist, or -1 when nothing is selected. clearPlaylist resets it, and
	 * setPlaylist leaves it at -1 until setBobleItem selects an item.
	 */
	private int currentBobleIndex = -1;
	private boolean showPlayMenuItem = false;
	private AbstractRequestActivity activity;
	
	public IxvetroAudioPlayer () {
		// Registered through super so the wrapping override below is bypassed; passing this to the
		// override would run onCompletion twice per completion.
		super.setOnCompletionListener(this);
	}
	
	public void setActivity(AbstractRequestActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public void setOnCompletionListener(final OnCompletionListener listener) {
		// Wraps any outside listener so that it runs first and the playlist advance in
		// onCompletion still follows. A null listener leaves only the advance.
		super.setOnCompletionListener(new OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				if(listener != null)
					listener.onCompletion(mp);
				
				IxvetroAudioPlayer.this.onCompletion(mp);
			}
		});

	}
	
	public BobleItem getCurrentBobleItem() {
		// Null when the list is empty, when nothing is selected (-1), or when the index is past
		// the end.
		return !playlist.isEmpty() && currentBobleIndex > -1 && playlist.size() > currentBobleIndex ? playlist.get(currentBobleIndex) : null;
	}
	
	/**
	 * Stops the current boble's timer and resets the player to idle before selecting. With
	 * preserveIndex false, the playlist becomes just this item at index 0. With true, the item is
	 * looked up by indexOf, so one not in the playlist leaves the index at -1.
	 */
	public void setBobleItem(BobleItem bobleItem, boolean preserveIndex) {
		synchronized (this) {
			BobleItem currentBoble = getCurrentBobleItem();
			if(currentBoble != null) {
				stopBoble(currentBoble);
			}
			this.reset();
			
			if(!preserveIndex) {
				this.clearPlaylist();
				playlist.add(bobleItem);
			}
			
			currentBobleIndex = playlist.indexOf(bobleItem);
			Log.i("Ixvetro", "setBobleItem "+currentBobleIndex+"/"+playlist.size());
		}
	}
	
	public boolean isShowPlayMenuItem() {
		return showPlayMenuItem;
	}
	public void setShowPlayMenuItem(boolean showPlayMenuItem) {
		this.showPlayMenuItem = showPlayMenuItem;
	}
	
	/**
	 * Reads the boble's file from the activity's cache directory and prepares it synchronously; a
	 * positive duration seeds the boble's durations and republishes it. Returns false for null, on
	 * any exception, or when the duration is not positive. In the non-null failing cases the
	 * player is reset and the current playlist item, not necessarily the argument, is fetched
	 * again by NextBobleLoader, whose success path calls this method once more.
	 */
	public boolean initFromBoble (BobleItem boble) {
		boolean complete = false;
        if (boble != null) {
        	try {
		    	FileInputStream fis = new FileInputStream(this.activity.getCacheDir().getAbsolutePath() + File.separatorChar + boble.getFileName());
		        this.setDataSource(fis.getFD());
		        this.prepare();
		        fis.close();
				
				int totalDuration = this.getDuration();
				if(totalDuration > 0) {
					boble.initDurations(totalDuration);
					
					IxvetroApplication.replaceBobleItem(boble, boble.getBobleType());
		        	Log.v("Ixvetro", "initDuration bobleId:"+boble.bobleId+" duration:"+totalDuration);
		        	complete = true;
				}
        	} catch(Exception e) {
        		e.printStackTrace();
        		complete = false;
        	}
        	
        	//load the current boble again if it could not be prepared
        	if(!complete) {
        		this.reset();
        		NextBobleLoader task = new NextBobleLoader(activity, getCurrentBobleItem());
				task.execute();
        	}
        } else {
        	Log.e("Ixvetro", "Missing argument");
        }
        
        return complete;
	}

	/**
	 * Exceptions from seeking or starting are caught and printed, so callers never receive the
	 * IllegalStateException in the signature.
	 */
	@Override
	public void start() throws IllegalStateException {
		synchronized (this) {
			try {
				BobleItem currentBoble = getCurrentBobleItem();
				if(currentBoble != null) {
					setShowPlayMenuItem(true);
					// With total 20000 and remaining 15000 the seek goes to 5000; when remaining
					// equals total it goes to 0.
					int seekToValue = (int)currentBoble.getTotalDuration() - (int)currentBoble.getRemainingDuration();
					Log.v("Ixvetro", "seekToValue:"+seekToValue);
					this.seekTo(seekToValue);
					currentBoble.setPaused(false);
					IxvetroApplication.adapter.notifyDataSetChanged();
					IxvetroUtils.broadcastEvent(this.activity, "PLAY_PAUSE_REFRESH");
					showNotif();
				}
				// Runs even when no boble is selected, in which case no seek or refresh happens
				// first.
				super.start();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void pause() throws IllegalStateException {
		// Pausing the player first fixes getCurrentPosition, so the remaining time computed below
		// matches where the audio stopped: total 20000 and position 5000 leave 15000.
		// BoblePlayerTimer.pause calls this after pausing its countdown, so this value is the one
		// that stays.
		super.pause();
		BobleItem currentBoble = getCurrentBobleItem();
		if(currentBoble != null) {
			currentBoble.setPaused(true);
			currentBoble.setRemainingDuration(currentBoble.getTotalDuration() - getCurrentPosition());
		}
		IxvetroApplication.adapter.notifyDataSetChanged();
		IxvetroUtils.broadcastEvent(this.activity, "PLAY_PAUSE_REFRESH");
	}

	private void showNotif () {
	}
	
	public void stopAll () {
		synchronized (this) {
			// The current item is read before clearPlaylist sets the index to -1, after which
			// getCurrentBobleItem would return null.
			BobleItem boble = getCurrentBobleItem();
			clearPlaylist();
			stopBoble(boble);
			this.reset();
			Log.v("Ixvetro", "Force stop listening to record");
		    setShowPlayMenuItem(false);
		    IxvetroUtils.broadcastEvent(this.activity, "PLAY_PAUSE_REFRESH");
		}
	}
	
	/**
	 * When another item follows, setBobleItem with preserveIndex true selects it by indexOf, and
	 * NextBobleLoader fetches, prepares and plays it; after the last item the playlist is cleared.
	 * With index -1 and a non-empty list, canGoNext is true and playback moves to index 0.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		BobleItem currentBoble = getCurrentBobleItem();
		stopBoble(currentBoble);
		if(canGoNext()) {
			IxvetroUtils.broadcastEvent(activity, "PLAY_PAUSE_REFRESH");
			
			setBobleItem(playlist.get(currentBobleIndex+1), true);
			NextBobleLoader task = new NextBobleLoader(activity, getCurrentBobleItem());
			task.execute();
		} else {
			clearPlaylist();
			IxvetroUtils.broadcastEvent(activity, "PLAY_PAUSE_REFRESH");
		}
		
	}
	
	/**
	 * Replaces the list but leaves nothing selected; callers pick an item afterwards with
	 * setBobleItem(item, true).
	 */
	public void setPlaylist(ArrayList<BobleItem> bobles) {
		synchronized (this) {
			Log.i("Ixvetro", "setPlaylist: "+bobles.size());
			BobleItem currentBoble = getCurrentBobleItem();
			if(currentBoble != null) {
				stopBoble(currentBoble);
			}
			this.reset();
			clearPlaylist();
			playlist.addAll(bobles);
		}
	}
	
	private boolean canGoNext() {
		// True when a later index exists: with 3 items, indices 0 and 1 can advance and index 2
		// cannot.
		return !playlist.isEmpty() && currentBobleIndex < playlist.size()-1;
	}
	
	private void clearPlaylist() {
		playlist.clear();
		currentBobleIndex = -1;
	}
	
    /**
     * Builds and posts one ongoing notification with a custom RemoteViews layout under
     * NOTIFICATION_ID. Title, text, image and transport flags are stored in fields. They are
     * applied to the view whenever it exists, and getNotificationView applies the stored values
     * when it creates the view. Changes reach the shade only through updateNotification or the
     * image load, and setIntentClass reads the outer player's activity.
     */
    public class TouchableNotificationHelper {
        private static final int NOTIFICATION_ID = 9914162;

        private NotificationManager mNotificationManager;
        protected Notification mNotification;
        private Context context;
        protected PendingIntent mContentIntent;

        protected String mNotificationTitle = "Playing";
        protected String mNotificationText = "Boble";
        protected Uri mNotificationImageUrl;
        protected int mTransportControlFlags = -1;
        private RemoteViews mNotificationView;

        @SuppressWarnings("deprecation")
        public TouchableNotificationHelper(Context context) {
            this.context = context.getApplicationContext();
            PackageManager pm = context.getPackageManager();

            mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The default content intent brings the app's launcher activity to the front, clearing
            // activities above it and reusing the top instance.
            Intent resumeActivityIntent = pm.getLaunchIntentForPackage(context.getPackageName());
            resumeActivityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resumeActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mContentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, resumeActivityIntent, 0);
        }

        protected void updateNotification() {
            mNotificationManager.notify(NOTIFICATION_ID, getNotification());
        }

        public void onTitleChanged(String title) {
            mNotificationTitle = title;
            setTextViewText(R.id.notif_player_notification_title, title);
        }

        public void onArtistChanged(String artist) {
            mNotificationText = artist;
            setTextViewText(R.id.notif_player_notification_text, artist);
        }

        public void onAlbumArtChanged(Uri url) {
            mNotificationImageUrl = url;
            setImageViewUri(R.id.notif_player_notification_image, mNotificationImageUrl);
        }

        public void onAudioStarted() {
            onAudioResumed();
        }

        /**
         * Dropping the cached Notification makes the next getNotification build a new one, while
         * the RemoteViews and stored fields are kept.
         */
        public void onAudioStopped() {
            mNotificationManager.cancel(NOTIFICATION_ID);
            mNotification = null;
        }

        public void onAudioPaused() {
            setImageViewResource(R.id.notif_player_play_pause_button, R.drawable.ic_menu_play_active);
        }

        public void onAudioResumed() {
            setImageViewResource(R.id.notif_player_play_pause_button, R.drawable.ic_menu_pause_active);
        }

        /**
         * Enables the skip and back buttons only when the matching RemoteControlClient bits are
         * set. -1 marks flags that were never given, and the value is stored so that a view built
         * later applies it.
         */
        public void onTransportControlFlagsChanged(int transportControlFlags) {
            mTransportControlFlags = transportControlFlags;
            if (mNotificationView == null)
                return;
            
            if ((transportControlFlags & RemoteControlClient.FLAG_KEY_MEDIA_NEXT) == 0) {
                setViewEnabled(R.id.notif_player_skip_button, false);
            } else {
                setViewEnabled(R.id.notif_player_skip_button, true);
            }
            
            if ((transportControlFlags & RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS) == 0) {
                setViewEnabled(R.id.notif_player_back_button, false);
            } else {
                setViewEnabled(R.id.notif_player_back_button, true);
            }
        }

        @SuppressLint("NewApi")
        protected Notification getNotification() {
            // The builder calls getNotificationView while mNotification is still null, so the
            // image call made there returns early; the image is therefore applied again here once
            // mNotification exists. On API 16 and up, the same RemoteViews also serves as the
            // expanded view.
            if (mNotification == null) {
                mNotification = buildNotification();

                if (Build.VERSION.SDK_INT >= 16) {
                    mNotification.bigContentView = getNotificationView();
                }

                if (mNotificationImageUrl != null)
                    setImageViewUri(R.id.notif_player_notification_image, mNotificationImageUrl);
            }
            return mNotification;
        }
        /**
         * getNotification must have run first, since this writes into mNotification. Request code
         * 777 with FLAG_UPDATE_CURRENT replaces the extras of an earlier PendingIntent with that
         * code, and the fromPlayerNotification extra lets the target tell it was opened from the
         * notification.
         */
        public void setIntentClass(Class<? extends Activity> intentClass) {
        	final Intent i = new Intent(activity, intentClass);
        	i.putExtra("fromPlayerNotification", true);
            mContentIntent = PendingIntent.getActivity(context, 777, i, PendingIntent.FLAG_UPDATE_CURRENT);
	        mNotification.contentIntent = mContentIntent;

        }

        protected RemoteViews getNotificationView() {
            if (mNotificationView == null) {
                mNotificationView = buildNotificationView();

                setListeners(mNotificationView);
                mNotificationView.setTextViewText(R.id.notif_player_notification_title, mNotificationTitle);
                mNotificationView.setTextViewText(R.id.notif_player_notification_text, mNotificationText);

                if (mNotificationImageUrl != null)
                    setImageViewUri(R.id.notif_player_notification_image, mNotificationImageUrl);

                if (mTransportControlFlags != -1)
                    onTransportControlFlagsChanged(mTransportControlFlags);
            }
            return mNotificationView;
        }

        protected void setListeners(RemoteViews view) {
            view.setOnClickPendingIntent(R.id.notif_player_skip_button, getMediaButtonPendingIntent(KeyEvent.KEYCODE_MEDIA_NEXT));
            view.setOnClickPendingIntent(R.id.notif_player_play_pause_button, getMediaButtonPendingIntent(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
            view.setOnClickPendingIntent(R.id.notif_player_stop_button, getMediaButtonPendingIntent(KeyEvent.KEYCODE_MEDIA_STOP));
            view.setOnClickPendingIntent(R.id.notif_player_back_button, getMediaButtonPendingIntent(KeyEvent.KEYCODE_MEDIA_PREVIOUS));
        }

        protected RemoteViews buildNotificationView() {
            return new RemoteViews(context.getPackageName(), R.layout.notification_player);
        }

        /**
         * PendingIntent matching ignores extras, so the key code doubles as the request code to
         * keep the four button intents apart. Each one broadcasts ACTION_MEDIA_BUTTON with a
         * key-up event for its code.
         */
        private PendingIntent getMediaButtonPendingIntent(int keycode) {
            Intent intent = new Intent(context, BroadcastReceiver.class);
            intent.setAction(Intent.ACTION_MEDIA_BUTTON);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, keycode));
            return PendingIntent.getBroadcast(context, keycode, intent, 0);
        }

        protected Notification buildNotification() {
            return getNotificationBuilder().getNotification();
        }

        protected Notification.Builder getNotificationBuilder() {
            // Ongoing and not auto-cancelled, so it stays until onAudioStopped cancels it.
            // setOnlyAlertOnce keeps reposts under the same id from alerting again.
            return new Notification.Builder(context)
                    .setAutoCancel(false)
                    .setSmallIcon(R.drawable.notif_player_ic_notification)
                    .setTicker("Playing: " + mNotificationTitle)
                    .setContent(getNotificationView())
                    .setContentIntent(mContentIntent)
                    .setOngoing(true)
                    .setWhen(0)
                    .setOnlyAlertOnce(true);
        }

        /**
         * This and the setters below do nothing until getNotificationView has built the
         * RemoteViews.
         */
        protected void setTextViewText(int id, String text) {
            if (mNotificationView == null)
                return;
            mNotificationView.setTextViewText(id, text);
        }

        protected void setViewEnabled(int viewId, boolean enabled) {
            if (mNotificationView == null)
                return;
            mNotificationView.setBoolean(viewId, "setEnabled", enabled);
        }

        protected void setViewVisibility(int viewId, int visible) {
            if (mNotificationView == null)
                return;
            mNotificationView.setViewVisibility(viewId, visible);
        }

        protected void setImageViewResource(int id, int resourceId) {
            if (mNotificationView == null) {
                return;
            }
            mNotificationView.setImageViewResource(id, resourceId);
        }

        protected void setImageViewUri(int id, Uri contentUri) {
            // The Picasso call needs both the view and the Notification it reposts, so without
            // either the image stays only in mNotificationImageUrl.
            if (mNotificationView == null || contentUri == null || mNotification == null) {
                return;
            }
            // Picasso loads the image asynchronously and posts the notification again under
            // NOTIFICATION_ID when it arrives.
            Picasso.with(context).load(contentUri)
                    .into(mNotificationView, id, NOTIFICATION_ID, mNotification);
        }
        
        
    }
	
	/**
	 * After BobleMP3Loader finishes, a true result prepares whatever item is current at that
	 * moment and starts it through BoblePlayerTimer.play. That call starts from the beginning and
	 * sends the listening request; failures are only logged.
	 */
	private class NextBobleLoader extends BobleMP3Loader {
		public NextBobleLoader(AbstractRequestActivity activity, BobleItem boble) {
			super(activity, boble);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result) {
				if(initFromBoble(getCurrentBobleItem())) {
					getCurrentBobleItem().getBoblePlayerTimer().play();
				} else {
					Log.e("Ixvetro", "IxvetroAudioPlayer.initFromBoble failed");
				}
			} else {
				Log.e("Ixvetro", "IxvetroAudioPlayer.NextBobleTask failed");
			}
		}
		
		
	}
	
	/**
	 * Marks the boble paused and stops its timer only if it is running, which resets its remaining
	 * duration to the full length. The adapter is refreshed even for a null boble.
	 */
	private void stopBoble(BobleItem boble) {
		if(boble != null) {
			boble.setPaused(true);
			if(boble.getBoblePlayerTimer() != null && !boble.getBoblePlayerTimer().isStopped()) {
				boble.getBoblePlayerTimer().stop();
			}
		}
		IxvetroApplication.adapter.notifyDataSetChanged();
	}
}
