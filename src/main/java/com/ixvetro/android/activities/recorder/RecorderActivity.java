/*
 * Runs the first recorder step: tapping the circular progress bar starts or pauses recording
 * through BobleRecorderTimer, limited to 36000 ms. Recorded audio in boble.wav under the files dir
 * can be played back, cleared, or sent on with nextView. currentTimerValue holds the remaining
 * milliseconds; time spent is 36000 minus that value, is saved on the recorded boble, and is
 * restored to redraw progress. Recording and playback each request audio focus with their own
 * listener, and losing focus pauses recording or stops playback. While recording, the music stream
 * is set to maximum volume and pause restores the previous level.
 */
package com.ixvetro.android.activities.recorder;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.customobjects.BobleRecorderTimer;
import com.ixvetro.android.customobjects.IxvetroAudioRecord;
import com.ixvetro.android.customviews.CircularProgressBar;
import com.ixvetro.android.requests.IxvetroSyncManagerTokenRequestRunnable;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.ixvetro.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.recorder)
public class RecorderActivity extends AbstractRecorderActivity {

  /*------------------------------------------------------------------*\
  |* Attributes
  \*------------------------------------------------------------------*/

  // Maximum recording duration in milliseconds
  private static final long                            RECORDER_AUDIO_TIMEOUT = 36000L;

  /**
   * True between play() and pause(); flipped by recordProgressBar and cleared by onPause,
   * nextView, focus loss and clear().
   */
  @InstanceState
  protected boolean                                    isRecording        = false;

  /**
   * One player serves every playback, is reset before each one and is released in onDestroy.
   */
  private MediaPlayer                                 audioPlayer             = new MediaPlayer();
  @ViewById
  public TextView                                      nextView;
  @ViewById
  public TextView                                      countDown;
  /**
   * Rebuilt in onResume, in play() when resuming, and in clear(), each time from
   * currentTimerValue, so a restarted timer counts down only the time left.
   */
  private BobleRecorderTimer                           bobleRecorderTimer = null;

  @ViewById
  public ImageView                                     playBobleTextView;
  @ViewById
  public ImageView                                     clearBobleTextView;
  @ViewById
  public TextView                                      playBobleLabel, clearBobleLabel;
  @ViewById
  public ImageView                                     closeView;
  @ViewById
  public CircularProgressBar                           recordProgressBar;

  /**
   * Music volume saved by play() before it is raised; pause() and play()'s failure path put it
   * back.
   */
  private int                                          mSaveStreamVolume;

  /**
   * Remaining milliseconds; pause() refreshes it from the timer and clear() resets it to 36000.
   */
  @InstanceState
  protected long                                       currentTimerValue  = RECORDER_AUDIO_TIMEOUT;
  
  /**
   * Playback focus: transient or permanent loss stops playback, while a can-duck loss is ignored.
   */
  private AudioManager.OnAudioFocusChangeListener afPlayerChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		    public void onAudioFocusChange(int focusChange) {

		        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
		            focusChange == AudioManager.AUDIOFOCUS_LOSS) {
		        	
		            if (audioPlayer.isPlaying()){
		            	audioPlayer.stop();
		            }
		            
		            
		        } 
		    }
		};

  private AudioManager.OnAudioFocusChangeListener	afRecordChangeListener	= new AudioManager.OnAudioFocusChangeListener() {
																public void onAudioFocusChange(int focusChange) {

																	// Recording focus loss pauses the way a manual tap
																	// does, but without the tracking event.
																	if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS) {

																		pause();
																		isRecording = false;
																	}
																}
															};

	/*------------------------------------------------------------------*\
   |* Overridden Methods
   \*------------------------------------------------------------------*/

  @Override
  protected void onResume() {
    super.onResume();

    // An empty audio record is created only when none exists and recording may resume; otherwise
    // it stays null and the timer below gets null.
    if (IxvetroApplication.ixvetroAudioRecord == null) {
      if (IxvetroApplication.recorderSyncManager.canResumeRecord) {
        // Initiate a new empty ixvetroAudioRecord 
        IxvetroApplication.ixvetroAudioRecord = new IxvetroAudioRecord();
      }
    }

    // The timer is rebuilt on every resume so it starts from the saved remaining time.
    bobleRecorderTimer = BobleRecorderTimer.newInstance(currentTimerValue, this, countDown, recordProgressBar, IxvetroApplication.ixvetroAudioRecord);
  }

  @Override
  protected void onReceiveBobleCreationComplete() {
    super.onReceiveBobleCreationComplete();
  }

  @Override
  protected void restoreDatasFromFile() {
    // Restore previous datas
    if (IxvetroApplication.recorderSyncManager.getRecordedBoble().getTimeSpent() > 0) {
      // Example: 12000 ms spent gives 24000 ms remaining, 33.33 percent, and progress 0.333.
      currentTimerValue = RECORDER_AUDIO_TIMEOUT - IxvetroApplication.recorderSyncManager.getRecordedBoble().getTimeSpent();
      float percentage = IxvetroApplication.recorderSyncManager.getRecordedBoble().getTimeSpent() * 100f / RECORDER_AUDIO_TIMEOUT;
      recordProgressBar.setProgress(percentage / 100);
      setViewsVisibility(View.VISIBLE);
      nextView.setVisibility(View.VISIBLE);

      // Recorded time without an in-memory audio record cannot be continued; canResumeRecord false
      // makes a bar tap show an alert instead of recording.
      if( IxvetroApplication.ixvetroAudioRecord == null ) {
    	  IxvetroApplication.recorderSyncManager.canResumeRecord = false;  
      }
      
    }
  }

  @Override
  protected void saveDatasIntoFile() {
    // The reverse of restoreDatasFromFile: 24000 ms remaining is stored as 12000 ms spent.
    IxvetroApplication.recorderSyncManager.getRecordedBoble().setTimeSpent(RECORDER_AUDIO_TIMEOUT - currentTimerValue);
    super.saveDatasIntoFile();
  }

  @Override
  protected void sendConfirmation() {
    // Nothing to confirm at the recording step
  }

  @Override
  public void makeRefreshRequest() {
    // A refresh here only asks the sync manager to prepare.
    IxvetroApplication.recorderSyncManager.prepare();
  }

  /*------------------------------------------------------------------*\
   |* Listeners
   \*------------------------------------------------------------------*/

  @Click
  public void closeView() {
    closeButton();
  }
  
  @Click
  public void recordProgressBar() {

	  // Taps while playback is running are ignored.
	  if(!audioPlayer.isPlaying()){
		  if( IxvetroApplication.recorderSyncManager.canResumeRecord){
			      if (isRecording) {
			        pause();

			        IxvetroApplication.track(getResources().getString(R.string.tags_recorder_pause_rec));
			      }
			      else {
			        play();

			        IxvetroApplication.track(getResources().getString(R.string.tags_recorder_rec_boble));
			      }
			      // The flag is flipped after pause() or play(), and it selects which of the two
			      // runs on the next tap.
			      isRecording = !isRecording;

			      if (isRecording) {
			        Log.v("Ixvetro", "Audio changed");
			      }	  
		  } else {
			  // Recording is blocked once canResumeRecord is false, which restoreDatasFromFile
			  // sets and clearBobleTextView resets.
			  createAlertDialog("", getString(R.string.recorder_can_not_resume_pre_kill_record), getString(R.string.dialog_ok)).show();
		  }
	  }

  }
  @Click
  public void playBobleTextView() {

    IxvetroApplication.am.requestAudioFocus(afPlayerChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

    // Playback starts only when nothing is playing and nothing is recording.
    if (!audioPlayer.isPlaying() && !isRecording) {
      try {
        // reset returns the player to idle so a new data source can be set for every replay.
        audioPlayer.reset();

        String path = IxvetroApplication.ixvetroApplicationContext.getFilesDir() + "/boble.wav";
        File file = new File(path);

        FileInputStream fileInputStream = new FileInputStream(file);
        // The player takes the file descriptor, so the stream can be closed once prepare has
        // returned.
        audioPlayer.setDataSource(fileInputStream.getFD());

        audioPlayer.prepare();
        fileInputStream.close();

        audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
          @Override
          public void onCompletion(MediaPlayer mp) {
            // Focus is given back when playback ends on its own.
            IxvetroApplication.am.abandonAudioFocus(afPlayerChangeListener);
          }
        });
        audioPlayer.start();
      }
      catch (IllegalArgumentException e) {
        e.printStackTrace();
      }
      catch (SecurityException e) {
        e.printStackTrace();
      }
      catch (IllegalStateException e) {
        e.printStackTrace();
      }
      catch (IOException e) {
        e.printStackTrace();
      }

      IxvetroApplication.track(getResources().getString(R.string.tags_recording_play_boble));
    }

  }

  @Click
  public void clearBobleTextView() {
    // clear() resets the timer and audio record; the bar is re-enabled because play()'s failure
    // path disables it, and resuming is allowed again.
    clear();
    setViewsVisibility(View.GONE);
    nextView.setVisibility(View.GONE);
    // Enable the recording
    recordProgressBar.setEnabled(true);
    IxvetroApplication.recorderSyncManager.canResumeRecord = true;
    // Take care about MediaPlayer
    if (audioPlayer.isPlaying()) {
      audioPlayer.stop();
    }

    clearAudioRequest();

    IxvetroApplication.track(getResources().getString(R.string.tags_recording_clear_boble));
  }

  public void clearAudioRequest() {
    // Clear audio request
    if (IxvetroApplication.recorderSyncManager.makeSendAudioRequest != null) {
      // Only when a send-audio request exists: its payload is dropped and its state set back to
      // MUST_SYNC.
      IxvetroApplication.recorderSyncManager.makeSendAudioRequest.b64Data = null;
      IxvetroApplication.recorderSyncManager.makeSendAudioRequest.requestState = IxvetroSyncManagerTokenRequestRunnable.RequestState.MUST_SYNC;
    }
  }

  @Click
  public void nextView() {
    Log.v("Ixvetro", "nextView");

    // Recording is paused first so currentTimerValue is up to date before the duration check.
    if (isRecording) {
      isRecording = false;
      pause();
    }

    // Check the boble is ok
    long duration = RECORDER_AUDIO_TIMEOUT - currentTimerValue;
    // Example: 34000 ms remaining means 2000 ms recorded, and anything under MIN_DURATION shows a
    // toast and stays on this screen.
    if (duration < BobleRecorderTimer.MIN_DURATION) {
      Toast.makeText(this, getResources().getString(R.string.recorder_boble_too_short), Toast.LENGTH_SHORT).show();
      Log.d("Ixvetro", "Boble too short: duration=" + duration + "ms");
    }
    else {
      try {

        // The whole WAV is read into memory and Base64 encoded; on IOException or OutOfMemoryError
        // nothing is sent and no next screen opens.
        byte[] audioBytesData = IxvetroUtils.readFileBytes(IxvetroApplication.ixvetroApplicationContext.getFilesDir() + "/boble.wav");
        String b64Audio = Base64.encodeToString(audioBytesData, Base64.DEFAULT);  
        
        IxvetroApplication.recorderSyncManager.sendAudio(b64Audio);

        // Reply mode always goes to the private screen with the group id and title; otherwise the
        // recorded boble's private flag picks the screen.
        if(isReplyMode()) {
	        PrivateRecorderActivity_.intent(this).groupId(groupId).groupTitle(groupTitle).start();	        	
        } else {
	        if (IxvetroApplication.recorderSyncManager.getRecordedBoble().isPrivate()) {
	          PrivateRecorderActivity_.intent(this).start();
	        }
	        else {
	          PublicRecorderActivity_.intent(this).start();
	        }        	
        }
        
      }
      catch (IOException e) {
        Log.e("Ixvetro","IOException: " + e.toString());
      } catch (OutOfMemoryError e) {
        Log.e("Ixvetro","OutOfMemoryError: " + e.toString());
      }

      
      // Tracked even when reading or encoding the file failed.
      IxvetroApplication.track(getResources().getString(R.string.tags_recorder_next_page));
    }
  }

  /*------------------------------------------------------------------*\
   |* Private Methods
   \*------------------------------------------------------------------*/

  @UiThread
  public void play() {
	  
	  // Focus is taken before recording so other audio stops, and selecting the bar shows the
	  // recording state.
	  IxvetroApplication.am.requestAudioFocus(afRecordChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	  recordProgressBar.setSelected(true);

	  // Save the previous Volume level
      mSaveStreamVolume = IxvetroApplication.am.getStreamVolume(AudioManager.STREAM_MUSIC);
      
    try {
    	IxvetroApplication.am.setStreamVolume(AudioManager.STREAM_MUSIC, IxvetroApplication.am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
      
      // The first start plays the timer; later starts build a new timer from the remaining time,
      // resume it and hide the play and clear controls while recording.
      if (bobleRecorderTimer.isFirstStart()) {
        bobleRecorderTimer.play();

        nextView.setVisibility(View.VISIBLE);
      }
      else {
        bobleRecorderTimer = BobleRecorderTimer.newInstance(currentTimerValue, this, countDown, recordProgressBar, IxvetroApplication.ixvetroAudioRecord);
        bobleRecorderTimer.resume();
        
        setViewsVisibility(View.GONE);
        nextView.setVisibility(View.VISIBLE);
      }
    } catch(IllegalStateException e) {
    	// On failure the recording UI is disabled, volume restored, the activity closed and a
    	// toast shown.
    	e.printStackTrace();
    	
    	setViewsVisibility(View.GONE);
        nextView.setVisibility(View.GONE);
        recordProgressBar.setSelected(false);
        recordProgressBar.setEnabled(false);
        IxvetroApplication.am.setStreamVolume(AudioManager.STREAM_MUSIC, mSaveStreamVolume, 0);
        
        finish();
        
        // The device configuration does not allow recording
    	Toast.makeText(RecorderActivity.this, getString(R.string.recorder_configuration_too_low), Toast.LENGTH_LONG).show();
    }
  }

  public void pause() {
	 // Restores the volume saved by play(), gives up focus, keeps the timer's remaining time and
	 // shows the play and clear controls; callers set isRecording themselves.
	 IxvetroApplication.am.setStreamVolume(AudioManager.STREAM_MUSIC, mSaveStreamVolume, 0);
	 IxvetroApplication.am.abandonAudioFocus(afRecordChangeListener);
	 recordProgressBar.setSelected(false);
	 currentTimerValue = bobleRecorderTimer.pause();
	 setViewsVisibility(View.VISIBLE);
  }

  public void clear() {
    // The old timer is stopped and the old audio record released before fresh ones replace them,
    // and the new timer starts at the full 36000 ms.
    IxvetroApplication.am.abandonAudioFocus(afRecordChangeListener);
    isRecording = false;
    bobleRecorderTimer.stop();
    if (IxvetroApplication.ixvetroAudioRecord != null) {
      IxvetroApplication.ixvetroAudioRecord.release();
    }
    IxvetroApplication.ixvetroAudioRecord = new IxvetroAudioRecord();
    currentTimerValue = RECORDER_AUDIO_TIMEOUT;
    bobleRecorderTimer = BobleRecorderTimer.newInstance(currentTimerValue, this, countDown, recordProgressBar, IxvetroApplication.ixvetroAudioRecord);
    
  }

  /**
   * Play and clear buttons and their labels always change together; nextView is handled separately
   * by callers.
   */
  public void setViewsVisibility(int visibility) {
    playBobleTextView.setVisibility(visibility);
    playBobleLabel.setVisibility(visibility);
    clearBobleTextView.setVisibility(visibility);
    clearBobleLabel.setVisibility(visibility);
  }

  @Override
  protected void onPause() {
    // Leaving the screen pauses recording and stops playback, and both focus holds are returned.
    if (isRecording) {
      isRecording = false;
      pause();
    }

    if(audioPlayer.isPlaying()){
    	audioPlayer.stop();
    }
    IxvetroApplication.am.abandonAudioFocus(afPlayerChangeListener);
    
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    // The player is released only here, so it must not be used after this point.
    audioPlayer.release();
    super.onDestroy();
  }

  @Override
  public void finish() {
    super.finish();
    // This animation applies to every finish, including the one in play()'s failure path.
    overridePendingTransition(R.anim.scale_in, R.anim.slide_down_out);
  }

}
