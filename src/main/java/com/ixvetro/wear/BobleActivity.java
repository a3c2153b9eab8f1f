/*
 * Shows the screen for a finished recording, where the user can clear it, post it, choose share
 * targets or play it back. Each click goes through onClick, which sends "/post" or "/play"
 * messages to the first connected node through the shared client from WearApplication. Outcomes go
 * back to MainActivity through setResult. The share targets are two booleans that ShareActivity
 * sets by returning a bit mask as its result code; they feed the post payload and preselect
 * ShareActivity. Playback state is the play view's selected flag, which a delayed runnable clears
 * after the recorded duration.
 */
package com.ixvetro.wear;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.activity.ConfirmationActivity;
import android.util.Log;
import android.view.View;

import com.ixvetro.ixvetro.R;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

public class BobleActivity extends WakeLockActivity implements View.OnClickListener {

    private static final String TAG = BobleActivity.class.getSimpleName();
    private View mClear, mPost, mShare, mPlay;
    /**
     * Length of the recording in milliseconds, read from the launching intent and used as the
     * delay before the play view is unselected.
     */
    private long soundDuration;
    public static final int REQUEST_SHARE = 0;
    /**
     * Offset from RESULT_FIRST_USER so it cannot collide with RESULT_OK or RESULT_CANCELED;
     * MainActivity checks for it to reset the recorder.
     */
    public static final int RESULT_CLEAR = RESULT_FIRST_USER + 1;
    private Handler handler = new Handler();
    /**
     * Unselects the play view once the recording's length has passed, so the button returns to
     * paused without any reply from the handheld.
     */
    private Runnable setPausedRunnable = new Runnable() {
        @Override
        public void run() {
            mPlay.setSelected(false);
        }
    };
    private boolean shareOnFacebook = false, shareOnTwitter = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras; MainActivity.finishedRecord puts the duration
        // there.
        soundDuration = getIntent().getExtras().getLong(MainActivity.EXTRA_SOUND_DURATION);

        setContentView(R.layout.boble_activity);
        mClear = findViewById(R.id.boble_clear);
        mPost = findViewById(R.id.boble_post);
        mShare = findViewById(R.id.boble_share);
        mPlay = findViewById(R.id.boble_play);
        mClear.setOnClickListener(this);
        mPost.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mPlay.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Looked up on every click; it is null while the node list is not loaded or is empty, and
        // then post and play send nothing.
        Node handheldNode = WearApplication.getNodeAt(0);
        switch (view.getId()) {

            case R.id.boble_clear:
                Log.i(TAG, "Clear");
                setResult(RESULT_CLEAR);
                finish();
                break;
            case R.id.boble_post:
                Log.i(TAG, "Post");
                // send on, for twitter and facebook
                byte[] payload = new byte[]{
                        (byte) (shareOnFacebook ? 1 : 0),
                        (byte) (shareOnTwitter ? 1 : 0)
                };
                // Byte 0 is the Facebook flag and byte 1 the Twitter flag, each 1 or 0; for
                // example, choosing only Twitter gives {0, 1}.
                if (handheldNode != null) {
                    Wearable.MessageApi.sendMessage(WearApplication.getGoogleAPIClient(this),
                            handheldNode.getId(), "/post", payload);
                }

                // The confirmation and RESULT_OK follow even when no node was found; MainActivity
                // then releases the recording and finishes.
                showConfirm(ConfirmationActivity.SUCCESS_ANIMATION, getString(R.string.posted));
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.boble_share:
                Log.i(TAG, "Share");
                share();
                break;
            case R.id.boble_play:
                Log.i(TAG, "Play/Pause");
                if (handheldNode != null) {
                    Wearable.MessageApi.sendMessage(WearApplication.getGoogleAPIClient(this),
                            handheldNode.getId(), "/play", new byte[0]);
                }
                // Both taps send the same "/play" message. A second tap before the delay ends
                // removes the pending runnable, so an old timeout cannot unselect a later playback
                // early.
                mPlay.setSelected(!mPlay.isSelected());
                if (mPlay.isSelected()) {
                    handler.postDelayed(setPausedRunnable, soundDuration);
                } else {
                    handler.removeCallbacks(setPausedRunnable);
                }
                showConfirm(ConfirmationActivity.OPEN_ON_PHONE_ANIMATION, null);
                break;
        }
    }


    /**
     * Preselects ShareActivity with the current choices; for example, Facebook alone gives masks 1
     * and both targets give 3.
     */
    private void share() {
        Intent intent = new Intent(this, ShareActivity.class);
        int masks = 0;
        if (shareOnFacebook) {
            masks |= ShareActivity.MASK_FACEBOOK;
        }
        if (shareOnTwitter) {
            masks |= ShareActivity.MASK_TWITTER;
        }
        intent.putExtra(ShareActivity.EXTRA_MASKS, masks);
        startActivityForResult(intent, REQUEST_SHARE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // share result
            case REQUEST_SHARE:
                // ShareActivity returns the mask as the result code and sets it on create and on
                // every toggle, so leaving with back still reports the current choice; 3 sets both
                // flags and 0 clears both.
                shareOnFacebook = ((resultCode & ShareActivity.MASK_FACEBOOK) == ShareActivity.MASK_FACEBOOK);
                shareOnTwitter = ((resultCode & ShareActivity.MASK_TWITTER) == ShareActivity.MASK_TWITTER);
                Log.d(TAG, "facebook:" + shareOnFacebook + " twitter:" + shareOnTwitter);
                break;
        }
    }

    /**
     * The play case passes a null message, so only the animation is requested.
     */
    private void showConfirm(int type, String message) {
        Intent intent = new Intent(this, ConfirmationActivity.class);
        intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, type);
        intent.putExtra(ConfirmationActivity.EXTRA_MESSAGE, message);
        startActivity(intent);
    }
}
