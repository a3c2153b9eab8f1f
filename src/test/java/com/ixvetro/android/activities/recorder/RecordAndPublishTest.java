/*
 * Drives the recorder screens under Robolectric against the server that StandInFixture starts, and
 * checks what reaches that server after each recording, publish, private send, reply or failure.
 * serverUp starts a fresh server, registers alice and feeds the host's microphone a generated
 * tone, and serverDown undoes the process-wide settings a test may change. Each test starts from a
 * logged-in home screen and records through record(...). open(...) and settle() keep the screens
 * list as a back stack of activity controllers: open must follow a tap that starts an activity,
 * and settle must follow a tap that may finish one. The onAir, discussions and messages helpers
 * read the outcome back from the server as a given account.
 */
package com.ixvetro.android.activities.recorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.SecureCacheResponse;
import java.net.URI;
import java.net.URLConnection;
import java.nio.file.Files;
import java.security.Principal;
import java.security.cert.Certificate;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.text.Html;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;

import com.facebook.Session;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.messages.BobleMessagesActivity;
import com.ixvetro.android.activities.messages.BobleMessagesActivity_;
import com.ixvetro.android.activities.messages.DiscussionsActivity;
import com.ixvetro.android.activities.onair.OnAirActivity;
import com.ixvetro.android.activities.onair.OnAirActivity_;
import com.ixvetro.android.requests.IxvetroSyncManagerTokenRequestRunnable.RequestState;
import com.ixvetro.android.utils.Cache;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.app.thrift.data.ConfirmPrivateBobleRequest;
import com.ixvetro.app.thrift.data.FetchDiscussionRequest;
import com.ixvetro.app.thrift.data.FetchMessagesRequest;
import com.ixvetro.app.thrift.data.FetchNotificationsRequest;
import com.ixvetro.app.thrift.data.FetchOnAirRequest;
import com.ixvetro.app.thrift.data.FollowUserRequest;
import com.ixvetro.app.thrift.data.PrepareBobleRequest;
import com.ixvetro.app.thrift.data.SendAudioRequest;
import com.ixvetro.app.thrift.data.TBoble;
import com.ixvetro.app.thrift.data.TDiscussion;
import com.ixvetro.ixvetro.R;
import com.ixvetro.server.StandInFixture;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Record a boble with the host's microphone, then publish it (public, with its description, picture,
 * place and shares) or send it privately (to contacts, or as a reply in a thread), and a failed
 * publish with its retry or discard.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordAndPublishTest {

    /**
     * The value returned by StandInFixture.register for alice, which the helpers pass back as the
     * account's email. It is set again in the test that restarts the fixture itself.
     */
    private String alice;
    /**
     * Controllers of the screens that open(...) built, oldest first, so the last entry is the
     * screen in front. settle() removes finished entries and open(...) pushes new ones.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void serverUp() throws Exception {
        // A fresh server for each test, so counts such as a single On Air boble or a single
        // discussion start from an empty state.
        StandInFixture.startFresh();
        alice = StandInFixture.register("alice");
        // the host's microphone: a tone in 16-bit samples, delivered in real time
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            // Called on the recording thread for each buffer the app reads. It sleeps for as long
            // as that many bytes would last, then fills them.
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // The number of bytes divided by the bytes per second. For example, 3200 bytes
                    // at 16000 Hz mono give 3200*1000/(2*16000*1) = 100 ms. The floor of 1 ms
                    // keeps tiny reads from spinning, so the recorded length follows the clock the
                    // way a real microphone does.
                    Thread.sleep(Math.max(1, size * 1000L / (2L * record.getSampleRate() * record.getChannelCount())));
                } catch (InterruptedException e) {
                    // On interrupt it reports no bytes read, so the app's read loop can end
                    // without data.
                    return 0;
                }
                // Writes 16-bit little-endian samples, low byte first. The i + 1 bound stops
                // before a lone trailing byte when size is odd, and that byte is left as it was.
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    // An amplitude of 8000 stays well inside the short range, so the sample never
                    // wraps.
                    short s = (short) (8000 * Math.sin(i / 20.0));
                    data[i] = (byte) s;
                    data[i + 1] = (byte) (s >> 8);
                }
                // Reports the full request as read, including when size is odd.
                return size;
            }
        });
    }

    @After
    public void serverDown() {
        // The Places answer installed by one test is the JVM-wide default cache, so it is cleared
        // here before the next test runs.
        ResponseCache.setDefault(null);
        // The recorder is held in a static field of the application and outlives the test, so it
        // is released here to free the shadow recorder and its thread.
        if (IxvetroApplication.ixvetroAudioRecord != null) {
            IxvetroApplication.ixvetroAudioRecord.release();
        }
        StandInFixture.stop();
        // System properties last for the whole JVM. Clearing the unreachable Twitter addresses
        // keeps them from affecting later tests.
        System.clearProperty("twitter4j.oauth.requestTokenURL");
        System.clearProperty("twitter4j.restBaseURL");
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    public void aRecordingIsUploadedAsTheBoblesAudio() throws Exception {
        DiscussionsActivity home = StandInFixture.startLoggedIn(alice);
        RecorderActivity recorder = record(home);
        // 1.5 s recorded of 36: 34 s left, and the recording can be played back, cleared or sent on
        assertEquals("34", recorder.countDown.getText().toString());
        assertEquals(View.VISIBLE, recorder.playBobleTextView.getVisibility());
        assertEquals(View.VISIBLE, recorder.playBobleLabel.getVisibility());
        assertEquals(View.VISIBLE, recorder.nextView.getVisibility());
        // The app writes the recording to boble.wav in its files directory. The "RIFF" tag and a
        // length over the canonical 44-byte PCM header show that a header and some samples were
        // written.
        byte[] wav = Files.readAllBytes(new File(recorder.getFilesDir(), "boble.wav").toPath());
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        assertTrue(wav.length > 44);

        // Tapping next leads to the public step by default. The private step is reached from there
        // through its tab.
        PublicRecorderActivity publish = next(recorder, PublicRecorderActivity_.class);
        // the draft is kept for a later start: whose it is and how long
        RecordedBoble draft = Cache.load(publish, RecordedBoble.class, "serializedBoble");
        assertEquals(IxvetroApplication.me.getUserId(), draft.getUserId());
        // The time spent may differ from the 1500 ms the clock was advanced by up to 100 ms.
        assertEquals(1500, draft.getTimeSpent(), 100);
        publish.publishBoble.performClick();
        StandInFixture.waitFor("the boble on the server", () -> onAir(alice).size() == 1);
        // The served URL ends with the stored file's name. The fixture's handler looks the file up
        // by that last path segment, and its bytes must equal the local WAV exactly.
        String url = onAir(alice).get(0).getUrl();
        byte[] served = StandInFixture.handler().file(url.substring(url.lastIndexOf('/') + 1));
        assertTrue(Arrays.equals(wav, served));
    }

    @Test
    public void aQuietRecordingIsRaisedSampleBySampleAndClipped() {
        // after the header, the 16-bit samples 300, -300, 20000 and a silent last one: twice the level is asked
        short[] samples = {300, -300, 20000, 0};
        // The buffer is only the header area plus 2 bytes per sample, which is enough for
        // harmonizeSound to find samples at WAV_FILE_CONTENT_OFFSET.
        byte[] wav = new byte[IxvetroUtils.WAV_FILE_CONTENT_OFFSET + 2 * samples.length];
        for (int i = 0; i < samples.length; i++) {
            // Little-endian storage: 300 is 0x012C, so it is stored as the bytes 0x2C and 0x01.
            wav[IxvetroUtils.WAV_FILE_CONTENT_OFFSET + 2 * i] = (byte) samples[i];
            wav[IxvetroUtils.WAV_FILE_CONTENT_OFFSET + 2 * i + 1] = (byte) (samples[i] >> 8);
        }
        // The three numeric arguments are passed as the app receives them. The test checks only
        // their effect on the samples.
        IxvetroUtils.harmonizeSound(wav, 200, 400, 74);
        // Only the first three samples are read back. The silent fourth sample is present but not
        // checked.
        short[] raised = new short[3];
        for (int i = 0; i < raised.length; i++) {
            int at = IxvetroUtils.WAV_FILE_CONTENT_OFFSET + 2 * i;
            // Rebuilds each sample from its low byte, masked to unsigned, and its sign-extended
            // high byte. For -600 (0xFDA8): 0xA8 is 168, and -3 << 8 is -768, so -768 | 168 gives
            // -600 again.
            raised[i] = (short) ((wav[at] & 0xff) | (wav[at + 1] << 8));
        }
        // 300 and -300 are doubled to 600 and -600. 20000 doubled would be 40000, which is past
        // the 16-bit range, so it is clipped to 32767.
        assertArrayEquals(new short[] {600, -600, Short.MAX_VALUE}, raised);
    }

    @Test
    public void aPublicBobleWithMentionPictureAndPlaceIsOnAir() throws Exception {
        String bob = StandInFixture.register("bob");
        DiscussionsActivity home = StandInFixture.startLoggedIn(alice);
        PublicRecorderActivity publish = next(record(home), PublicRecorderActivity_.class);

        // the @ suggestions come from the server
        StandInFixture.waitFor("the mention suggestions", () -> publish.commentEditText.getAdapter().getCount() == 2);
        assertEquals("@bob", publish.commentEditText.getAdapter().getItem(1));
        publish.commentEditText.setText("Sunny day with @bob #sunny");
        // The 26 characters typed leave 94 on the remaining-characters counter.
        assertEquals("94", publish.maxNumberChar.getText().toString());
        pickPhoto(publish);

        // the place: the Places search finds one place around the map before the device's position comes, then a
        // tap on that position on the map
        ResponseCache.setDefault(new NearbyPlaces());
        LocationManager locations = (LocationManager) publish.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.8566);
        here.setLongitude(2.3522);
        here.setTime(System.currentTimeMillis());
        // A last known GPS fix lets the location screen centre before any live update arrives.
        Shadows.shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        publish.myLocation.performClick();
        // The intent of the started request is kept so that receiveResult at the end of this
        // section can hand the location screen's result back to the same request.
        Intent toLocation = Shadows.shadowOf(publish).peekNextStartedActivityForResult().intent;
        LocationActivity location = open(LocationActivity_.class);
        MapView map = (MapView) location.map.getView();
        StandInFixture.waitFor("the place nearby", () -> map.getMarkers().size() == 1);
        // A live fix adds the device's position as a second marker next to the one found place.
        Shadows.shadowOf(locations).simulateLocation(here);
        ShadowLooper.idleMainLooper();
        assertEquals("the place and the device's position", 2, map.getMarkers().size());
        // Typing in the autocomplete field leaves a single marker on the map.
        location.autoCompView.setText("Pari");
        ShadowLooper.idleMainLooper();
        assertEquals(1, map.getMarkers().size());
        // A tap on the map adds a marker there and moves the camera to it, as the latitude check
        // confirms.
        map.clickMap(new LatLng(48.8566, 2.3522));
        ShadowLooper.idleMainLooper();
        assertEquals(2, map.getMarkers().size());
        assertEquals(48.8566, map.getMap().getCameraPosition().target.latitude, 1e-9);
        // Saving finishes the location screen. Its result code and data are then delivered by
        // hand, because the screen was built outside the publish screen's request.
        location.findViewById(R.id.saveLocationBtn).performClick();
        assertTrue(location.isFinishing());
        Shadows.shadowOf(publish).receiveResult(toLocation, Shadows.shadowOf(location).getResultCode(),
                Shadows.shadowOf(location).getResultIntent());
        // Lets the result be handled and drops the finished location screen from the stack, which
        // brings publish back to the front.
        settle();
        assertEquals(publish.getString(R.string.recorder_my_position), publish.myLocation.getText().toString());

        publish.publishBoble.performClick();
        settle();
        // settle() destroys screens that finished after the publish tap, so destroyed here means
        // the publish screen closed itself.
        assertTrue(publish.isDestroyed());
        StandInFixture.waitFor("the boble on the server", () -> onAir(alice).size() == 1);
        TBoble boble = onAir(alice).get(0);
        // The description is stored as HTML. Rendered back to text it must read exactly as typed.
        assertEquals("Sunny day with @bob #sunny", Html.fromHtml(boble.getDesc()).toString());
        // The mention becomes a link to bob's profile.
        assertTrue(boble.getDesc().contains("<a href=\"http://www.sample-site.example/profile/2\">@bob</a>"));
        assertTrue(boble.isIsPicture());
        assertEquals(2.3522, boble.getLongitude(), 1e-9);
        // Reads bob's newest notification on the server, which must be of type USERTAG.
        assertEquals("USERTAG", StandInFixture.as(bob, "secret1",
                h -> h.fetchNotifications(new FetchNotificationsRequest()).getListNotification().get(0).getType()));
        // The publish runs off the main thread, so the test waits for the success toast rather
        // than checking it at once.
        StandInFixture.waitFor("the success message", () -> toastIs(R.string.recorder_publish_boble_success_message));

        home.findViewById(R.id.publicFeedTab).performClick();
        OnAirActivity onAirScreen = open(OnAirActivity_.class);
        // The On Air list fills from the server. The new boble is expected at position 1.
        StandInFixture.waitFor("the On Air list", () -> onAirScreen.getListView().getCount() == 3);
        assertEquals(boble.getDesc(), ((TBoble) onAirScreen.getListView().getItemAtPosition(1)).getDesc());
    }

    @Test
    public void thePublishedBobleIsSharedOnFacebookAndTheTweetFailsQuietly() throws Exception {
        // Clears any Facebook session left from an earlier test, so the button has to ask for the
        // publish permission again.
        Session.setActiveSession(null);
        Session.setTestIdentity("100000000000042", "Alice A", "alice@example.org", null);
        // Twitter is out of reach
        System.setProperty("twitter4j.oauth.requestTokenURL", "http://127.0.0.1:1/oauth/request_token");
        System.setProperty("twitter4j.restBaseURL", "http://127.0.0.1:1/1.1/");
        DiscussionsActivity home = StandInFixture.startLoggedIn(alice);
        PublicRecorderActivity publish = next(record(home), PublicRecorderActivity_.class);

        publish.facebookButton.performClick();
        StandInFixture.waitFor("the publish permission", () -> publish.facebookButton.isSelected());
        assertTrue(Session.getActiveSession().isPermissionGranted("publish_actions"));

        // signing in to Twitter fails: the choice is undone
        publish.twitterButton.performClick();
        // The button shows as chosen at once and is only unset when the sign-in fails.
        assertTrue(publish.twitterButton.isSelected());
        StandInFixture.waitFor("the sign-in failure", () -> !publish.twitterButton.isSelected());
        assertTrue(toastIs(R.string.share_social_network_failed_message));
        // with a sign-in kept from before, the choice holds; the tweet itself then fails
        publish.getSharedPreferences("TwitterHandler", Context.MODE_PRIVATE).edit()
                .putString("accessToken", "1-token").putString("accessTokenSecret", "secret").commit();
        publish.twitterButton.performClick();
        assertTrue(publish.twitterButton.isSelected());

        publish.commentEditText.setText("Shared");
        // Clears the failure toast already shown, so the later wait needs a new toast with the
        // same text, from the tweet.
        ShadowToast.reset();
        publish.publishBoble.performClick();
        StandInFixture.waitFor("the Facebook share", () -> !onAir(alice).isEmpty() && onAir(alice).get(0).getShared().isFacebook());
        StandInFixture.waitFor("the failed tweet", () -> toastIs(R.string.share_social_network_failed_message));
        // The Facebook share is recorded on the boble while the Twitter flag stays false after the
        // failed tweet.
        assertFalse(onAir(alice).get(0).getShared().isTwitter());
        assertFalse(IxvetroApplication.recorderSyncManager.isPublishingBoble());
    }

    @Test
    public void aPrivateBobleReachesTheChosenContact() throws Exception {
        String bob = StandInFixture.register("bob");
        StandInFixture.register("carol");
        // Only bob follows alice, so carol is left out and the contacts list has exactly one
        // entry.
        StandInFixture.as(bob, "secret1", h -> h.followUser(new FollowUserRequest("1")));
        DiscussionsActivity home = StandInFixture.startLoggedIn(alice);
        PublicRecorderActivity publish = next(record(home), PublicRecorderActivity_.class);
        publish.privateRecorderTab.performClick();
        // The private tab finishes the public screen and starts the private one, which open(...)
        // then builds.
        assertTrue(publish.isFinishing());
        PrivateRecorderActivity send = open(PrivateRecorderActivity_.class);

        StandInFixture.waitFor("the contacts", () -> send.contactsList.getCount() == 1);
        assertEquals("@bob", ((SelectableTUser) send.contactsList.getItemAtPosition(0)).getUserName());
        // without a recipient it asks for one
        send.publishBoble.performClick();
        assertEquals(send.getString(R.string.recorder_missing_one_contact),
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Without a recipient, only the dialog appears and no publish begins.
        assertFalse(IxvetroApplication.recorderSyncManager.isPublishingBoble());

        // Selects the first contact by position. The selection shows up as one recipient view.
        send.contactsList.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(1, send.recipientLinearLayout.getChildCount());
        // Typed one character at a time, so the field's per-keystroke handling turns "fun day"
        // into "#fun#day".
        for (char c : "fun day".toCharArray()) {
            send.tagsEditText.append(String.valueOf(c));
        }
        assertEquals("#fun#day", send.tagsEditText.getText().toString());
        // The 8 characters of "#fun#day" leave 12 on this screen's counter.
        assertEquals("12", send.maxNumberChar.getText().toString());
        send.publishBoble.performClick();
        settle();
        assertTrue(send.isDestroyed());

        StandInFixture.waitFor("bob's discussion", () -> discussions(bob).size() == 1);
        // The two tags arrive split into tag1 and tag2 without their "#" signs.
        TBoble received = discussions(bob).get(0).getLastMessage().getBoble();
        assertEquals("@alice", received.getAuteur().getUserName());
        assertEquals("fun", received.getTag1());
        assertEquals("day", received.getTag2());
    }

    @Test
    public void aReplyInAThreadJoinsIt() throws Exception {
        String bob = StandInFixture.register("bob");
        // Before alice logs in, bob prepares a boble, uploads 64 bytes of audio under its token
        // and confirms it privately to "1". This gives alice a thread to reply in.
        StandInFixture.as(bob, "secret1", h -> {
            String token = h.prepareBoble(new PrepareBobleRequest()).getMessageToken();
            h.sendAudio(new SendAudioRequest(token, Base64.encodeToString(new byte[64], Base64.NO_WRAP), "audio/wav"));
            return h.confirmPrivateBoble(new ConfirmPrivateBobleRequest().setListUserId(Arrays.asList("1"))
                    .setIsPicture("false").setMessageToken(token));
        });
        DiscussionsActivity home = StandInFixture.startLoggedIn(alice);
        // The home list must reach four rows before the thread can be opened. The thread is then
        // opened from position 2.
        StandInFixture.waitFor("the discussion", () -> home.getListView().getCount() == 4);
        home.getListView().performItemClick(null, 2, 0);
        BobleMessagesActivity thread = open(BobleMessagesActivity_.class);
        StandInFixture.waitFor("the thread", () -> thread.getListView().getAdapter().getCount() > 0);

        thread.findViewById(R.id.recordReply).performClick();
        // The reply button starts the recorder itself, so the recorder is opened directly and not
        // through the home screen's record button.
        PrivateRecorderActivity reply = next(record(open(RecorderActivity_.class), 1500), PrivateRecorderActivity_.class);
        // A reply goes to the thread's own members, so the contact chooser stays hidden.
        assertEquals(View.GONE, reply.contactsListLayout.getVisibility());
        reply.publishBoble.performClick();
        settle();

        String groupId = thread.groupId;
        // bob's original and alice's reply make two messages, and the reply is at index 0. The
        // discussion count staying at 1 shows that the reply joined the existing thread.
        StandInFixture.waitFor("the reply in the thread", () -> messages(bob, groupId).size() == 2);
        assertEquals("@alice", messages(bob, groupId).get(0).getAuteur().getUserName());
        assertEquals(1, discussions(bob).size());
        // the reply keeps each side's title: the other member's name
        assertEquals("@bob", thread.groupTitle);
        assertEquals("@alice", discussions(bob).get(0).getTitle());
    }

    // ------------------------------------------------------------------ rules and failures

    @Test
    public void aRecordingUnderHalfASecondIsNotSentOnAndClearStartsOver() throws Exception {
        DiscussionsActivity home = StandInFixture.startLoggedIn(alice);
        Shadows.shadowOf(home).clickMenuItem(R.id.recButton);
        // 300 ms is under the half-second minimum.
        RecorderActivity recorder = record(open(RecorderActivity_.class), 300);
        recorder.nextView.performClick();
        assertTrue(toastIs(R.string.recorder_boble_too_short));
        // No activity is started, so the recorder stays where it is.
        assertNull(Shadows.shadowOf(recorder).getNextStartedActivity());

        recorder.clearBobleTextView.performClick();
        // Clearing restores the full 36-second budget and hides the actions that need a recording.
        assertEquals("36", recorder.countDown.getText().toString());
        assertEquals(View.GONE, recorder.nextView.getVisibility());
        assertEquals(View.GONE, recorder.clearBobleTextView.getVisibility());
    }

    @Test
    public void aFailedPublishShowsTheDialogAndRetrySendsItAgain() throws Exception {
        // Uses the same failure setup as the discard and in-progress tests, then retries through
        // the helper.
        retryWithTheServerBack(publishWithTheServerDown());
    }

    /** The server is back: Retry on the failure dialog lands the boble "Offline" and ends the publish. */
    private void retryWithTheServerBack(DiscussionsActivity home) throws Exception {
        // The server comes back. alice is registered again, and the result is dropped because the
        // checks keep using the value in alice.
        StandInFixture.startServer();
        StandInFixture.register("alice");
        // The failure dialog is held statically by the application. Its positive button is Retry.
        IxvetroApplication.showPublishBobleFailedDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInFixture.waitFor("the boble on the server", () -> onAir(alice).size() == 1);
        assertEquals("Offline", onAir(alice).get(0).getDesc());
        StandInFixture.waitFor("the publish to end", () -> !IxvetroApplication.recorderSyncManager.isPublishingBoble());
        // With no action view, the record button has gone back from progress to normal.
        assertNull(recButton(home).getActionView());
    }

    @Test
    public void aConfirmationThatCannotReachTheServerShowsTheDialogAndRetryLandsTheBoble() throws Exception {
        DiscussionsActivity home = StandInFixture.startLoggedIn(alice);
        PublicRecorderActivity publish = next(record(home), PublicRecorderActivity_.class);
        // Waits until the audio upload has synced before stopping the server, so only the
        // confirmation step fails.
        StandInFixture.waitFor("the upload", () -> IxvetroApplication.recorderSyncManager.makeSendAudioRequest.requestState == RequestState.SYNCED);
        StandInFixture.stop();
        publish.commentEditText.setText("Offline");
        publish.publishBoble.performClick();
        settle();
        // the confirmation is tried again twice, then the failure dialog shows
        StandInFixture.waitFor("the failure dialog", () -> IxvetroApplication.showPublishBobleFailedDialog != null
                && IxvetroApplication.showPublishBobleFailedDialog.isShowing());
        retryWithTheServerBack(home);
    }

    @Test
    public void aFailedPublishDiscardedIsGone() throws Exception {
        DiscussionsActivity home = publishWithTheServerDown();
        // The negative button discards the failed boble.
        IxvetroApplication.showPublishBobleFailedDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(IxvetroApplication.recorderSyncManager.isPublishingBoble());
        // A user id of -1 is what the tests take to mean that no draft is kept.
        assertEquals(-1, IxvetroApplication.recorderSyncManager.getRecordedBoble().getUserId());
        assertNull(recButton(home).getActionView());
        // the next recording starts from nothing
        Shadows.shadowOf(home).clickMenuItem(R.id.recButton);
        RecorderActivity recorder = open(RecorderActivity_.class);
        assertEquals("36", recorder.countDown.getText().toString());
    }

    @Test
    public void whileABobleIsPublishingTheRecorderAsksFirst() throws Exception {
        DiscussionsActivity home = publishWithTheServerDown();
        // Dismissing without a choice leaves the failed publish pending, which is the case this
        // test needs.
        IxvetroApplication.showPublishBobleFailedDialog.dismiss();
        // wait: nothing opens
        Shadows.shadowOf(home).clickMenuItem(R.id.recButton);
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.recorder_publish_boble_in_progress_message), Shadows.shadowOf(asked).getMessage().toString());
        // The negative button keeps the pending boble, so nothing opens and the publish goes on.
        asked.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
        assertTrue(IxvetroApplication.recorderSyncManager.isPublishingBoble());
        // delete: the boble is dropped and the recorder opens
        Shadows.shadowOf(home).clickMenuItem(R.id.recButton);
        // The positive button drops the pending boble and opens the recorder.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInFixture.waitForStart(RecorderActivity_.class);
        assertFalse(IxvetroApplication.recorderSyncManager.isPublishingBoble());
    }

    @Test
    public void aBobleLeftByAnotherAccountIsDeletedBeforeRecording() throws Exception {
        // A draft saved for user 99 is written to the app's cache before the fixture is restarted
        // and alice is registered again. The login then finds a draft that is not hers.
        RecordedBoble left = new RecordedBoble();
        left.setUserId(99);
        Cache.save(RuntimeEnvironment.getApplication(), left, "serializedBoble");
        StandInFixture.startFresh();
        alice = StandInFixture.register("alice");
        DiscussionsActivity home = StandInFixture.startLoggedIn(alice);
        Shadows.shadowOf(home).clickMenuItem(R.id.recButton);
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.recorder_already_boble_not_mine_message), Shadows.shadowOf(asked).getMessage().toString());
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInFixture.waitForStart(RecorderActivity_.class);
        // After agreeing to delete it, the draft held by the sync manager is empty again, with a
        // user id of -1.
        assertEquals(-1, IxvetroApplication.recorderSyncManager.getRecordedBoble().getUserId());
    }

    // ------------------------------------------------------------------ helpers

    /** Records and publishes with the server down: the publish waits (the record button turns to progress), then fails. */
    private DiscussionsActivity publishWithTheServerDown() throws Exception {
        DiscussionsActivity home = StandInFixture.startLoggedIn(alice);
        // The server is stopped before recording, so the publish cannot reach it from its first
        // step.
        StandInFixture.stop();
        PublicRecorderActivity publish = next(record(home), PublicRecorderActivity_.class);
        publish.commentEditText.setText("Offline");
        publish.publishBoble.performClick();
        settle();
        assertTrue(IxvetroApplication.recorderSyncManager.isPublishingBoble());
        // While the publish is pending, the record button shows an action view, which is the
        // progress indicator.
        assertTrue(recButton(home).getActionView() != null);
        // the preparation is tried again 5 s later, then twice more at once, and the failure dialog shows
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        StandInFixture.waitFor("the failure dialog", () -> IxvetroApplication.showPublishBobleFailedDialog != null
                && IxvetroApplication.showPublishBobleFailedDialog.isShowing());
        assertEquals(home.getString(R.string.recorder_publish_boble_failed_message),
                Shadows.shadowOf(IxvetroApplication.showPublishBobleFailedDialog).getMessage().toString());
        return home;
    }

    /** Opens the screen of this class that the app started, over the one in front, which pauses, as on the host. */
    @SuppressWarnings("unchecked")
    private <A extends Activity> A open(Class<?> type) throws Exception {
        // Waits until the app has started an activity of this class and takes its intent, so the
        // built screen sees the same extras.
        Intent intent = StandInFixture.waitForStart(type);
        // Ends screens that finished before the new one comes in front, so the screen paused next
        // is the real front one.
        settle();
        if (!screens.isEmpty()) {
            // The screen underneath is paused, then stopped, as a host does when another activity
            // covers it.
            screens.get(screens.size() - 1).pause().stop();
        }
        // setup() runs create, start and resume, plus the post-create steps, on the new screen.
        ActivityController<A> screen = Robolectric.buildActivity((Class<A>) type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Lets the app run, then ends the screens that finished; the one left in front resumes. */
    private void settle() {
        // Runs everything queued on the main thread first, so finish() calls made by handlers
        // count below.
        ShadowLooper.idleMainLooper();
        boolean ended = false;
        // Walks from the top down, so removing an entry by index does not shift the entries still
        // to visit.
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = screens.get(i);
            if (screen.get().isFinishing()) {
                // A controller must step through pause and stop before destroy, so each step is
                // taken only from the stage the screen is in.
                if (stage(screen) == Stage.RESUMED) {
                    screen.pause();
                }
                if (stage(screen) == Stage.PAUSED) {
                    screen.stop();
                }
                screen.destroy();
                screens.remove(i);
                ended = true;
            }
        }
        // Only when a screen actually ended is the one now in front brought back. For example,
        // after publish finishes, the stopped home screen is restarted and resumed.
        if (ended && !screens.isEmpty() && stage(screens.get(screens.size() - 1)) == Stage.STOPPED) {
            screens.get(screens.size() - 1).restart().resume();
        }
    }

    private static Stage stage(ActivityController<?> screen) {
        // Asks the lifecycle monitor, which Robolectric keeps up to date with each controller
        // call, for the screen's current stage.
        return ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(screen.get());
    }

    /** From the home screen's record button: records a second and a half. */
    private RecorderActivity record(Activity home) throws Exception {
        Shadows.shadowOf(home).clickMenuItem(R.id.recButton);
        // 1.5 s is the length the publish tests rely on, for example the remaining 34 of 36
        // seconds.
        return record(open(RecorderActivity_.class), 1500);
    }

    /** Taps record, lets the microphone run this long, and taps again to pause. */
    private static RecorderActivity record(RecorderActivity recorder, long millis) throws Exception {
        // the display's frames follow the time the test lets pass
        ShadowChoreographer.setPaused(true);
        // The first tap on the progress bar starts recording. It runs on a background thread that
        // reads the microphone source in real time.
        recorder.recordProgressBar.performClick();
        ShadowLooper.idleMainLooper();
        File wav = new File(recorder.getFilesDir(), "boble.wav");
        // Real time is awaited until more than the 44-byte header is on disk, which shows that
        // samples are flowing before the clock is moved.
        StandInFixture.waitFor("the microphone's sound", () -> wav.length() > 44);
        // Moves the main looper clock by the recording length. The recorder's timing and countdown
        // follow this clock.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        recorder.recordProgressBar.performClick();
        ShadowChoreographer.setPaused(false);
        // Lets one frame run after the choreographer is resumed, so the pause shows on screen
        // before the checks.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        return recorder;
    }

    private <A extends Activity> A next(RecorderActivity recorder, Class<?> step) throws Exception {
        // A recording under the minimum starts nothing, and open(...) would then wait for a start
        // that never comes.
        recorder.nextView.performClick();
        return open(step);
    }

    /** Picks "Choose from gallery" under the picture; the gallery answers with a photo file. */
    private static void pickPhoto(AbstractRecorderActivity screen) throws Exception {
        screen.iconMask.performClick();
        // Item 1 of the picture dialog is the gallery choice.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File file = new File(screen.getCacheDir(), "photo.jpg");
        // A 64x48 image filled with one colour, compressed at quality 90, is enough for the app to
        // decode and show a picture.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the gallery request with RESULT_OK and the file's Uri, the form an ACTION_PICK
        // result takes.
        Shadows.shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The picture loads in the background. Once it shows, the "add picture" hint is hidden.
        StandInFixture.waitFor("the picture", () -> screen.iconMask.getDrawable() != null);
        assertEquals(View.GONE, screen.addPict.getVisibility());
    }

    private static MenuItem recButton(Activity home) {
        // Read from the options menu Robolectric recorded for the home screen. The publish tests
        // check its action view.
        return Shadows.shadowOf(home).getOptionsMenu().findItem(R.id.recButton);
    }

    private static boolean toastIs(int text) {
        // The latest toast only, so two toasts with the same text can be told apart only by
        // resetting between them.
        return RuntimeEnvironment.getApplication().getString(text).equals(ShadowToast.getTextOfLatestToast());
    }

    private static List<TBoble> onAir(String email) {
        // The On Air list the server returns for this account.
        return call(email, h -> h.fetchOnAir(new FetchOnAirRequest("1")).getListBoble());
    }

    private static List<TDiscussion> discussions(String email) {
        return call(email, h -> h.fetchDiscussion(new FetchDiscussionRequest("1")).getListDiscussion());
    }

    private static List<TBoble> messages(String email, String groupId) {
        return call(email, h -> {
            List<TBoble> list = new ArrayList<>();
            // Each message wraps a boble, and only the bobles are kept, in the order the server
            // returns them.
            h.fetchMessages(new FetchMessagesRequest(groupId, "1")).getListBobleMessage().forEach(m -> list.add(m.getBoble()));
            return list;
        });
    }

    private static <T> T call(String email, StandInFixture.Work<T> work) {
        try {
            // Every account in these tests is registered by StandInFixture.register, and each call
            // passes the same "secret1" argument with the email.
            return StandInFixture.as(email, "secret1", work);
        } catch (Exception e) {
            // Checked exceptions are wrapped, so these helpers can be called inside the lambdas
            // passed to waitFor.
            throw new IllegalStateException(e);
        }
    }

    /** Answers the Places nearby search, which is out of reach, with one place; other addresses go to the network. */
    private static class NearbyPlaces extends ResponseCache {
        @Override
        public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
            if (!uri.getPath().endsWith("/nearbysearch/json")) {
                // Returning null means no cached entry, so every other URI goes to the network as
                // usual.
                return null;
            }
            // A SecureCacheResponse, so an HTTPS connection can accept it.
            return new SecureCacheResponse() {
                @Override
                public Map<String, List<String>> getHeaders() {
                    Map<String, List<String>> answer = new HashMap<>();
                    // By URLConnection's convention, the null key carries the status line. A 200
                    // lets the caller read the body as a success.
                    answer.put(null, Collections.singletonList("HTTP/1.1 200 OK"));
                    return answer;
                }

                @Override
                public InputStream getBody() {
                    return new ByteArrayInputStream(("{\"status\":\"OK\",\"results\":[{\"name\":\"Cafe\",\"vicinity\":\"Paris\","
                            + "\"id\":\"p1\",\"geometry\":{\"location\":{\"lat\":48.857,\"lng\":2.353}}}]}").getBytes());
                }

                @Override
                public String getCipherSuite() {
                    return null;
                }

                @Override
                public List<Certificate> getLocalCertificateChain() {
                    return null;
                }

                @Override
                public List<Certificate> getServerCertificateChain() {
                    return null;
                }

                @Override
                public Principal getPeerPrincipal() {
                    return null;
                }

                @Override
                public Principal getLocalPrincipal() {
                    return null;
                }
            };
        }

        @Override
        public CacheRequest put(URI uri, URLConnection connection) {
            // Nothing is stored, so the only cached answer is the one built in get.
            return null;
        }
    }
}
