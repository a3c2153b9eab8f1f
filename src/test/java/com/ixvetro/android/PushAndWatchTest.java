/*
 * Robolectric tests that drive the phone app's push handling and the watch app's record-and-post
 * flow against the StandInFixture server, with the fixture restarted and two fresh users
 * registered before each test. In the push tests, startAsAlice launches the app and waits until
 * the server lists her device. pushAfter performs a server action and fetches the push the server
 * queued for this device's token. deliver broadcasts that push and runs GcmIntentService until its
 * wake lock is released, while notified and tap read the posted notification and follow its
 * content intent through the splash screen. The watch tests run under WearApplication: they create
 * the phone Application by hand, record on MainActivity, start the phone's listener service and
 * pass activity results between the watch screens with receiveResult.
 */
package com.ixvetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.wearable.activity.ConfirmationActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordetra.mnotifierandroid.GcmIntentService;
import com.dordetra.mnotifierandroid.MNotifierAndroid;
import com.facebook.Session;
import com.google.android.gms.wearable.WearableLink;
import com.ixvetro.android.activities.BobleActivity_;
import com.ixvetro.android.activities.SplashScreenActivity_;
import com.ixvetro.android.activities.messages.DiscussionsActivity_;
import com.ixvetro.android.activities.onair.OnAirActivity_;
import com.ixvetro.android.activities.profile.OtherProfileActivity_;
import com.ixvetro.android.activities.profile.ProfileActivity_;
import com.ixvetro.android.activities.settings.SettingsActivity_;
import com.ixvetro.android.activities.walkthrough.WalkthroughActivity;
import com.ixvetro.android.utils.facebook.FacebookUtils;
import com.ixvetro.app.thrift.data.ConfirmPrivateBobleRequest;
import com.ixvetro.app.thrift.data.ConfirmPublicBobleRequest;
import com.ixvetro.app.thrift.data.FetchMyBoblesRequest;
import com.ixvetro.app.thrift.data.FollowUserRequest;
import com.ixvetro.app.thrift.data.LikeBobleRequest;
import com.ixvetro.app.thrift.data.MeRequest;
import com.ixvetro.app.thrift.data.PrepareBobleRequest;
import com.ixvetro.app.thrift.data.SendAudioRequest;
import com.ixvetro.ixvetro.R;
import com.ixvetro.server.IxvetroStandInHandler;
import com.ixvetro.server.StandInFixture;
import com.ixvetro.server.StandInFixture.Work;
import com.ixvetro.wear.BobleActivity;
import com.ixvetro.wear.MainActivity;
import com.ixvetro.wear.ShareActivity;
import com.ixvetro.wear.WearApplication;
import com.ixvetro.wear.utils.IxvetroAudioRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Push notifications (device registration, tab badges in front, the system notification in the back and
 * the screen its tap opens, unregistration at log out) and the watch app posting through the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndWatchTest {

    /**
     * Application context that every helper uses for settings, system services, strings and files.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Whatever StandInFixture.register returns for each user; the tests pass it as the e-mail to
     * StandInFixture.as and pushAfter.
     */
    private String alice, bob;
    /**
     * Server user ids read through me(), sent as strings in requests and compared as longs with
     * intent extras.
     */
    private long aliceId, bobId;

    @Before
    public void serverUp() throws Exception {
        // The fixture must be running before register and as below, which both go through it.
        StandInFixture.startFresh();
        // a device has its id from its first boot; the host's settings start empty
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f9a2c71d04be856");
        // Two accounts per test: bob acts on the server and alice is the one logged in on this
        // device.
        alice = StandInFixture.register("alice");
        bob = StandInFixture.register("bob");
        // profileBadgeNb is static, so resetting it stops a count left by an earlier test from
        // spoiling the "1" that the badge test expects.
        IxvetroApplication.profileBadgeNb = 0; // a new process counts from 0
        // as logs in with the given password and returns what the lambda returns from the handler.
        aliceId = StandInFixture.as(alice, "secret1", h -> h.me(new MeRequest()).getUser().getUserId());
        bobId = StandInFixture.as(bob, "secret1", h -> h.me(new MeRequest()).getUser().getUserId());
    }

    @After
    public void serverDown() {
        // Runs after every test, including failed ones, so the next test's startFresh begins from
        // a stopped fixture.
        StandInFixture.stop();
    }

    // ------------------------------------------------------------------ push notifications

    /** Starts the app from its launcher as alice, as the host does, until the server has her device. */
    private ActivityController<DiscussionsActivity_> startAsAlice() throws Exception {
        // With a stored login the splash screen goes home; without one it would open the
        // walkthrough, as OnboardingTest shows.
        StandInFixture.rememberLogin(alice);
        // The same launcher intent the system would fire, so the splash screen sees a normal cold
        // start.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashScreenActivity_> splash = Robolectric.buildActivity(SplashScreenActivity_.class, launcher).setup();
        // waitForStart returns the intent the splash screen started, which is reused below to
        // build the home screen.
        Intent home = StandInFixture.waitForStart(DiscussionsActivity_.class);
        // The splash screen has already finished itself, but its controller is still taken through
        // pause, stop and destroy to end its lifecycle.
        splash.pause().stop().destroy(); // it finished itself
        // Registration is asynchronous, so this polls; the null check comes first because
        // deviceUsers can return null before the device has any user.
        StandInFixture.waitFor("the device registration", () -> StandInFixture.deviceUsers(MNotifierAndroid.android_id) != null
                && StandInFixture.deviceUsers(MNotifierAndroid.android_id).contains(String.valueOf(aliceId)));
        // Built only after registration, so every test starts with alice's home screen resumed and
        // her device known to the server.
        return Robolectric.buildActivity(DiscussionsActivity_.class, home).setup();
    }

    /** Does something on the server as that user, and returns the push the server addresses to this device for it. */
    private static Intent pushAfter(String email, Work<?> action) throws Exception {
        // The action runs as the given user, and only afterwards is the push read, so it is the
        // push that this action caused.
        StandInFixture.as(email, "secret1", action);
        // pushTo returns the push queued for mNotifier's token, or null when nothing is addressed
        // to it, which the log-out test relies on.
        Intent push = StandInFixture.pushTo(IxvetroApplication.mNotifier.getToken());
        assertNotNull("the server addresses the push to this device", push);
        return push;
    }

    /** GCM hands the push to the app's receiver; the host runs the service it starts, until it lets the device sleep. */
    private void deliver(Intent push) throws InterruptedException {
        // Idling the main looper lets the receiver handle the broadcast and start its service.
        app.sendBroadcast(push);
        ShadowLooper.idleMainLooper();
        // Robolectric only records started services; the test checks the receiver started
        // GcmIntentService and then runs it itself.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // create, then startCommand, mirrors how the system starts a service.
        Robolectric.buildService(GcmIntentService.class, started).create().startCommand(0, 1);
        // The wake lock is held while the push is processed, so its release marks the end of
        // handling; waitFor keeps polling until then.
        StandInFixture.waitFor("the push handled", () -> !ShadowPowerManager.getLatestWakeLock().isHeld());
        // A second idle runs UI updates that the service posted to the main thread, such as the
        // badge, before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private ShadowNotificationManager notifications() {
        // Shadowed NotificationManager, used to count and read what the app posted.
        return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Delivers a push with the app in the back and returns the system notification it posts. */
    private Notification notified(Intent push) throws InterruptedException {
        // Exactly one new notification is expected per push; the latest by when is returned, so
        // with earlier ones at 100 and 200 and the new one at 300, the one at 300 wins.
        int before = notifications().size();
        deliver(push);
        assertEquals(before + 1, notifications().size());
        return Collections.max(notifications().getAllNotifications(), (a, b) -> Long.compare(a.when, b.when));
    }

    private static boolean isHome(Intent intent) {
        // Home is recognised only by its component class name.
        return intent.getComponent().getClassName().equals(DiscussionsActivity_.class.getName());
    }

    /**
     * Taps a notification: the host opens the activity its intent resolves to, which goes home and opens the
     * notification's target on top, then leaves (the app is in the back again). Returns the target (null: none).
     */
    private Intent tap(Notification notification) throws Exception {
        // Sending the content PendingIntent makes Robolectric record the activity start it
        // carries.
        notification.contentIntent.send();
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Every notification must resolve to the splash screen, which then decides where to go.
        assertEquals(SplashScreenActivity_.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        ActivityController<SplashScreenActivity_> splash = Robolectric.buildActivity(SplashScreenActivity_.class, opened).setup();
        List<Intent> started = new ArrayList<>();
        // The splash screen may start home and the target over several loop turns and in either
        // order, so each poll drains all newly started intents into the list until home is among
        // them.
        StandInFixture.waitFor("home", () -> {
            for (Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(next);
            }
            return started.stream().anyMatch(PushAndWatchTest::isHome);
        });
        // Only the first home intent is removed; for [Discussions, OtherProfile] this leaves
        // OtherProfile as the result, and for a bare [Discussions] the result is null.
        started.remove(started.stream().filter(PushAndWatchTest::isHome).findFirst().get());
        splash.pause().stop().destroy();
        return started.isEmpty() ? null : started.get(0);
    }

    @Test
    public void theDeviceIsRegisteredAndAPushInFrontCountsOnTheProfileBadge() throws Exception {
        // get() on the set-up controller gives the resumed activity, so the app is in front when
        // the push arrives.
        Activity home = startAsAlice().get();
        TextView badge = home.findViewById(R.id.profileBadge);
        // bob following alice is the server event that produces the push.
        deliver(pushAfter(bob, h -> h.followUser(new FollowUserRequest(String.valueOf(aliceId)))));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        // While the app is in front the push only updates the badge and posts nothing to the
        // system.
        assertEquals(0, notifications().size());
    }

    @Test
    public void aPushInTheBackIsNotifiedAndItsTapOpensTheProfile() throws Exception {
        // pause and stop without destroy put the app in the back, as pressing the home button
        // does.
        startAsAlice().pause().stop(); // home button
        Notification shown = notified(pushAfter(bob, h -> h.followUser(new FollowUserRequest(String.valueOf(aliceId)))));
        assertEquals("@bob follow", shown.extras.getString(Notification.EXTRA_TEXT));

        Intent target = tap(shown);
        assertEquals(OtherProfileActivity_.class.getName(), target.getComponent().getClassName());
        // The target carries bob's id as a long "userId" extra; 0 is the fallback that would fail
        // the check.
        assertEquals(bobId, target.getLongExtra("userId", 0));
        // The profile loads its name asynchronously, so the test polls the TextView instead of
        // reading it once.
        TextView name = StandInFixture.<Activity>open(target).findViewById(R.id.profileUserName);
        StandInFixture.waitFor("bob's profile", () -> "@bob".equals(name.getText().toString()));
    }

    /**
     * Base64 of a fixed short byte string, so every sendAudio call carries the same small payload.
     */
    private static final String AUDIO = Base64.getEncoder().encodeToString("RIFF....WAVEfmt ".getBytes());

    /**
     * The three calls must run in this order: prepareBoble issues the message token, which ties
     * the audio and then the confirmation to the same boble, whose id is returned.
     */
    private static long publish(IxvetroStandInHandler h) throws Exception {
        String token = h.prepareBoble(new PrepareBobleRequest()).getMessageToken();
        h.sendAudio(new SendAudioRequest(token, AUDIO, "audio/wav"));
        return h.confirmPublicBoble(new ConfirmPublicBobleRequest(token, null, null, null, null, "false", null)).getBoble().getBobleId();
    }

    /**
     * Same steps as publish, but confirmed privately to the single user id `to`, with the picture
     * flag set to "false".
     */
    private static Object sendPrivately(IxvetroStandInHandler h, long to) throws Exception {
        String token = h.prepareBoble(new PrepareBobleRequest()).getMessageToken();
        h.sendAudio(new SendAudioRequest(token, AUDIO, "audio/wav"));
        return h.confirmPrivateBoble(new ConfirmPrivateBobleRequest().setMessageToken(token).setIsPicture("false")
                .setListUserId(Collections.singletonList(String.valueOf(to))));
    }

    @Test
    public void theTapOpensTheOnAirFeedABobleOrTheDiscussions() throws Exception {
        // alice follows bob first; the push for bob's public boble below is expected to reach her.
        StandInFixture.as(alice, "secret1", h -> h.followUser(new FollowUserRequest(String.valueOf(bobId))));
        // Her boble's id, which the like below refers to.
        long hers = StandInFixture.as(alice, "secret1", PushAndWatchTest::publish);
        startAsAlice().pause().stop();

        // Each step publishes, likes or messages as bob and taps the notification that follows: a
        // public boble opens the on-air feed.
        Intent onAir = tap(notified(pushAfter(bob, PushAndWatchTest::publish)));
        assertEquals(OnAirActivity_.class.getName(), onAir.getComponent().getClassName());
        // A like opens BobleActivity for the liked boble, keyed by the id as a string in
        // "bobleKey".
        Intent boble = tap(notified(pushAfter(bob, h -> h.likeBoble(new LikeBobleRequest(String.valueOf(hers))))));
        assertEquals(BobleActivity_.class.getName(), boble.getComponent().getClassName());
        assertEquals(String.valueOf(hers), boble.getStringExtra("bobleKey"));
        ActivityController<BobleActivity_> shown = Robolectric.buildActivity(BobleActivity_.class, boble).setup();
        // The opened boble screen must show the like as a visible line of text.
        StandInFixture.waitFor("her boble", () -> shows(shown.get().getWindow().getDecorView(), "@bob liked it"));
        // Returns the app to the back so the next push is again posted as a system notification.
        shown.pause().stop();
        // A private message's target is the discussions screen itself, so tap returns a second
        // home intent after the first one has been removed.
        assertTrue(isHome(tap(notified(pushAfter(bob, h -> sendPrivately(h, aliceId))))));
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given one exactly;
     * isShown also requires every ancestor to be visible.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        // The instanceof test sits in the loop condition, so a plain view runs zero iterations.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aPushForAnotherUserOrNotAMessageOrWithoutFieldsCountsNowhereAndATapOnItOnlyWarns() throws Exception {
        // The first part of this test runs with the app in front, where a push could only change
        // the badge.
        ActivityController<DiscussionsActivity_> home = startAsAlice();
        TextView badge = home.get().findViewById(R.id.profileBadge);
        Intent push = pushAfter(bob, h -> h.followUser(new FollowUserRequest(String.valueOf(aliceId))));
        // Replaces the recipient field "r" in the customFields JSON with bob's id; with ids 12 and
        // 34, "\"r\":12" becomes "\"r\":34".
        Intent forBob = new Intent(push).putExtra("customFields", push.getStringExtra("customFields").replace("\"r\":" + aliceId, "\"r\":" + bobId));
        // Same push marked as the deleted_messages type.
        Intent deleted = new Intent(push).putExtra("message_type", "deleted_messages");
        // A copy without customFields, so the app has no fields to read.
        Intent bare = new Intent(push);
        bare.removeExtra("customFields");
        deliver(forBob);
        deliver(deleted);
        deliver(bare);
        // None of the three variants may raise the badge, which stays GONE.
        assertEquals(View.GONE, badge.getVisibility());

        home.pause().stop();
        // Even in the back, the deleted-messages push posts no notification.
        deliver(deleted);
        assertEquals(0, notifications().size());
        // notified still expects one notification per push, but tapping it leads home and to
        // nothing else.
        assertNull(tap(notified(bare)));
        assertNull(tap(notified(forBob)));
        // Tapping the notification meant for another user also shows the wrong-user warning
        // dialog.
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.notification_wrong_user_message), Shadows.shadowOf(warning).getMessage().toString());
    }

    @Test
    public void logOutUnregistersTheDevice() throws Exception {
        // Log out is reached as a user reaches it: profile tab, then settings, then the log-out
        // entry and the positive button of its confirmation dialog.
        startAsAlice().get().findViewById(R.id.profileTab).performClick();
        StandInFixture.<Activity>open(StandInFixture.waitForStart(ProfileActivity_.class)).findViewById(R.id.settings).performClick();
        StandInFixture.<Activity>open(StandInFixture.waitForStart(SettingsActivity_.class)).findViewById(R.id.profileLogOut).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Logging out ends on the walkthrough.
        StandInFixture.waitForStart(WalkthroughActivity.class);

        // Unregistration is asynchronous; the test polls until alice's id has left the device's
        // user list.
        StandInFixture.waitFor("the device unregistered", () -> !StandInFixture.deviceUsers(MNotifierAndroid.android_id).contains(String.valueOf(aliceId)));
        StandInFixture.as(bob, "secret1", h -> h.followUser(new FollowUserRequest(String.valueOf(aliceId))));
        // A follow that would have notified her now queues nothing for this token.
        assertNull("no push reaches the device", StandInFixture.pushTo(IxvetroApplication.mNotifier.getToken()));
    }

    // ------------------------------------------------------------------ the watch app

    /** The phone app's process, which the host starts for its listener service: its Application comes first. */
    private static void phoneAppStarted() {
        // Under WearApplication the phone's Application is not created, so it is built, attached
        // to the base context and given onCreate by hand, so the phone-side globals exist.
        IxvetroApplication phone = new IxvetroApplication();
        Shadows.shadowOf(phone).callAttach(RuntimeEnvironment.getApplication().getBaseContext());
        phone.onCreate();
    }

    /** Starts the watch app on its record screen, with a microphone that gives its sound as it comes. */
    private static ActivityController<MainActivity> watchStarted() throws InterruptedException {
        // Each read blocks 10 ms and reports the full requested size, so the recorded file grows
        // steadily in real time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                SystemClock.sleep(10);
                return size;
            }
        });
        // Resets WearableLink before each watch start so the watch begins with a fresh link.
        WearableLink.reset();
        ActivityController<MainActivity> watch = Robolectric.buildActivity(MainActivity.class).setup();
        // The watch looks up its paired phone asynchronously; taking a recording first would have
        // no node to send to.
        StandInFixture.waitFor("the paired phone", () -> WearApplication.getNodeAt(0) != null);
        return watch;
    }

    /** Records a take (the button starts, a second press stops) and returns the screen the watch opens next. */
    private Intent take(ActivityController<MainActivity> watch) throws InterruptedException {
        // The first click starts recording; waiting until the file passes 10000 bytes ensures the
        // take has real content before the second click stops it.
        View rec = watch.get().findViewById(R.id.button_rec);
        rec.performClick();
        StandInFixture.waitFor("some sound", () -> IxvetroAudioRecord.getRecorderFile(app).length() > 10000);
        rec.performClick();
        // Stopping opens the review screen for a result, and its intent is returned so the caller
        // can build that screen.
        return Shadows.shadowOf(watch.get()).getNextStartedActivityForResult().intent;
    }

    /** The phone's listener service, started by the host for the data item or message that came first. */
    private static void phoneServiceStarted() {
        // The data item or message sent from the watch makes the listener service start; the test
        // checks its class and runs it.
        Intent bind = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(IxvetroWearableListenerService.class.getName(), bind.getComponent().getClassName());
        Robolectric.buildService(IxvetroWearableListenerService.class, bind).create().startCommand(0, 1);
    }

    @Test
    @Config(application = WearApplication.class)
    public void theWatchRecordsPlaysOnThePhoneAndPostsThroughIt() throws Exception {
        StandInFixture.rememberLogin(alice); // alice is logged in on the phone, with Facebook connected for sharing
        phoneAppStarted();
        // Opens an active Facebook session, then idles so its callbacks run before publish
        // permissions are requested on it.
        Session facebook = Session.openActiveSession(app, true, null, null);
        ShadowLooper.idleMainLooper();
        // Publish permissions are what a Facebook share needs later in the test.
        facebook.requestNewPublishPermissions(new Session.NewPermissionsRequest(null, FacebookUtils.PUBLISH_PERMISSIONS));
        ShadowLooper.idleMainLooper();
        // Every new MediaPlayer's shadow is collected so the test can find the one the phone
        // created.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Each source reports a 2000 ms duration, so players can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));

        ActivityController<MainActivity> watch = watchStarted();
        Intent bobleIntent = take(watch);
        phoneServiceStarted(); // by the "/boble" item: it keeps the sound
        // awaitIdle returns true once the link has no traffic left within 5000 ms; the phone must
        // have written the sound before its file is checked.
        assertTrue(WearableLink.awaitIdle(5000));
        assertTrue(new File(app.getFilesDir(), "boble.wav").length() > 10000);

        // Pause, then build the review screen, then stop follows the order in which a new activity
        // covers an old one.
        watch.pause();
        ActivityController<BobleActivity> boble = Robolectric.buildActivity(BobleActivity.class, bobleIntent).setup();
        watch.stop(); // the review screen covers the record screen
        View play = boble.get().findViewById(R.id.boble_play);
        play.performClick();
        assertTrue(WearableLink.awaitIdle(5000));
        // The most recently created player is the one the play message made on the phone.
        ShadowMediaPlayer phonePlayer = players.get(players.size() - 1);
        assertEquals("it plays on the phone", ShadowMediaPlayer.State.STARTED, phonePlayer.getState());
        // The watch confirms playing on the phone with the open-on-phone animation.
        assertEquals(ConfirmationActivity.OPEN_ON_PHONE_ANIMATION, Shadows.shadowOf(boble.get()).getNextStartedActivity()
                .getIntExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, 0));
        // A second click on the same button pauses the phone's player.
        play.performClick();
        assertTrue(WearableLink.awaitIdle(5000));
        assertEquals(ShadowMediaPlayer.State.PAUSED, phonePlayer.getState());
        // Consumes the second confirmation, so the next read returns the post confirmation.
        Shadows.shadowOf(boble.get()).getNextStartedActivity();

        boble.get().findViewById(R.id.boble_share).performClick();
        // Share opens a chooser for a result; choosing Facebook, finishing and passing
        // ShareActivity's result code back makes the boble screen share on post.
        Intent choose = Shadows.shadowOf(boble.get()).getNextStartedActivityForResult().intent;
        ActivityController<ShareActivity> share = Robolectric.buildActivity(ShareActivity.class, choose).setup();
        share.get().findViewById(R.id.share_facebook).performClick();
        share.get().finish();
        Shadows.shadowOf(boble.get()).receiveResult(choose, Shadows.shadowOf(share.get()).getResultCode(), null);

        boble.get().findViewById(R.id.boble_post).performClick();
        // Posting starts a confirmation screen, built here from the intent it was started with.
        Activity confirmation = Robolectric.buildActivity(ConfirmationActivity.class, Shadows.shadowOf(boble.get()).getNextStartedActivity())
                .setup().get();
        // The confirmation text is a check mark, a line break and the posted string.
        assertTrue(shows(confirmation.getWindow().getDecorView(), "\u2714\n" + app.getString(R.string.posted)));
        // The review screen's result is handed to the record screen, which then finishes.
        Shadows.shadowOf(watch.get()).receiveResult(bobleIntent, Shadows.shadowOf(boble.get()).getResultCode(), null);
        assertTrue("the watch is done with this boble", watch.get().isFinishing());
        // Publishing goes through the phone to the server asynchronously, so the test polls
        // alice's boble count.
        StandInFixture.waitFor("the boble on alice's profile", () -> myBobles(alice) == 1);
        // The Facebook share reports success with a toast.
        StandInFixture.waitFor("the Facebook share", () -> app.getString(R.string.share_social_network_succeed_message).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static int myBobles(String email) {
        try {
            // Any failure is rethrown as an AssertionError, so callers such as waitFor lambdas
            // fail the test without declaring checked exceptions.
            return StandInFixture.as(email, "secret1", h -> h.fetchMyBobles(new FetchMyBoblesRequest("1")).getListBobleSize());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    @Config(application = WearApplication.class)
    public void aClearedTakeStartsOverAndAPhoneWithNoLoginPublishesNothing() throws Exception {
        // No rememberLogin here, so the phone has no logged-in user.
        phoneAppStarted();
        ActivityController<MainActivity> watch = watchStarted();
        Intent first = take(watch);
        phoneServiceStarted();
        ActivityController<BobleActivity> boble = Robolectric.buildActivity(BobleActivity.class, first).setup();
        // Clearing returns a result that resets the record screen: the button is no longer
        // selected and the timer is hidden.
        boble.get().findViewById(R.id.boble_clear).performClick();
        Shadows.shadowOf(watch.get()).receiveResult(first, Shadows.shadowOf(boble.get()).getResultCode(), null);
        assertFalse(watch.get().findViewById(R.id.button_rec).isSelected());
        assertEquals(View.GONE, watch.get().findViewById(R.id.text_timer).getVisibility());

        // the second take runs into the 36 s cap, which stops it; pressed a second later, it is still 36 s long
        View rec = watch.get().findViewById(R.id.button_rec);
        TextView left = watch.get().findViewById(R.id.text_timer);
        rec.performClick();
        // timeStart is private, so it is read and moved back by 36000 ms by reflection; the next
        // timer tick sees 36 s elapsed and hits the cap without real waiting.
        Field start = MainActivity.class.getDeclaredField("timeStart");
        start.setAccessible(true);
        start.setLong(watch.get(), start.getLong(watch.get()) - 36 * 1000); // 36 s pass
        // The timer counts the remaining seconds, and "0" means the cap has stopped the take.
        StandInFixture.waitFor("the cap", () -> "0".equals(left.getText().toString()));
        // The extra second before the press checks that the stop does not add time after the cap.
        Thread.sleep(1000);
        rec.performClick();
        Intent second = Shadows.shadowOf(watch.get()).getNextStartedActivityForResult().intent;
        assertEquals("0", left.getText().toString());
        // With the cap at 36000 ms, a duration that had kept running through the extra second
        // would reach about 37000 ms and fail this bound.
        assertTrue(second.getLongExtra(MainActivity.EXTRA_SOUND_DURATION, 0) < 37 * 1000);
        // Posting from the watch with no login on the phone must leave alice's bobles at zero once
        // the link is idle.
        Robolectric.buildActivity(BobleActivity.class, second).setup().get().findViewById(R.id.boble_post).performClick();
        assertTrue(WearableLink.awaitIdle(5000));
        assertEquals(0, myBobles(alice));
    }
}
