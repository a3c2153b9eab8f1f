/*
 * Receives a recorded sound and commands from a paired wearable through the Wearable data and
 * message APIs, plays the sound on the phone and posts it as a public boble through a chain of
 * server requests. A "/boble" data item writes the sound asset to boble.wav in the app's files
 * directory, "/play" toggles playback of that file, and "/post" stores the share flags and starts
 * the chain. The chain runs login when not logged in, then prepare (which yields bobleToken), send
 * audio and confirm; each step is started from onRequestDidSuccess of the one before. lastRequest
 * remembers the step in flight so onRequestDidFailure can repeat it. After confirmation the boble
 * is shared to the chosen networks, the service asks to stop, and reset clears the shared state
 * and deletes the file.
 */
package com.ixvetro.android;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.Log;

import com.ixvetro.android.activities.holders.publicboble.BobleItem;
import com.ixvetro.android.prefs.IxvetroSharedPreferences_;
import com.ixvetro.android.requests.IxvetroRequestListener;
import com.ixvetro.android.requests.IxvetroTokenRequestRunnable;
import com.ixvetro.android.requests.impl.ConfirmationPublicBobleRequest;
import com.ixvetro.android.requests.impl.LoginIxvetroRequest;
import com.ixvetro.android.requests.impl.LoginWithFaceBookIxvetroRequest;
import com.ixvetro.android.requests.impl.MakePrepareBobleRequest;
import com.ixvetro.android.requests.impl.MakeSendAudioRequest;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.android.utils.SessionManager;
import com.ixvetro.android.utils.facebook.FacebookUtils;
import com.ixvetro.android.utils.twitter.TwittSharing;
import com.ixvetro.android.utils.twitter.TwitterHandler;
import com.ixvetro.android.utils.twitter.TwitterUtils;
import com.ixvetro.app.thrift.data.ConfirmPublicBobleResponse;
import com.ixvetro.app.thrift.data.LoginResponse;
import com.ixvetro.app.thrift.data.LoginWithFacebookResponse;
import com.ixvetro.app.thrift.data.PrepareBobleResponse;
import com.ixvetro.app.thrift.data.SendAudioResponse;
import com.ixvetro.app.thrift.data.TBoble;
import com.ixvetro.ixvetro.R;
import com.facebook.Session;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.dordetra.iclientandroid.IClientAndroid;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.apache.thrift.TBase;

/**
 * Acts as the request listener for every request it sends, so server answers drive the posting
 * chain, and as the player's completion listener so a finished playback frees the player.
 */
public class IxvetroWearableListenerService extends WearableListenerService implements IxvetroRequestListener, MediaPlayer.OnCompletionListener {

    private static final String TAG = IxvetroWearableListenerService.class.getSimpleName();

    private GoogleApiClient googleApiClient;

    /**
     * With retryCount starting at 1, a first failure decrements it to 0 and repeats the step,
     * while a second failure takes it to -1 and gives up. Because each success restores it, every
     * step of the chain gets one retry.
     */
    private static final int MAX_RETRY = 1;

    private MediaPlayer mediaPlayer = null;

    /**
     * Set by "/post" and kept until reset, so a sound that arrives after the post command can
     * still resume the chain.
     */
    private boolean post = false;
    private boolean shareOnFacebook = false;
    private boolean shareOnTwitter = false;

    private boolean isLogged = false;

    /**
     * messageToken from the prepare answer; once it is non-null, initPost skips prepare and goes
     * straight to sendAudio.
     */
    private String bobleToken = null;

    private IxvetroTokenRequestRunnable lastRequest = null;

    private int retryCount = MAX_RETRY;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built once per service instance and only connected on demand, in onDataChanged and again
        // in loadSoundFromAsset.
        googleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                .addApi(Wearable.API)  // used for data layer API
                .build();
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        Log.i(TAG, "onDataChanged");

        // Wearable listener callbacks run off the main thread, which is why a blocking connect
        // with a 30 second limit is used here.
        ConnectionResult connectionResult =
                googleApiClient.blockingConnect(30, TimeUnit.SECONDS);

        if (!connectionResult.isSuccess()) {
            Log.e(TAG, "Failed to connect to GoogleApiClient.");
            return;
        }

        // Only changed items on the exact path "/boble" are handled; deletions and other paths are
        // ignored.
        for (DataEvent dataEvent : dataEvents) {
            if (dataEvent.getType() == DataEvent.TYPE_CHANGED
                    && dataEvent.getDataItem().getUri().getPath().equals("/boble")) {
                Log.i(TAG, "Received Boble from Wearable");
                DataMapItem dataMapItem = DataMapItem.fromDataItem(dataEvent.getDataItem());
                // If the item carries no "sound" asset this is null, and loadSoundFromAsset then
                // throws IllegalArgumentException.
                Asset sound = dataMapItem.getDataMap().getAsset("sound");

                loadSoundFromAsset(sound);

                // If "/post" came first, its initPost could not send audio because the file did
                // not exist yet. This call resumes the chain once the prepare has answered; being
                // logged in with a token, it goes straight to sendAudio. While a login or prepare
                // is still running, that request's answer carries the chain on instead.
                if (post && (lastRequest == null
                        || bobleToken != null && lastRequest instanceof MakePrepareBobleRequest)) initPost();
            }
        }

        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        Log.i(TAG, "onMessageReceived");
        // compareTo returning 0 means the path equals "/play" exactly.
        if (messageEvent.getPath().compareTo("/play") == 0) {
            Log.i(TAG, "Play");
            File file = new File(IxvetroApplication.ixvetroApplicationContext.getFilesDir() + "/boble.wav");
            if (file.exists()) {
                try {
                    // A null player means nothing is loaded, so a new one is created, fed the file
                    // and prepared; a non-null player is either playing, and gets paused, or
                    // paused, and start resumes it where it stopped.
                    boolean mediaPlayerInit = mediaPlayer == null ? false : true;

                    if (!mediaPlayerInit) {
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setOnCompletionListener(this);
                    }

                    if (!mediaPlayer.isPlaying()) {

                        if (!mediaPlayerInit) {
                            // MediaPlayer leaves closing the descriptor to the caller, and it may
                            // be closed once setDataSource returns, so the stream is closed right
                            // after prepare.
                            FileInputStream is = new FileInputStream(file);
                            mediaPlayer.setDataSource(is.getFD());
                            mediaPlayer.prepare();
                            is.close();

                            mediaPlayer.start();
                        } else {
                            mediaPlayer.start();
                        }
                    } else {
                        mediaPlayer.pause();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (messageEvent.getPath().compareTo("/post") == 0) {
            post = true;
            // The payload's first byte is the Facebook flag and the second the Twitter flag, 1
            // meaning share; for example [1, 0] shares on Facebook only. At least two bytes are
            // read.
            byte[] data = messageEvent.getData();
            shareOnFacebook = data[0] == 1 ? true : false;
            shareOnTwitter = data[1] == 1 ? true : false;

            Log.i(TAG, "Post Facebook: " + shareOnFacebook + " | Twitter: " + shareOnTwitter);

            initPost();
        }
    }

    /**
     * Copies the asset into boble.wav and returns that file, or null when the 1 second connect
     * fails or the asset is unknown. After an IOException the file is still returned, possibly
     * partly written.
     */
    private File loadSoundFromAsset(Asset asset) {
        if (asset == null) {
            throw new IllegalArgumentException("Asset must be non-null");
        }

        ConnectionResult result =
                googleApiClient.blockingConnect(1000, TimeUnit.MILLISECONDS);
        if (!result.isSuccess()) {
            return null;
        }
        // convert asset into a file descriptor and block until it's ready
        InputStream assetInputStream = Wearable.DataApi.getFdForAsset(
                googleApiClient, asset).await().getInputStream();
        OutputStream os = null;
        File file = null;

        if (assetInputStream == null) {
            Log.w(TAG, "Requested an unknown Asset.");
            return null;
        }
        try {
            file = new File(IxvetroApplication.ixvetroApplicationContext.getFilesDir() + "/boble.wav");
            // Any earlier recording is removed so the new one replaces it completely.
            if (file.exists()) file.delete();
            os = new FileOutputStream(file);

            // copy the whole stream, a single read may return only part of it
            byte[] data = new byte[8192];
            int count;
            while ((count = assetInputStream.read(data)) != -1) {
                os.write(data, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed whatever happened during the copy; errors while closing are
            // ignored.
            try {
                if (assetInputStream != null) assetInputStream.close();
                if (os != null) os.close();
            } catch (IOException e2) {
            }
        }

        return file;
    }

    @Override
    public void onRequestDidSuccess(int requestId, TBase<?, ?> tBase) {
        // Each success restores the retry budget for the next step.
        retryCount = MAX_RETRY;
        if (tBase instanceof LoginWithFacebookResponse || tBase instanceof LoginResponse) {
            isLogged = true;
            prepareBoble();
        } else if (tBase instanceof PrepareBobleResponse) {
            PrepareBobleResponse response = (PrepareBobleResponse) tBase;
            bobleToken = response.messageToken;
            File file = new File(IxvetroApplication.ixvetroApplicationContext.getFilesDir() + "/boble.wav");
            // Sends audio only once the recording is on disk; otherwise the chain waits and
            // onDataChanged resumes it when the sound arrives.
            if (file.exists()) sendAudio();
        } else if (tBase instanceof SendAudioResponse) {
            confirmBoble();
        } else if (tBase instanceof ConfirmPublicBobleResponse) {
            ConfirmPublicBobleResponse resp = (ConfirmPublicBobleResponse) tBase;
            // Sharing happens before reset, because reset clears the share flags that postSuccess
            // reads.
            postSuccess(resp.boble);
            reset();
        }
    }

    @Override
    public void onRequestDidFailure(int requestId, Exception e) {
        // Example: retryCount 1 becomes 0 and the failed step runs again; if that fails too, it
        // becomes -1 and the chain stops here with post still true.
        if (--retryCount < 0) return;
        // A failed login goes back through initPost, which checks the client again and picks the
        // login method anew.
        if (lastRequest instanceof LoginWithFaceBookIxvetroRequest ||
                lastRequest instanceof LoginIxvetroRequest) {
            initPost();
        } else if (lastRequest instanceof MakePrepareBobleRequest) {
            prepareBoble();
        } else if (lastRequest instanceof MakeSendAudioRequest) {
            sendAudio();
        } else if (lastRequest instanceof ConfirmationPublicBobleRequest) {
            confirmBoble();
        }
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    /**
     * Makes sure the shared client exists and is usable, then either starts a login or, when
     * already logged in, continues from the next unfinished step.
     */
    private void initPost() {
        boolean iClientSuccess = true;
        if (IxvetroApplication.iclient == null) {
            IxvetroApplication.iclient = new IClientAndroid(this, true);
        }

        // isAvailable returns a Boolean, and null is treated the same as false.
        Boolean clientAvailable = IxvetroApplication.iclient.isAvailable();
        if (clientAvailable == null || !clientAvailable) {
            iClientSuccess = SessionManager.getInstance().tryInit();
        }

        if (iClientSuccess) {
            if (!isLogged) {
                IxvetroApplication.ixvetroSharedPreferences = new IxvetroSharedPreferences_(getApplicationContext());
                // A stored Facebook token is preferred; otherwise, when an app token exists, the
                // encrypted email and password held by the client are sent. With neither, nothing
                // is sent and the chain stops.
                if (IxvetroApplication.ixvetroSharedPreferences.facebookToken().exists()) {
                    lastRequest = new LoginWithFaceBookIxvetroRequest(this, IxvetroApplication.ixvetroSharedPreferences.facebookToken().get());
                    IxvetroApplication.iclient.sendRequestRunnable(lastRequest);
                } else if (IxvetroApplication.ixvetroSharedPreferences.ixvetroToken().exists()) {
                    lastRequest = new LoginIxvetroRequest(this, IxvetroApplication.iclient.getItemEncrypted("EMAIL"),
                            IxvetroApplication.iclient.getItemEncrypted("PASSWORD"));
                    IxvetroApplication.iclient.sendRequestRunnable(lastRequest);
                } else {
                    //Pas de compte
                    Log.e(TAG, "Pas de compte");
                }
            } else {
                // isLogged is never cleared by reset, so later posts in the same instance skip
                // login and begin with prepare.
                if (bobleToken == null) prepareBoble();
                else sendAudio();
            }
        } else {
            Log.e(TAG, "Pas de IClient");
        }
    }

    private void prepareBoble() {
        lastRequest = new MakePrepareBobleRequest(this);
        IxvetroApplication.iclient.sendRequestRunnable(lastRequest);
    }

    private void sendAudio() {
        MakeSendAudioRequest makeSendAudioRequest = new MakeSendAudioRequest(this);
        makeSendAudioRequest.messageToken = bobleToken;
        // The whole recording is turned into a string by IxvetroUtils and sent with the token from
        // the prepare answer.
        makeSendAudioRequest.b64Data = IxvetroUtils.stringifyBobleAudio(IxvetroApplication.ixvetroApplicationContext.getFilesDir() + "/boble.wav");
        IxvetroApplication.iclient.sendRequestRunnable(makeSendAudioRequest);
        lastRequest = makeSendAudioRequest;
    }

    private void confirmBoble() {
        // Confirms the upload under bobleToken; the other arguments are passed as null and the
        // string "false".
        lastRequest = new ConfirmationPublicBobleRequest(this, bobleToken, null, null, null, null, "false", null);
        IxvetroApplication.iclient.sendRequestRunnable(lastRequest);
    }

    private void postSuccess(TBoble boble) {
        Log.i(TAG, boble.toString());
        BobleItem bobleItem = new BobleItem(boble, BobleItem.BobleType.PUBLIC_BOBLE);
        // Replaces the public boble item held by the application with the newly posted one.
        IxvetroApplication.replaceBobleItem(bobleItem, BobleItem.BobleType.PUBLIC_BOBLE);

        if (shareOnFacebook) {
            Log.i(TAG, "Sharing to Facebook");
            // A Facebook session cached earlier is reopened when none is active.
            if (Session.getActiveSession() == null) {
                Session.openActiveSessionFromCache(getContext());
            }
            // Looper.prepare throws if the thread already has a Looper, so the check lets the
            // Twitter branch run safely after the Facebook branch has prepared one.
            if (Looper.myLooper() == null) Looper.prepare();
            FacebookUtils.publishFeedTransparent(getContext(), "", getString(R.string.facebook_description),
                    getString(R.string.facebook_caption), null, bobleItem.getUrl(), bobleItem);
        }
        if (shareOnTwitter) {
            Log.i(TAG, "Sharing to Twitter");
            if (Looper.myLooper() == null) Looper.prepare();
            TwitterUtils.openTwitterSession();
            TwitterHandler mTwitter = new TwitterHandler(getContext(), "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
            // The handler is kept in TwittSharing's static field for the Twitter sharing code.
            TwittSharing.mTwitter = mTwitter;

            // The share message is the app's hashtag format string filled with the boble's URL.
            String message = String.format(
                    getString(R.string.boble_share_with_hashtag_format),
                    bobleItem.getUrl());

            TwitterUtils.publishFeedTransparent(getContext(),
                    message, bobleItem);
        }

        // stopSelf only requests the stop; control returns to onRequestDidSuccess, which still
        // runs reset afterwards.
        stopSelf();
    }

    /**
     * Clears the post flags, token, retry state and last request, deletes the recording and
     * releases any player, so the next "/post" starts fresh except for the login state.
     */
    private void reset() {
        post = false;
        shareOnFacebook = false;
        shareOnTwitter = false;
        bobleToken = null;

        File file = new File(IxvetroApplication.ixvetroApplicationContext.getFilesDir() + "/boble.wav");
        file.delete();
        lastRequest = null;
        retryCount = MAX_RETRY;

        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.i(TAG, "MediaPlayer.onCompletion");
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.i(TAG, "onStart");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the fields
        // start over with their initial values then.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }
}
