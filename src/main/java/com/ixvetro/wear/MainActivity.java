/*
 * Records up to 36 seconds of audio with one button that starts, pauses and resumes, and counts
 * down the remaining seconds on screen. Selecting the button starts or resumes the recorder and a
 * 100 ms Timer that updates timeSpent and stops the recorder at the limit. Unselecting it pauses,
 * cancels the timer and hands the take to finishedRecord. finishedRecord puts the recorder file as
 * an asset at "/boble" through the shared client, then opens BobleActivity with the duration.
 * BobleActivity's result either finishes this screen or resets everything for a new take.
 */
package com.ixvetro.wear;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvetro.ixvetro.R;
import com.ixvetro.wear.utils.IxvetroAudioRecord;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends WakeLockActivity implements View.OnClickListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    private ImageView mButtonRec;
    public static final String EXTRA_SOUND_DURATION = "SOUND_DURATION";
    private TextView mTextTimeSpent;
    private IxvetroAudioRecord mAudioRecord;
    private static final int REQUEST_BOBLE = 1;

    /**
     * Replaced with a new Timer on every start, because a cancelled java.util.Timer cannot
     * schedule tasks again.
     */
    private Timer mRecordTimer = new Timer();

    /**
     * Milliseconds recorded so far; 0 means no take exists yet, which selects start() over
     * resume().
     */
    private long timeSpent = 0;
    /**
     * Wall-clock start moved back by the time already recorded, so elapsed time continues across
     * pauses.
     */
    private long timeStart = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        mAudioRecord = new IxvetroAudioRecord(this);
        mButtonRec = (ImageView) findViewById(R.id.button_rec);
        mTextTimeSpent = (TextView) findViewById(R.id.text_timer);
        mButtonRec.setOnClickListener(this);
        // Full remaining time, shown before any recording.
        mTextTimeSpent.setText("36");
        mTextTimeSpent.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_rec:
                record();
                break;
        }
    }

    public void record() {
        mButtonRec.setSelected(!mButtonRec.isSelected());
        if (mButtonRec.isSelected()) {
            // At or past the 36 000 ms limit, the else branch flips the button back, so a tap
            // records nothing more.
            if (timeSpent < 36 * 1000) {
                if (timeSpent == 0) {
                    mAudioRecord.start();
                } else {
                    mAudioRecord.resume();
                }
                // For example, with 10 000 ms already recorded, timeStart becomes now minus 10
                // 000, so the timer's first reading continues from about 10 000.
                timeStart = System.currentTimeMillis() - timeSpent;
                mTextTimeSpent.setVisibility(View.VISIBLE);
                mRecordTimer = new Timer();
                // Runs every 100 ms on the Timer's own thread; the text update is therefore posted
                // to the UI thread.
                mRecordTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        timeSpent = System.currentTimeMillis() - timeStart;
                        // The button stays selected here; the user's next tap unselects it and
                        // ends the take.
                        if ((timeSpent) >= 36 * 1000) {
                            mAudioRecord.stop();
                            mRecordTimer.cancel();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setTimeRemaining();
                            }
                        });
                    }

                }, 100, 100);
            } else {
                mButtonRec.setSelected(!mButtonRec.isSelected());
            }
        } else {
            // Once the timer has stopped the take at 36 s, the recorder is stopped and the time
            // since then is not recorded time.
            if (mAudioRecord.isRecording()) {
                mAudioRecord.pause();
                timeSpent = System.currentTimeMillis() - timeStart;
            }
            // Also needed when pausing before the limit, since the timer is still running then.
            mRecordTimer.cancel();
            setTimeRemaining();
            finishedRecord();
        }
    }

    private void setTimeRemaining() {

        // Integer division floors the elapsed seconds; for example, 12 500 ms shows 36 - 12 = 24,
        // and 36 050 ms shows 0.
        mTextTimeSpent.setText(String.valueOf(36 - (((int) timeSpent) / 1000)));
    }

    private void finishedRecord() {
        mAudioRecord.stop();

        File file = IxvetroAudioRecord.getRecorderFile(this);
        // Nothing is sent and BobleActivity does not open unless a file exists and some time was
        // recorded.
        if (file.exists() && timeSpent > 0) {
            FileInputStream stream = null;
            try {
                stream = new FileInputStream(file);
                // The array is sized to the whole file, which is sent as a single asset.
                byte[] bytes = new byte[(int) file.length()];
                stream.read(bytes);
                PutDataMapRequest dataMap = PutDataMapRequest.create("/boble");
                dataMap.getDataMap().putAsset("sound", Asset.createFromBytes(bytes));
                PutDataRequest request = dataMap.asPutDataRequest();
                Wearable.DataApi.putDataItem(WearApplication.getGoogleAPIClient(this), request);
                Log.e(TAG, bytes.length + "b sent");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignore) {
                    }
                }
            }
            Intent intent = new Intent(this, BobleActivity.class);
            // Duration in milliseconds, which BobleActivity uses as the playback timeout.
            intent.putExtra(EXTRA_SOUND_DURATION, timeSpent);
            startActivityForResult(intent, REQUEST_BOBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_BOBLE:
                switch (resultCode) {
                    // Posted: the recording is discarded and this screen closes.
                    case RESULT_OK:
                        mAudioRecord.clearAndRelease();
                        finish();
                        break;
                    // Other result codes, such as back, keep the take, so the next tap resumes it.
                    // Clearing sets timeSpent to 0, so the next tap calls start() and the
                    // countdown shows 36.
                    case BobleActivity.RESULT_CLEAR:
                        mButtonRec.setSelected(false);
                        mTextTimeSpent.setVisibility(View.GONE);
                        mAudioRecord.reset();
                        timeSpent = 0;
                        setTimeRemaining();
                        break;
                }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The shared client connects when this screen shows and disconnects only when it is
        // destroyed, since BobleActivity, shown over it, sends through the same client. Each connect
        // reloads the node list.
        if (!WearApplication.getGoogleAPIClient(this).isConnected()) {
            WearApplication.getGoogleAPIClient(this).connect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (WearApplication.getGoogleAPIClient(this).isConnected()) {
            WearApplication.getGoogleAPIClient(this).disconnect();
        }
    }
}
