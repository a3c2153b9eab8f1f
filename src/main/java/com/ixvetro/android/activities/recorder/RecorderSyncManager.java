/*
 * Drives the upload of one recorded boble through a chain of asynchronous server requests. Prepare
 * obtains a message token, audio and picture are then sent under that token, and a public or
 * private confirmation goes out once both sends are SYNCED. Each request is sent through
 * requestActivityContext, and its outcome comes back as a broadcast that one of the receivers
 * registered in the constructor handles. Each success receiver restarts whichever later step was
 * waiting on it. The token, base64 payloads, audio and picture RequestStates, confirm flags and
 * per-step retry counters tie the steps together, can be saved to and restored from Cache, and are
 * reset by clearManager after a confirmed publish.
 */
package com.ixvetro.android.activities.recorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.holders.publicboble.BobleItem;
import com.ixvetro.android.activities.holders.publicboble.BobleItem.BobleType;
import com.ixvetro.android.requests.IxvetroSyncManagerTokenRequestRunnable.RequestState;
import com.ixvetro.android.requests.impl.ConfirmationPrivateBobleRequest;
import com.ixvetro.android.requests.impl.ConfirmationPublicBobleRequest;
import com.ixvetro.android.requests.impl.MakePrepareBobleRequest;
import com.ixvetro.android.requests.impl.MakeSendAudioRequest;
import com.ixvetro.android.requests.impl.MakeSendPictureRequest;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.android.utils.Cache;
import com.ixvetro.android.utils.facebook.FacebookUtils;
import com.ixvetro.android.utils.twitter.TwitterUtils;
import com.ixvetro.app.thrift.data.IxvetroException;
import com.ixvetro.app.thrift.data.TBoble;
import com.ixvetro.ixvetro.R;
import com.ixvetro.android.requests.IxvetroRequestErrorCode;

/**
 * The store for prepare/sendAudio/sendPicture requests.
 */
public class RecorderSyncManager {

    /**
     * Broadcast action names. The constructor registers one receiver for each success and failure
     * action. SHOW_PUBLISH_BOBLE_FAILURE_DIALOG is broadcast by this class whenever a step runs
     * out of retries.
     */
    public static final String CONFIRM_PRIVATE_FAILURE = "CONFIRM_PRIVATE_FAILURE";
    public static final String CONFIRM_PRIVATE_SUCCESS = "CONFIRM_PRIVATE_SUCCESS";
    public static final String CONFIRM_PUBLIC_FAILURE = "CONFIRM_PUBLIC_FAILURE";
    public static final String CONFIRM_PUBLIC_SUCCESS = "CONFIRM_PUBLIC_SUCCESS";
    public static final String PREPARE_FAILURE = "PREPARE_FAILURE";
    public static final String PREPARE_SUCCESS = "PREPARE_SUCCESS";
    public static final String SENDAUDIO_FAILURE = "SENDAUDIO_FAILURE";
    public static final String SENDAUDIO_SUCCESS = "SENDAUDIO_SUCCESS";
    public static final String SENDPICTURE_FAILURE = "SENDPICTURE_FAILURE";
    public static final String SENDPICTURE_SUCCESS = "SENDPICTURE_SUCCESS";
    public static final String SHOW_PUBLISH_BOBLE_FAILURE_DIALOG = "SHOW_PUBLISH_BOBLE_FAILURE_DIALOG";

    /**
     * Sends every request, and is the Context for Cache save/delete and for the REC_REFRESH and
     * BOBLE_DELETED broadcasts. It stays null until setRequestActivityContext is called. prepare
     * skips sending while it is null, but the other send paths call it directly.
     */
    public AbstractRequestActivity requestActivityContext = null;

    /**
     * Holds the boble's metadata (description, location, tags, group, recipients), which
     * retryPublishConfirmPublic and retryPublishConfirmPrivate read to build a fresh confirmation
     * request. It is also the object written to Cache by saveRecorderBoble.
     */
    private RecordedBoble recordedBoble = null;
    /**
     * Null means no prepare has succeeded yet, or the server rejected the last token. While it is
     * null, sendAudio and sendPicture only mark their request MUST_SYNC, and prepare sends only
     * while it is null.
     */
    private String prepareBobleMessageToken = null;
    /**
     * Consumed only on the prepareFailure path while a publish is pending. Outside publishing,
     * prepare is retried on a timer without touching this counter.
     */
    private int prepareRetryCount = MAX_RETRY_COUNT;

    /**
     * MakeSendAudio object that retain data about sendAudio progress.
     */
    public MakeSendAudioRequest makeSendAudioRequest = new MakeSendAudioRequest();

    /**
     * Last payload passed to sendAudio. It is kept so that failure retries, retryPublishAudio and
     * prepareSuccess can resend it.
     */
    private String base64AudioToSend = null;
    private int sendAudioRetryCount = MAX_RETRY_COUNT;

    /**
     * MakeSendPicture object that retain data about sendPicture progress.
     */
    public MakeSendPictureRequest makeSendPictureRequest = new MakeSendPictureRequest(null);

    private String base64ImageToSend = null;
    /**
     * Becomes true only when a picture send succeeds while base64ImageToSend is non-null. Every
     * sendPicture call sets it back to false. It reaches the server as the string "true" or
     * "false" in the confirmation request.
     */
    private boolean isSendPicture = false;
    private int sendPictureRetryCount = MAX_RETRY_COUNT;

    private ConfirmationPublicBobleRequest confirmationPublicBobleRequest = null;
    /**
     * Set by confirmPublicBoble even when the confirmation cannot be sent yet. It marks a pending
     * publish that the prepare, audio and picture success receivers act on. The same applies to
     * the private flag below.
     */
    private boolean userWantConfirmPublicBoble = false;
    private int confirmationPublicBobleRetryCount = MAX_RETRY_COUNT;

    private ConfirmationPrivateBobleRequest confirmationPrivateBobleRequest = null;
    private boolean userWantConfirmPrivateBoble = false;
    private int confirmationPrivateBobleRetryCount = MAX_RETRY_COUNT;

    /**
     * Read only by confirmPublicSuccess, to decide whether to share the published boble. A private
     * publish ignores them.
     */
    private boolean userWantPostOnFacebook = false;
    private boolean userWantPostOnTwitter = false;

    /**
     * Set back to true by clearManager once a publish finishes.
     */
    public boolean canResumeRecord = true;

    /**
     * Used with a post-decrement test (count-- > 0). Starting at 2, the first failure tests 2 and
     * retries, the second tests 1 and retries, and the third tests 0 and broadcasts the failure
     * dialog. That gives two retries per step before the user is told.
     */
    private static final int MAX_RETRY_COUNT = 2;

    private static final int PUBLISH_PUBLIC_SUCCESS_TOAST_DURATION = 3000;
    private static final int PUBLISH_PRIVATE_SUCCESS_TOAST_DURATION = 3000;

    /**
     * The receiver fields are initialised before this body runs, so every receiver passed in here
     * is already non-null. The receivers are registered before the saved boble is restored.
     */
    public RecorderSyncManager(Context context) {
        Log.v("Ixvetro", "New RecorderSyncManager");

        IxvetroUtils.registerBroadcastReceiver(context, prepareSuccess, PREPARE_SUCCESS);
        IxvetroUtils.registerBroadcastReceiver(context, prepareFailure, PREPARE_FAILURE);

        IxvetroUtils.registerBroadcastReceiver(context, sendAudioSuccess, SENDAUDIO_SUCCESS);
        IxvetroUtils.registerBroadcastReceiver(context, sendPictureSuccess, SENDPICTURE_SUCCESS);

        IxvetroUtils.registerBroadcastReceiver(context, sendAudioFailure, SENDAUDIO_FAILURE);
        IxvetroUtils.registerBroadcastReceiver(context, sendPictureFailure, SENDPICTURE_FAILURE);

        IxvetroUtils.registerBroadcastReceiver(context, confirmPublicSuccess, CONFIRM_PUBLIC_SUCCESS);
        IxvetroUtils.registerBroadcastReceiver(context, confirmPublicFailure, CONFIRM_PUBLIC_FAILURE);

        IxvetroUtils.registerBroadcastReceiver(context, confirmPrivateSuccess, CONFIRM_PRIVATE_SUCCESS);
        IxvetroUtils.registerBroadcastReceiver(context, confirmPrivateFailure, CONFIRM_PRIVATE_FAILURE);

        // Restoring a cached boble also puts the audio and picture requests into MUST_SYNC, so the
        // next successful prepare resends them.
        recordedBoble = readSavedRecorderBoble(context);
    }

    /**
     * Update reference to activity that will trigger prepare/sendAudio/sendPicture requests.
     *
     * @param arActivity Activity from where the send are triggered, activity are used as progress listeners.
     */
    public void setRequestActivityContext(AbstractRequestActivity arActivity) {
        // Only makeSendAudioRequest is given the activity here. The other requests receive it when
        // they are built or sent.
        Log.v("Ixvetro", "updateRequestActivityContext");
        requestActivityContext = arActivity;

        makeSendAudioRequest.activity = requestActivityContext;
    }

    // Prepare section

    /**
     * Send a MakePrepareBobleRequest if we don't already have a message token.
     */
    public void prepare() {
        // If we don't have already a messageToken we ask for one
        if (prepareBobleMessageToken == null && requestActivityContext != null) {
            // A prepare that is still in flight does not block another call, because the token
            // stays null until prepareSuccess runs.
            Log.v("Ixvetro", "[RecorderSyncManager] No token, preparing");
            requestActivityContext.sendRequest(new MakePrepareBobleRequest(requestActivityContext));
        } else
            Log.v("Ixvetro", "[RecorderSyncManager] Already a token, aborting prepare");
    }

    /**
     * Broadcast receiver for prepare success.
     */
    private BroadcastReceiver prepareSuccess = new BroadcastReceiver() {

        // The order matters. The token is stored first, so the pending confirmation request can be
        // given it. Waiting audio and picture sends are restarted next. The confirmation is
        // attempted last, and confirmPublicBoble/confirmPrivateBoble send it only once both states
        // are SYNCED; otherwise they just keep it pending.
        @Override
        public void onReceive(Context context, Intent intent) {

            // Set prepareBobleMessageToken
            prepareBobleMessageToken = (String) intent.getExtras().getSerializable("EVENT_OBJECT_KEY");

            // Set confirmation message token while waiting sendAudio/Picture Token
            if (userWantConfirmPublicBoble) {
                // After a restore from Cache, only the confirm flags survive and the request is
                // null. retryPublishConfirmPublic then rebuilds the request from recordedBoble
                // with the new token. An existing request keeps its other fields and only has its
                // token replaced.
                if (confirmationPublicBobleRequest == null)
                    retryPublishConfirmPublic();
                else
                    confirmationPublicBobleRequest.setMessageToken(prepareBobleMessageToken);
            } else if (userWantConfirmPrivateBoble) {
                if (confirmationPrivateBobleRequest == null)
                    retryPublishConfirmPrivate();
                else
                    confirmationPrivateBobleRequest.setMessageToken(prepareBobleMessageToken);
            }

            Log.v("Ixvetro", "[RecorderSyncManager] Prepare request succeed with token : " + prepareBobleMessageToken);

            // Audio send was waiting for message token
            if (makeSendAudioRequest.requestState == RequestState.MUST_SYNC) {
                Log.v("Ixvetro", "[RecorderSyncManager] Prepare request succeed with audio must be synchronised, resend audio");
                sendAudio(base64AudioToSend);
            }

            // Picture send was waiting for message token
            if (makeSendPictureRequest.requestState == RequestState.MUST_SYNC) {
                Log.v("Ixvetro", "[RecorderSyncManager] Prepare request succeed with picture must be synchronised, resend picture");
                sendPicture(base64ImageToSend);
            }

            // This attempt usually only re-marks the confirmation as pending, because the audio
            // and picture sends started just above have not finished yet.
            if (userWantConfirmPublicBoble) {
                Log.v("Ixvetro", "[RecorderSyncManager] Prepare request succeed with public confirm attempted, try confirm public");
                confirmPublicBoble(confirmationPublicBobleRequest);
            } else if (userWantConfirmPrivateBoble) {
                Log.v("Ixvetro", "[RecorderSyncManager] Prepare request succeed with private confirm attempted, try confirm private");
                confirmPrivateBoble(confirmationPrivateBobleRequest);
            }
        }
    };

    /**
     * Broadcast receiver for prepare failure.
     */
    private BroadcastReceiver prepareFailure = new BroadcastReceiver() {

        // While publishing, prepare is retried right away until prepareRetryCount runs out, and
        // then the failure dialog is broadcast. Otherwise it is retried every 5000 ms with no
        // limit. prepare does nothing once a token exists, so a late timer is harmless.
        @Override
        public void onReceive(Context context, Intent intent) {

            if (isPublishingBoble()) {
                // Retry prepare request when we are publishing boble
                if (prepareRetryCount-- > 0) {
                    prepare();
                }
                // When retry exceed
                else {
                    // Show error dialog
                    IxvetroUtils.broadcastEvent(context, SHOW_PUBLISH_BOBLE_FAILURE_DIALOG);
                }
            }
            // Retry prepare request when we are not publishing boble
            else {
                // Posted on the application-wide handler, so the retry outlives the broadcast. The
                // count is not decremented on this path.
                IxvetroApplication.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prepare();
                    }
                }, 5000L);
            }
        }

    };

    // Audio section

    /**
     * Send a MakeSendAudioRequest after a prepare succeed.
     */
    public void sendAudio(String stringifiedB64Audio) {
        // The token and payload are copied into the reused request object before the check. A
        // deferred send therefore already holds the data, and the token is refreshed on the next
        // call. A call made while a send is SYNCING sends nothing and sets the state to MUST_SYNC.
        Log.v("Ixvetro", "[RecorderSyncManager] sendAudio");

        makeSendAudioRequest.messageToken = prepareBobleMessageToken;
        makeSendAudioRequest.b64Data = stringifiedB64Audio;

        // Only send when we have a message token AND we have some data to send AND audio is not syncing
        if (prepareBobleMessageToken != null
                && stringifiedB64Audio != null
                && makeSendAudioRequest.requestState != RequestState.SYNCING) {
            makeSendAudioRequest.requestState = RequestState.SYNCING;
            requestActivityContext.sendRequest(makeSendAudioRequest);
        } else {
            makeSendAudioRequest.requestState = RequestState.MUST_SYNC;
        }

        // Stored after the send decision, so every later resend (retry, prepareSuccess) reuses
        // exactly this payload, including null.
        base64AudioToSend = stringifiedB64Audio;
    }

    /**
     * Broadcast receiver for sendAudio success.
     */
    private BroadcastReceiver sendAudioSuccess = new BroadcastReceiver() {

        // Success of the audio send only moves the chain forward when a confirmation is pending.
        // At most one of the public and private paths runs, and the public path takes precedence.
        @Override
        public void onReceive(Context context, Intent intent) {

            if (userWantConfirmPublicBoble) {
                Log.v("Ixvetro", "[RecorderSyncManager] Audio request succeed with public confirm attempted, try confirm public");
                confirmPublicBoble(confirmationPublicBobleRequest);
            } else if (userWantConfirmPrivateBoble) {
                Log.v("Ixvetro", "[RecorderSyncManager] Audio request succeed with private confirm attempted, try confirm private");
                confirmPrivateBoble(confirmationPrivateBobleRequest);
            }
        }
    };

    /**
     * Broadcast receiver for sendAudio failure.
     */
    private BroadcastReceiver sendAudioFailure = new BroadcastReceiver() {

        // 101 drops the token and restarts the whole chain through onMessageTokenInvalid. 102
        // means the server already has the audio, so it counts as SYNCED. Anything else, including
        // a missing extra or a non-IxvetroException, resends up to sendAudioRetryCount times, then
        // broadcasts the failure dialog.
        @Override
        public void onReceive(Context context, Intent intent) {

            // Stays null for a missing extra or for any exception that is not an IxvetroException.
            // Those cases fall through to the generic resend branch below.
            IxvetroException exception = null;

            if (intent.hasExtra("EVENT_OBJECT_KEY")) {
                Exception ex = (Exception) intent.getExtras().getSerializable("EVENT_OBJECT_KEY");
                if (ex != null && ex instanceof IxvetroException)
                    exception = (IxvetroException) ex;
            }

            // 101: message token invalid, 102: already synced
            if (exception != null && exception.apiCode == IxvetroRequestErrorCode.BOBLE_TOKEN_INVALID)
                onMessageTokenInvalid();
            else if (exception != null && exception.apiCode == IxvetroRequestErrorCode.BOBLE_ALREADY_SENT) {
                Log.v("Ixvetro", "sendAudioFailure : SYNCED : Impossible, already synced");
                makeSendAudioRequest.requestState = RequestState.SYNCED;
                // The success receiver is invoked directly with the same intent, so an
                // already-sent audio advances the pending confirmation as a normal success would.
                sendAudioSuccess.onReceive(context, intent);
            } else {
                Log.v("Ixvetro", "sendAudioFailure : SYNCING");
                makeSendAudioRequest.requestState = RequestState.MUST_SYNC;
                // Example: with a fresh count of 2, failures one and two resend base64AudioToSend,
                // and failure three broadcasts the dialog while the state stays MUST_SYNC for a
                // later retryPublishAudio.
                if (sendAudioRetryCount-- > 0) {
                    sendAudio(base64AudioToSend);
                } else {
                    IxvetroUtils.broadcastEvent(context, SHOW_PUBLISH_BOBLE_FAILURE_DIALOG);
                }
            }
        }

    };

    // Picture section

    /**
     * Send a MakeSendPictureRequest after a prepare succeed.
     */
    public void sendPicture(String stringifiedB64Image) {
        // A null or empty image means the boble has no picture, so the picture step is marked
        // SYNCED at once and the confirmation does not wait for it. A non-empty image follows the
        // same token and SYNCING rules as sendAudio.
        Log.v("Ixvetro", "[RecorderSyncManager] sendPicture");

        if (TextUtils.isEmpty(stringifiedB64Image)) {
            makeSendPictureRequest.requestState = RequestState.SYNCED;
        } else {
            makeSendPictureRequest.messageToken = prepareBobleMessageToken;
            makeSendPictureRequest.b64Data = stringifiedB64Image;

            // Only send when we have a message token AND picture is not syncing
            if (prepareBobleMessageToken != null
                    && makeSendPictureRequest.requestState != RequestState.SYNCING) {
                makeSendPictureRequest.requestState = RequestState.SYNCING;
                requestActivityContext.sendRequest(makeSendPictureRequest);
            } else {
                makeSendPictureRequest.requestState = RequestState.MUST_SYNC;
            }
        }

        // Reset on every call, so a confirmation built before the picture send succeeds reports
        // "false". Only sendPictureSuccess turns it back on.
        isSendPicture = false;
        base64ImageToSend = stringifiedB64Image;
    }

    /**
     * Broadcast receiver for sendPicture success.
     */
    private BroadcastReceiver sendPictureSuccess = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A null payload (for example, after clearManager) leaves the flag false, so the
            // confirmation reports no picture.
            if (base64ImageToSend != null)
                isSendPicture = true;

            if (userWantConfirmPublicBoble) {
                Log.v("Ixvetro", "[RecorderSyncManager] Picture request succeed with public confirm attempted, try confirm public");
                // The picture outcome is written into the pending request as a string just before
                // the confirmation is attempted, because the request may have been built while the
                // flag was still false.
                confirmationPublicBobleRequest.isPicture = Boolean.valueOf(isSendPicture).toString();
                confirmPublicBoble(confirmationPublicBobleRequest);
            } else if (userWantConfirmPrivateBoble) {
                Log.v("Ixvetro", "[RecorderSyncManager] Picture request succeed with private confirm attempted, try confirm private");
                confirmationPrivateBobleRequest.isPicture = Boolean.valueOf(isSendPicture).toString();
                confirmPrivateBoble(confirmationPrivateBobleRequest);
            }
        }
    };

    /**
     * Broadcast receiver for sendPicture failure.
     */
    private BroadcastReceiver sendPictureFailure = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Mirrors sendAudioFailure, using the picture request and sendPictureRetryCount. On
            // BOBLE_ALREADY_SENT, the picture success receiver also sets isSendPicture whenever a
            // payload is held.
            IxvetroException exception = null;
            if (intent.hasExtra("EVENT_OBJECT_KEY")) {
                Exception ex = (Exception) intent.getExtras().getSerializable("EVENT_OBJECT_KEY");
                if (ex != null && ex instanceof IxvetroException)
                    exception = (IxvetroException) ex;
            }

            // 101: message token invalid, 102: already synced
            if (exception != null && exception.apiCode == IxvetroRequestErrorCode.BOBLE_TOKEN_INVALID)
                onMessageTokenInvalid();
            else if (exception != null && exception.apiCode == IxvetroRequestErrorCode.BOBLE_ALREADY_SENT) {
                Log.v("Ixvetro", "sendPictureFailure : SYNCED : Impossible, already synced");
                makeSendPictureRequest.requestState = RequestState.SYNCED;
                sendPictureSuccess.onReceive(context, intent);
            } else {
                Log.v("Ixvetro", "sendPictureFailure : SYNCING");
                makeSendPictureRequest.requestState = RequestState.MUST_SYNC;
                if (sendPictureRetryCount-- > 0) {
                    sendPicture(base64ImageToSend);
                } else {
                    IxvetroUtils.broadcastEvent(context, SHOW_PUBLISH_BOBLE_FAILURE_DIALOG);
                }
            }
        }

    };

    // Public confirmation section

    /**
     * Send a ConfirmationPublicBobleRequest after a prepare as succeed and (sendAudio and sendPicture) succeed.
     *
     * @param confirmationPublicBobleRequest the request to send once audio and picture are synced
     */
    public void confirmPublicBoble(ConfirmationPublicBobleRequest confirmationPublicBobleRequest) {
        // The request is stored even when it cannot be sent yet, so later success receivers and
        // failure retries resend this same object. Each failure retry also passes in the stored
        // request again.
        this.confirmationPublicBobleRequest = confirmationPublicBobleRequest;

        // Only send when audio and picture is synced
        if (makeSendAudioRequest.requestState == RequestState.SYNCED
                && makeSendPictureRequest.requestState == RequestState.SYNCED) {
            Log.v("Ixvetro", "[RecorderSyncManager] Audio and picture are synchronised, confirming public boble");
            requestActivityContext.sendRequest(this.confirmationPublicBobleRequest);
        } else {
            Log.v("Ixvetro", "[RecorderSyncManager] Audio and picture aren't synchronised, confirm public boble later");
        }

        this.userWantConfirmPublicBoble = true;
    }

    /**
     * Broadcast receiver for public confirmation success.
     */
    private BroadcastReceiver confirmPublicSuccess = new BroadcastReceiver() {

        // Order: the toast is shown first, then the boble is shared if the server returned a
        // TBoble, and clearManager always runs last, even when no boble came back.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Display quick message
            Toast toast = Toast.makeText(context, R.string.recorder_publish_boble_success_message, PUBLISH_PUBLIC_SUCCESS_TOAST_DURATION);
            toast.show();

            if (intent.getExtras() != null && intent.getExtras().containsKey("EVENT_OBJECT_KEY")) {
                final TBoble newBoble = (TBoble) intent.getExtras().getSerializable("EVENT_OBJECT_KEY");

                // Share published boble on Facebook and Twitter.
                BobleItem bobleItem = new BobleItem(newBoble, BobleType.PUBLIC_BOBLE);

                String desc, url;

                // Null description and URL become empty strings, so the share calls and the
                // Twitter format never receive null.
                if (newBoble.getDesc() == null)
                    desc = "";
                else
                    desc = newBoble.getDesc();
                if (newBoble.getUrl() == null)
                    url = "";
                else
                    url = newBoble.getUrl();

                // Picture fallback: the boble's own photo first, then the current user's photo,
                // then the default share image resource.
                String picture = IxvetroUtils.getUrlPhoto(newBoble);
                if (picture == null) {
                    picture = IxvetroUtils.getUrlPhotoForUser(IxvetroApplication.me);
                    if (picture == null)
                        picture = context.getString(R.string.default_share_picture_url);
                }

                if (userWantPostOnFacebook) {
                    FacebookUtils.publishFeedTransparent(desc,
                            context.getString(R.string.facebook_description),
                            context.getString(R.string.facebook_caption),
                            picture,
                            url, bobleItem);
                }

                if (userWantPostOnTwitter) {
                    // The boble URL (possibly empty) is formatted into the hashtag template to
                    // make the tweet text.
                    String twitterText = String.format(context.getString(R.string.boble_share_with_hashtag_format), url);
                    TwitterUtils.publishFeedTransparent(twitterText, bobleItem);
                }
            }

            // Resets every step, retry counter and flag, drops the payloads, and deletes the
            // cached boble, so the next recording starts from scratch.
            clearManager();
        }
    };

    /**
     * Broadcast receiver for public confirmation failure.
     */
    private BroadcastReceiver confirmPublicFailure = new BroadcastReceiver() {

        // Every failure uses one retry, whatever the cause. 101 restarts from prepare. 103 and 104
        // resend the audio or the picture, and the confirm flag, still set, lets their success
        // receiver retry confirmation. Other codes, and a failure with no IxvetroException (the
        // server out of reach), resend the same confirmation. Once retries are used up, the
        // failure dialog is broadcast.
        @Override
        public void onReceive(Context context, Intent intent) {

            IxvetroException exception = null;

            if (intent.hasExtra("EVENT_OBJECT_KEY")) {
                Exception ex = (Exception) intent.getExtras().getSerializable("EVENT_OBJECT_KEY");
                if (ex != null && ex instanceof IxvetroException)
                    exception = (IxvetroException) ex;
            }

            // The count is decremented before the error is classified, so a 101, 103 or 104 reply
            // also uses a retry. retryPublish, reached from onMessageTokenInvalid, resets it
            // again.
            if (confirmationPublicBobleRetryCount-- > 0) {
                if (exception != null) {

                    // 101: message token invalid, 103: audio invalid, 104: picture invalid
                    if (exception.apiCode == IxvetroRequestErrorCode.BOBLE_TOKEN_INVALID)
                        onMessageTokenInvalid();
                    else if (exception.apiCode == IxvetroRequestErrorCode.BOBLE_NO_AUDIO)
                        onAudioInvalid();
                    else if (exception.apiCode == IxvetroRequestErrorCode.BOBLE_NO_PICTURE)
                        onPictureInvalid();
                    else
                        confirmPublicBoble(confirmationPublicBobleRequest);
                } else
                    confirmPublicBoble(confirmationPublicBobleRequest);
            } else {
                IxvetroUtils.broadcastEvent(context, SHOW_PUBLISH_BOBLE_FAILURE_DIALOG);
            }
        }

    };

    // Private confirmation section

    /**
     * Send a ConfirmationPrivateBobleRequest after a prepare as succeed and (sendAudio and sendPicture) succeed.
     *
     * @param confirmationPrivateBobleRequest the request to send once audio and picture are synced
     */
    public void confirmPrivateBoble(ConfirmationPrivateBobleRequest confirmationPrivateBobleRequest) {
        // Same flow as confirmPublicBoble, using the private request and flag. Setting the private
        // flag does not clear a public one, and receivers check the public flag first.
        this.confirmationPrivateBobleRequest = confirmationPrivateBobleRequest;

        // Only send when audio and picture is synced
        if (makeSendAudioRequest.requestState == RequestState.SYNCED
                && makeSendPictureRequest.requestState == RequestState.SYNCED) {
            Log.v("Ixvetro", "[RecorderSyncManager] Audio and picture are synchronised, confirming private boble");
            requestActivityContext.sendRequest(this.confirmationPrivateBobleRequest);
        } else {
            Log.v("Ixvetro", "[RecorderSyncManager] Audio and picture aren't synchronised, confirm private boble later");
        }

        this.userWantConfirmPrivateBoble = true;
    }

    /**
     * Broadcast receiver for private confirmation success.
     */
    private BroadcastReceiver confirmPrivateSuccess = new BroadcastReceiver() {

        // Unlike the public path, a private publish is not shared on social networks. The toast is
        // followed directly by a full reset.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Display quick message
            Toast toast = Toast.makeText(context, R.string.recorder_publish_boble_success_message, PUBLISH_PRIVATE_SUCCESS_TOAST_DURATION);
            toast.show();
            clearManager();
        }
    };

    /**
     * Broadcast receiver for private confirmation failure.
     */
    private BroadcastReceiver confirmPrivateFailure = new BroadcastReceiver() {

        // Same decision table as confirmPublicFailure, with its own private retry counter.
        // onAudioInvalid and onPictureInvalid reset only the send counters, so repeated 103 or 104
        // replies still use up this counter.
        @Override
        public void onReceive(Context context, Intent intent) {

            IxvetroException exception = null;

            if (intent.hasExtra("EVENT_OBJECT_KEY")) {
                Exception ex = (Exception) intent.getExtras().getSerializable("EVENT_OBJECT_KEY");
                if (ex != null && ex instanceof IxvetroException)
                    exception = (IxvetroException) ex;
            }

            if (confirmationPrivateBobleRetryCount-- > 0) {
                if (exception != null) {

                    // 101: message token invalid, 103: audio invalid, 104: picture invalid
                    if (exception.apiCode == IxvetroRequestErrorCode.BOBLE_TOKEN_INVALID)
                        onMessageTokenInvalid();
                    else if (exception.apiCode == IxvetroRequestErrorCode.BOBLE_NO_AUDIO)
                        onAudioInvalid();
                    else if (exception.apiCode == IxvetroRequestErrorCode.BOBLE_NO_PICTURE)
                        onPictureInvalid();
                    else
                        confirmPrivateBoble(confirmationPrivateBobleRequest);
                } else
                    confirmPrivateBoble(confirmationPrivateBobleRequest);
            } else {
                IxvetroUtils.broadcastEvent(context, SHOW_PUBLISH_BOBLE_FAILURE_DIALOG);
            }
        }
    };

    // Utils

    /**
     * Retry prepare request.
     */
    public void retryPublishPrepare() {
        // The counter is reset so that a publish started after an earlier exhausted attempt gets
        // its full retries. prepare still does nothing if a token is already held.
        Log.v("Ixvetro", "[RecorderSyncManager] rertryPublishPrepare");
        prepareRetryCount = MAX_RETRY_COUNT;
        prepare();
    }

    /**
     * Retry audio send request.
     */
    public void retryPublishAudio() {
        Log.v("Ixvetro", "[RecorderSyncManager] retryPublishAudio");

        // Only resends when the audio is marked MUST_SYNC. A SYNCED or SYNCING audio is left
        // alone, so calling this on its own is harmless.
        sendAudioRetryCount = MAX_RETRY_COUNT;
        if (makeSendAudioRequest.requestState == RequestState.MUST_SYNC) {
            Log.v("Ixvetro", "[RecorderSyncManager] retryPublishAudio : sendAudio");
            sendAudio(base64AudioToSend);
        }
    }

    /**
     * Retry picture send request.
     */
    public void retryPublishPicture() {
        Log.v("Ixvetro", "[RecorderSyncManager] retryPublishPicture");

        sendPictureRetryCount = MAX_RETRY_COUNT;
        if (makeSendPictureRequest.requestState == RequestState.MUST_SYNC) {
            Log.v("Ixvetro", "[RecorderSyncManager] retryPublishPicture : sendPicture");
            sendPicture(base64ImageToSend);
        }
    }

    /**
     * Retry public confirmation request.
     */
    public void retryPublishConfirmPublic() {
        Log.v("Ixvetro", "[RecorderSyncManager] retryPublishConfirmPublic");

        // Does nothing beyond resetting the counter unless a public publish is pending. The
        // request is rebuilt from recordedBoble rather than reused. If the token is still null,
        // prepareSuccess later sets it on this request via setMessageToken.
        confirmationPublicBobleRetryCount = MAX_RETRY_COUNT;
        if (userWantConfirmPublicBoble) {
            confirmationPublicBobleRequest = new ConfirmationPublicBobleRequest(requestActivityContext,
                    prepareBobleMessageToken,
                    null,
                    recordedBoble.getDescription(),
                    recordedBoble.getLatitude(), recordedBoble.getLongitude(),
                    Boolean.valueOf(isSendPicture).toString(),
                    recordedBoble.getAddress()
            );

            Log.v("Ixvetro", "[RecorderSyncManager] retryPublishConfirmPublic : confirmPublicBoble");
            confirmPublicBoble(confirmationPublicBobleRequest);
        }
    }

    /**
     * Retry private confirmation request.
     */
    public void retryPublishConfirmPrivate() {
        Log.v("Ixvetro", "[RecorderSyncManager] retryPublishConfirmPrivate");

        confirmationPrivateBobleRetryCount = MAX_RETRY_COUNT;
        if (userWantConfirmPrivateBoble) {
            // Rebuilt from recordedBoble's tags, group and recipient lists, with the current token
            // and picture flag. As with the public path, a null token is filled in by
            // prepareSuccess.
            confirmationPrivateBobleRequest = new ConfirmationPrivateBobleRequest(requestActivityContext,
                    recordedBoble.getTag1(), recordedBoble.getTag2(),
                    prepareBobleMessageToken,
                    recordedBoble.getGroupId(), recordedBoble.getGroupTitle(),
                    recordedBoble.getLatitude(), recordedBoble.getLongitude(),
                    Boolean.valueOf(isSendPicture).toString(),
                    recordedBoble.getListPhone(),
                    recordedBoble.getListCountryCode(),
                    recordedBoble.getListUserId());

            Log.v("Ixvetro", "[RecorderSyncManager] retryPublishConfirmPrivate : confirmPrivateBoble");
            confirmPrivateBoble(confirmationPrivateBobleRequest);
        }
    }

    /**
     * Retry all requests.
     */
    public void retryPublish() {
        // Example after a token-invalid reply: prepare sends because the token is null, the audio
        // and picture stay MUST_SYNC because there is no token yet, and the confirmation is
        // rebuilt and held back because nothing is SYNCED. prepareSuccess then drives the rest of
        // the chain.
        Log.v("Ixvetro", "[RecorderSyncManager] retryPublish");
        retryPublishPrepare();
        retryPublishAudio();
        retryPublishPicture();
        retryPublishConfirmPublic();
        retryPublishConfirmPrivate();
    }

    /**
     * Clear audio/picture/confirmation requests.
     */
    public void clearManager() {
        // Reset all publish state
        Log.v("Ixvetro", "clearManager");
        // The audio and picture request objects are kept for the next boble. Their data is
        // replaced on the next sendAudio/sendPicture call.
        prepareBobleMessageToken = null;
        prepareRetryCount = MAX_RETRY_COUNT;

        clearAudioFile();

        sendAudioRetryCount = MAX_RETRY_COUNT;
        base64ImageToSend = null;
        isSendPicture = false;
        sendPictureRetryCount = MAX_RETRY_COUNT;

        confirmationPublicBobleRetryCount = MAX_RETRY_COUNT;
        confirmationPrivateBobleRetryCount = MAX_RETRY_COUNT;

        canResumeRecord = true;

        this.confirmationPublicBobleRequest = null;
        this.userWantConfirmPublicBoble = false;

        this.confirmationPrivateBobleRequest = null;
        this.userWantConfirmPrivateBoble = false;

        this.userWantPostOnFacebook = false;
        this.userWantPostOnTwitter = false;

        // requestActivityContext must be set here, because it is the Context for this broadcast
        // and for the Cache delete that follows.
        IxvetroUtils.broadcastEvent(requestActivityContext, "REC_REFRESH");
        deleteSavedRecorderBoble();
    }

    private void clearAudioFile() {
        Log.v("Ixvetro", "clearAudioFile");
        // Dropping the payload means no later retry can resend the audio.
        base64AudioToSend = null;

        // The recorder is stopped before clearAndRelease. The global is then nulled so other code
        // sees no active recorder.
        if (IxvetroApplication.ixvetroAudioRecord != null) {
            // Stop and clear
            IxvetroApplication.ixvetroAudioRecord.stop();
            IxvetroApplication.ixvetroAudioRecord.clearAndRelease();
            IxvetroApplication.ixvetroAudioRecord = null;
        }
    }

    /**
     * True from the first confirm call until clearManager. It switches prepareFailure between
     * bounded immediate retries and unbounded timed retries.
     */
    public boolean isPublishingBoble() {
        return userWantConfirmPublicBoble || userWantConfirmPrivateBoble;
    }

    // Getter and setter

    public void saveRecorderBoble(long userId) {

        // Takes a snapshot of the live publish state into recordedBoble and writes it to Cache.
        // Request objects are not stored, only the token, flags and payloads, so the confirmation
        // requests are rebuilt on restore.
        Log.v("Ixvetro", "saveRecorderBoble with user id : " + userId);
        recordedBoble.setUserId(userId);
        recordedBoble.setMessageToken(prepareBobleMessageToken);
        recordedBoble.setSendPicture(isSendPicture);
        recordedBoble.setConfirmPublish(userWantConfirmPublicBoble);
        recordedBoble.setConfirmPrivate(userWantConfirmPrivateBoble);
        recordedBoble.setAudioBase64(base64AudioToSend);
        recordedBoble.setPictureBase64(base64ImageToSend);
        Cache.save(requestActivityContext, recordedBoble, "serializedBoble");
    }

    public RecordedBoble readSavedRecorderBoble(Context context) {
        // The saved token is not copied back into prepareBobleMessageToken, so a restored boble
        // always needs a new prepare. Audio is forced to MUST_SYNC, and the picture counts as
        // SYNCED only when no image was saved.
        recordedBoble = Cache.load(context, RecordedBoble.class, "serializedBoble");
        if (recordedBoble != null) {
            this.isSendPicture = recordedBoble.isSendPicture();
            this.userWantConfirmPublicBoble = recordedBoble.isConfirmPublish();
            this.userWantConfirmPrivateBoble = recordedBoble.isConfirmPrivate();
            this.base64AudioToSend = recordedBoble.getAudioBase64();
            this.base64ImageToSend = recordedBoble.getPictureBase64();
            makeSendAudioRequest.requestState = RequestState.MUST_SYNC;
            makeSendPictureRequest.requestState = TextUtils.isEmpty(base64ImageToSend) ? RequestState.SYNCED : RequestState.MUST_SYNC;
        } else {
            // With nothing cached, a blank boble is used, so recordedBoble is never null after
            // construction.
            recordedBoble = new RecordedBoble();
        }
        Log.v("Ixvetro", "getSavedRecorderBoble with user id : " + recordedBoble.getUserId());
        return recordedBoble;
    }

    public void deleteSavedRecorderBoble() {
        // Removes the cached boble and replaces it with a blank one, then broadcasts
        // BOBLE_DELETED, using requestActivityContext as the Context for both.
        Cache.delete(requestActivityContext, RecordedBoble.class, "serializedBoble");
        recordedBoble = new RecordedBoble();
        // Notify that the saved boble was deleted
        IxvetroUtils.broadcastEvent(requestActivityContext, "BOBLE_DELETED");
    }

    public RecordedBoble getRecordedBoble() {
        return recordedBoble;
    }

    public void setRecordedBoble(RecordedBoble recordedBoble) {
        this.recordedBoble = recordedBoble;
    }

    public String getPrepareBobleMessageToken() {
        return prepareBobleMessageToken;
    }

    public boolean isSendPicture() {
        // Unlike the field, this also reports true when recordedBoble carries a picture that has
        // not been uploaded yet.
        return isSendPicture || recordedBoble.getPicture() != null;
    }

    public void setSendPicture(boolean isSendPicture) {
        this.isSendPicture = isSendPicture;
    }

    public ConfirmationPublicBobleRequest getConfirmationPublicBobleRequest() {
        return confirmationPublicBobleRequest;
    }

    public void setConfirmationPublicBobleRequest(ConfirmationPublicBobleRequest confirmationPublicBobleRequest) {
        this.confirmationPublicBobleRequest = confirmationPublicBobleRequest;
    }

    public ConfirmationPrivateBobleRequest getConfirmationPrivateBobleRequest() {
        return confirmationPrivateBobleRequest;
    }

    public void setConfirmationPrivateBobleRequest(ConfirmationPrivateBobleRequest confirmationPrivateBobleRequest) {
        this.confirmationPrivateBobleRequest = confirmationPrivateBobleRequest;
    }

    public void setUserWantPostOnFacebook(boolean userWantPostOnFacebook) {
        this.userWantPostOnFacebook = userWantPostOnFacebook;
    }

    public void setUserWantPostOnTwitter(boolean userWantPostOnTwitter) {
        this.userWantPostOnTwitter = userWantPostOnTwitter;
    }

    // Utils method

    private void onMessageTokenInvalid() {
        // Dropping the token and marking both uploads MUST_SYNC makes retryPublish run the whole
        // chain again under a new token. Because retryPublish resets every retry counter, a
        // token-invalid reply does not use up retries.
        prepareBobleMessageToken = null;
        makeSendAudioRequest.requestState = RequestState.MUST_SYNC;
        makeSendPictureRequest.requestState = RequestState.MUST_SYNC;
        retryPublish();
    }

    private void onAudioInvalid() {
        // Marking MUST_SYNC is what lets retryPublishAudio's guard pass and resend. The confirm
        // flag stays set, so sendAudioSuccess retries the confirmation afterwards.
        makeSendAudioRequest.requestState = RequestState.MUST_SYNC;
        retryPublishAudio();
    }

    private void onPictureInvalid() {
        // Same as onAudioInvalid for the picture. If base64ImageToSend is empty, sendPicture marks
        // the picture SYNCED instead of sending.
        makeSendPictureRequest.requestState = RequestState.MUST_SYNC;
        retryPublishPicture();
    }

}
