package com.ixvetro.android.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.*;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.*;
import android.widget.*;

import com.dordetra.iclientandroid.IClientAndroid;
import com.dordetra.mnotifierandroid.GcmIntentService;
import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.explore.ExploreActivityV2;
import com.ixvetro.android.activities.explore.ExploreActivityV2_;
import com.ixvetro.android.activities.explore.holders.TrendingPeopleHolder;
import com.ixvetro.android.activities.holders.*;
import com.ixvetro.android.activities.holders.publicboble.PublicBobleHolder;
import com.ixvetro.android.activities.messages.*;
import com.ixvetro.android.activities.messages.holders.BobleMessageHolder;
import com.ixvetro.android.activities.messages.holders.DiscussionHolder;
import com.ixvetro.android.activities.onair.*;
import com.ixvetro.android.activities.profile.*;
import com.ixvetro.android.activities.profile.holders.NotificationHolder;
import com.ixvetro.android.customobjects.IxvetroAudioPlayer;
import com.ixvetro.app.thrift.data.*;
import com.ixvetro.ixvetro.R;
import com.ixvetro.server.IxvetroStandInHandler;
import com.ixvetro.server.StandInFixture;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home tabs after login, against the stand-in server holding two or more users with public and
 * private bobles, likes, comments and follows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /**
     * Every boble is uploaded with these bytes, and the private boble test compares the cached
     * file with them byte for byte.
     */
    private static final byte[] AUDIO = "ID3 a boble's audio".getBytes();
    /**
     * In milliseconds. frames(TRACK) plays a whole boble through to its end.
     */
    private static final int TRACK = 30000;

    private String alice, bob;
    private long aliceId, bobId;

    @Before
    public void serverUp() throws Exception {
        // A fresh server for every test, so ids and lists never carry over.
        StandInFixture.startFresh();
        alice = StandInFixture.register("alice");
        bob = StandInFixture.register("bob");
        aliceId = id(alice);
        bobId = id(bob);
        // the host's decoder: every track lasts 30 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK, 0));
    }

    @After
    public void serverDown() {
        StandInFixture.stop();
    }

    // ------------------------------------------------------------------ data on the server

    interface Check {
        boolean ok() throws Exception;
    }

    private static <T> T on(String email, StandInFixture.Work<T> work) throws Exception {
        // Every user in these tests logs in with the same password "secret1".
        return StandInFixture.as(email, "secret1", work);
    }

    private static long id(String email) throws Exception {
        return on(email, h -> h.me(new MeRequest()).user.userId);
    }

    private static String draft(IxvetroStandInHandler h) throws Exception {
        // Prepares a boble and uploads AUDIO under its token. Nothing is published until a confirm
        // call uses the returned token.
        String token = h.prepareBoble(new PrepareBobleRequest()).messageToken;
        h.sendAudio(new SendAudioRequest(token, Base64.getEncoder().encodeToString(AUDIO), "audio/mpeg"));
        return token;
    }

    private static long publicBoble(String email, String description) throws Exception {
        // Besides the draft token, only the description and "false" for the picture flag are set.
        return on(email, h -> h.confirmPublicBoble(
                new ConfirmPublicBobleRequest(draft(h), "0", description, null, null, "false", null)).boble.bobleId);
    }

    private static long privateBoble(String email, long to, String tag1, String tag2) throws Exception {
        // tag1 and tag2 are the tags the lists show in upper case. The recipients are the single
        // id `to`.
        return on(email, h -> h.confirmPrivateBoble(new ConfirmPrivateBobleRequest(tag1, tag2, null, null, "false", null,
                null, Arrays.asList(String.valueOf(to)), null, null, draft(h))).boble.bobleId);
    }

    private static TBoble boble(String email, long bobleId) throws Exception {
        // Reads a boble as that user, for the counts the tests compare: listens, likes and
        // comments.
        return on(email, h -> h.getPublicBoble(new GetPublicBobleRequest(String.valueOf(bobleId))).boble);
    }

    private static void follow(String email, long userId) throws Exception {
        on(email, h -> h.followUser(new FollowUserRequest(String.valueOf(userId))));
    }

    private static long followed(String email) throws Exception {
        // How many users this user follows, as the server counts them. It is compared with the
        // local count after a follow button.
        return on(email, h -> h.me(new MeRequest()).user.nbFollowed);
    }

    // ------------------------------------------------------------------ the host

    /** The host's clock and frames go on for this long. */
    private static void frames(long millis) {
        // idleFor advances the main looper's clock and runs every task due in that span, frame
        // callbacks included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits with the host's clock and frames going on. */
    private static void until(String what, Check check) throws InterruptedException {
        // Each poll first moves the clock 16 ms, about one frame at 60 fps, then checks. Checked
        // exceptions are wrapped so the check can call the server.
        StandInFixture.waitFor(what, () -> {
            frames(16);
            try {
                return check.ok();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static int rows(ListView list) {
        // Counts data rows only. For example, an adapter count of 4 with one pull-to-refresh
        // header and one footer gives 2.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Scrolls the list, as a finger would, until the row at this position is on screen. */
    private static void show(ListView list, int position) {
        // Scrolls in 100 px steps with one frame after each, stopping once the position lies
        // between the first and last visible rows, or after 100 steps.
        for (int i = 0; i < 100 && (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()); i++) {
            list.scrollListBy(position < list.getFirstVisiblePosition() ? -100 : 100);
            frames(16);
        }
    }

    /** Row index on screen, once the list shows n rows. */
    @SuppressWarnings("unchecked")
    private static <V extends View> V row(ListView list, int n, int index) throws InterruptedException {
        // The count is waited for first, so that index refers to loaded data and not to a list
        // still filling.
        until(n + " rows", () -> rows(list) == n);
        // Headers come before the data in adapter positions, so data row 0 sits at the header
        // count.
        int position = list.getHeaderViewsCount() + index;
        View[] row = new View[1];
        until("row " + index + " on screen", () -> {
            show(list, position);
            // ListView keeps children only for visible rows. For example, with the first visible
            // row at 3, position 5 is child 2.
            row[0] = list.getChildAt(position - list.getFirstVisiblePosition());
            // getPositionForView confirms the child is bound to this position after layout and not
            // left over from a recycled row.
            return row[0] != null && list.getPositionForView(row[0]) == position;
        });
        // The tests read holder fields from the row view. A wrong V type only fails with a
        // ClassCastException where the caller assigns it.
        return (V) row[0];
    }

    private static void longPress(ListView list, View row) {
        int position = list.getPositionForView(row);
        // Calls the listener directly, with the position and id a real long press would pass.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
    }

    /** A finger dragged on the view from one height to another. */
    private static void drag(View view, float fromY, float toY) {
        // All events share the down time t, and event times step 10 ms apart.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // x stays at 100 while ten moves cover the way evenly. For example, from 100 to 900
            // the fifth move is at 500.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        // The finger lifts 120 ms after going down, 20 ms after the last move.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    private static void pullToRefresh(ListView list) {
        // Scrolls to the top row first, so the pull starts at the top, then drags from 10% to 90%
        // of the list's height.
        show(list, 0);
        drag(list, list.getHeight() * 0.1f, list.getHeight() * 0.9f);
    }

    /** The app logged in as this user, on its home screen, the host drawing frames as its clock goes. */
    private static DiscussionsActivity home(String email) throws Exception {
        DiscussionsActivity home = StandInFixture.startLoggedIn(email);
        // With the Choreographer paused, frames come only when the looper's clock is advanced by
        // frames or until.
        ShadowChoreographer.setPaused(true);
        return home;
    }

    private static <A extends Activity> A next(Class<A> type) throws Exception {
        // Builds the activity from the intent it was started with, then gives it one frame to lay
        // out.
        A screen = StandInFixture.open(StandInFixture.waitForStart(type));
        frames(16);
        return screen;
    }

    private static <A extends Activity> A tab(Activity from, int tab, Class<A> type) throws Exception {
        from.findViewById(tab).performClick();
        return next(type);
    }

    private static URLSpan[] links(TextView view) {
        // The spans the text holds, for example the links made from @mentions.
        return ((Spanned) view.getText()).getSpans(0, view.length(), URLSpan.class);
    }

    private static IxvetroAudioPlayer player() {
        // One player is shared by the whole app, so every screen plays and pauses the same bobles.
        return IxvetroApplication.ixvetroAudioPlayer;
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    public void theTabsOpenTheirScreensAndABadgeClearsOnceItsListLoads() throws Exception {
        // Bob's private boble gives alice a single discussion.
        privateBoble(bob, aliceId, "hi", null);
        DiscussionsActivity home = home(alice);
        row(home.getListView(), 1, 0);
        assertTrue(home.findViewById(R.id.messagesTab).isSelected());
        home.findViewById(R.id.messagesTab).performClick();
        // Clicking the tab that is already selected starts no activity.
        assertNull(shadowOf(home).getNextStartedActivity());

        // pushes arrive while the app is in front
        for (String type : new String[] { "DISCUSS", "OnAIR" }) {
            Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                    .putExtra("customFields", "{\"p\":\"" + type + "\",\"r\":" + aliceId + "}");
            // handleIntent runs the service's work right away on the test thread, with no receiver
            // involved.
            Robolectric.buildIntentService(GcmIntentService.class, push).create().handleIntent();
        }
        TextView messagesBadge = home.findViewById(R.id.messagesBadge), onAirBadge = home.findViewById(R.id.publicFeedBadge);
        // Each push counts 1 on its own tab's badge.
        until("badges", () -> onAirBadge.getVisibility() == View.VISIBLE && messagesBadge.getVisibility() == View.VISIBLE);
        assertEquals("1", text(messagesBadge));
        assertEquals("1", text(onAirBadge));

        // Refreshing the discussions clears the messages badge.
        pullToRefresh(home.getListView());
        until("messages badge cleared", () -> messagesBadge.getVisibility() == View.GONE);

        OnAirActivity onAir = tab(home, R.id.publicFeedTab, OnAirActivity_.class);
        assertTrue(onAir.findViewById(R.id.publicFeedTab).isSelected());
        TextView onAirBadgeThere = onAir.findViewById(R.id.publicFeedBadge);
        // Opening the on-air tab and loading its list clears that tab's badge.
        until("on-air badge cleared", () -> onAirBadgeThere.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, onAir.findViewById(R.id.headerListView).getVisibility());
        tab(onAir, R.id.messagesTab, DiscussionsActivity_.class);
    }

    @Test
    public void theDiscussionsListOpensAThreadAndALongPressHidesOne() throws Exception {
        String carol = StandInFixture.register("carol");
        privateBoble(bob, aliceId, "hello", "world");
        privateBoble(carol, aliceId, "news", null);
        DiscussionsActivity home = home(alice);
        ListView list = home.getListView();
        // Newest first: carol's boble was sent after bob's.
        DiscussionHolder newest = row(list, 2, 0), older = row(list, 2, 1);
        assertEquals("@carol", text(newest.groupName));
        assertEquals("NEWS", text(newest.bobleTags));
        assertEquals("@bob", text(older.groupName));
        // Two tags are joined by a space and shown in upper case.
        assertEquals("HELLO WORLD", text(older.bobleTags));
        assertTrue(text(older.lastBobleTime).endsWith("by @bob"));
        // The first-discussion header shows only in the welcome case. The pull-to-refresh header
        // sits above the top row.
        assertEquals(View.GONE, home.findViewById(R.id.firstDiscussionHeader).getVisibility());
        show(list, 0);
        assertTrue(home.findViewById(R.id.pull_to_refresh_header).isShown());

        shadowOf(list).performItemClick(list.getPositionForView(older));
        Intent thread = StandInFixture.waitForStart(BobleMessagesActivity_.class);
        assertEquals("@bob", thread.getStringExtra("groupTitle"));
        // On the server, bob's group is second in alice's first page of discussions, in the same
        // order the list shows.
        long bobGroup = on(alice, h -> h.fetchDiscussion(new FetchDiscussionRequest("1")).listDiscussion.get(1).identifier);
        assertEquals(String.valueOf(bobGroup), thread.getStringExtra("groupId"));

        // a long press shows the row's hide button and a second one takes it away
        longPress(list, older);
        // The first long press shows the hide button, the second takes it away.
        assertEquals(View.VISIBLE, older.deleteDiscussion.getVisibility());
        longPress(list, older);
        assertEquals(View.INVISIBLE, older.deleteDiscussion.getVisibility());
        // A third long press shows the button again so that it can be tapped.
        longPress(list, older);
        older.deleteDiscussion.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.want_delete_discussion), shadowOf(dialog).getMessage().toString());
        // Cancelling keeps the row and hides the button again.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        until("hide button gone", () -> older.deleteDiscussion.getVisibility() == View.INVISIBLE);
        assertEquals(2, rows(list));
        longPress(list, older);
        older.deleteDiscussion.performClick();
        // Confirming hides the row locally and hides the discussion on the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until("row hidden", () -> rows(list) == 1);
        until("hidden on the server", () -> on(alice, h -> h.fetchDiscussion(new FetchDiscussionRequest("1")).listDiscussion.size()) == 1);
        DiscussionHolder left = row(list, 1, 0);
        assertEquals("@carol", text(left.groupName));
    }

    @Test
    public void withNoDiscussionTheWelcomeListOpensItsBobleToShareAndFollow() throws Exception {
        // With no discussion, bob's public boble fills the welcome list.
        long welcome = publicBoble(bob, "welcome to #ixvetro");
        DiscussionsActivity home = home(alice);
        ListView list = home.getListView();
        DiscussionHolder row = row(list, 1, 0);
        assertEquals("@bob", text(row.groupName));
        assertEquals(View.VISIBLE, home.findViewById(R.id.firstDiscussionHeader).getVisibility());
        // the welcome list has no pull-to-refresh header
        assertNull(home.findViewById(R.id.pull_to_refresh_header));
        longPress(list, row);
        // A long press on a welcome row never shows a hide button.
        assertEquals(View.INVISIBLE, row.deleteDiscussion.getVisibility());

        shadowOf(list).performItemClick(list.getPositionForView(row));
        BobleActivity one = next(BobleActivity_.class);
        // The boble screen is opened with the welcome boble's id as its key.
        assertEquals(String.valueOf(welcome), one.bobleKey);
        PublicBobleHolder shown = row(one.getListView(), 1, 0);
        assertEquals("welcome to #ixvetro", text(shown.description));
        assertEquals("@bob", text(shown.userName));

        shown.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(one).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The chooser wraps a send intent whose text is the boble's url from the server.
        assertEquals(boble(alice, welcome).url, share.getStringExtra(Intent.EXTRA_TEXT));

        // the screen's own fetch of the boble has come back
        StandInFixture.waitForRequests();
        assertEquals(View.VISIBLE, shown.followButton.getVisibility());
        shown.followButton.performClick();
        // The local follow count changes at once; the server catches up later.
        assertEquals(1, IxvetroApplication.me.getNbFollowed());
        until("bob followed", () -> followed(alice) == 1);
        // a followed author has no follow button here
        until("the follow button hidden",
                () -> HomeTabsTest.<PublicBobleHolder>row(one.getListView(), 1, 0).followButton.getVisibility() == View.GONE);
    }

    @Test
    public void aPrivateBobleDownloadsItsAudioPlaysItAndRecordsTheListening() throws Exception {
        long first = privateBoble(bob, aliceId, "hello", null);
        // One private boble each way, so both land in the same discussion.
        long reply = privateBoble(alice, bobId, "back", "soon");
        DiscussionsActivity home = home(alice);
        shadowOf(home.getListView()).performItemClick(home.getListView().getPositionForView(row(home.getListView(), 1, 0)));
        BobleMessagesActivity thread = next(BobleMessagesActivity_.class);
        // Alice's reply is newer, so it comes first.
        BobleMessageHolder mine = row(thread.getListView(), 2, 0), bobs = row(thread.getListView(), 2, 1);
        assertEquals("@alice", text(mine.userName));
        // In a thread, two tags are joined with " | ".
        assertEquals("BACK | SOON", text(mine.tags));
        assertEquals("@bob", text(bobs.userName));
        assertEquals("HELLO", text(bobs.tags));

        bobs.findViewById(R.id.playPauseCircularProgressBar).performClick();
        // Playing bob's boble counts one listen on the server; alice's reply keeps 0.
        until("the listening", () -> boble(alice, first).nb_ecoute == 1);
        assertEquals(0, boble(alice, reply).nb_ecoute);
        assertTrue(player().isPlaying());
        assertEquals(first, player().getCurrentBobleItem().getBobleId());
        // The private audio is cached as PRIVATE_BOBLE_<author id>_<boble id>.mp3, with exactly
        // the uploaded bytes.
        File mp3 = new File(thread.getCacheDir(), "PRIVATE_BOBLE_" + bobId + "_" + first + ".mp3");
        assertArrayEquals(AUDIO, Files.readAllBytes(mp3.toPath()));
        // the action bar shows the pause button, and the author of a private boble opens nothing
        Menu menu = shadowOf(thread).getOptionsMenu();
        until("the pause button", () -> menu.findItem(R.id.playButton).isVisible());
        assertFalse(menu.findItem(R.id.currentPlayingAuthorIcon).isEnabled());

        frames(1000);
        // After one second of frames, less than the whole track remains.
        assertTrue(player().getCurrentBobleItem().getRemainingDuration() < TRACK);
        // After another full track's time, playback has ended and the player has dropped its item.
        frames(TRACK);
        assertFalse(player().isPlaying());
        assertNull(player().getCurrentBobleItem());
        // Playing to the end added no second listen.
        assertEquals(1, boble(alice, first).nb_ecoute);
    }

    private static int icon(Menu menu, int item) {
        // The resource id the menu item's icon was created from, used to tell the play and pause
        // icons apart.
        return shadowOf(menu.findItem(item).getIcon()).getCreatedFromResId();
    }

    @Test
    public void onAirPlaysItsFeedAsAPlaylistWithTheActionBarAndTheProximitySensor() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The host gets a proximity sensor, so the feed can register for it.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        follow(alice, bobId);
        long first = publicBoble(bob, "first #one");
        long second = publicBoble(bob, "second");
        // Newest first, the feed holds alice's own boble, then bob's second, then his first.
        publicBoble(alice, "mine");
        OnAirActivity onAir = tab(home(alice), R.id.publicFeedTab, OnAirActivity_.class);
        ListView feed = onAir.getListView();
        PublicBobleHolder mine = row(feed, 3, 0), row = row(feed, 3, 1);
        assertEquals("mine", text(mine.description));
        // Neither her own boble nor a followed author's has a follow button.
        assertEquals(View.GONE, mine.followButton.getVisibility());
        assertEquals("@bob", text(row.userName));
        assertEquals("second", text(row.description));
        assertEquals(View.GONE, row.followButton.getVisibility());
        Menu menu = shadowOf(onAir).getOptionsMenu();
        // The play button stays hidden until something plays.
        assertFalse(menu.findItem(R.id.playButton).isVisible());

        row.findViewById(R.id.playPauseCircularProgressBar).performClick();
        until("the listening", () -> boble(alice, second).nb_ecoute == 1);
        assertTrue(player().isPlaying());
        until("the pause button", () -> menu.findItem(R.id.playButton).isVisible());
        assertEquals(R.drawable.ic_menu_pause_active, icon(menu, R.id.playButton));
        assertTrue(menu.findItem(R.id.currentPlayingAuthorIcon).isVisible());
        assertTrue(menu.findItem(R.id.currentPlayingAuthorIcon).isEnabled());

        // held to the ear: the speaker goes off and the boble goes on
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_PROXIMITY)).setValues(new float[] { 0 }).setTimestamp(1).build());
        assertFalse(IxvetroApplication.am.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_IN_CALL, IxvetroApplication.am.getMode());
        assertTrue(player().isPlaying());

        // The play button toggles: pause, then play again.
        menu.performIdentifierAction(R.id.playButton, 0);
        assertFalse(player().isPlaying());
        assertEquals(R.drawable.ic_menu_play_active, icon(menu, R.id.playButton));
        menu.performIdentifierAction(R.id.playButton, 0);
        assertTrue(player().isPlaying());
        // The author icon opens the boble that is playing.
        menu.performIdentifierAction(R.id.currentPlayingAuthorIcon, 0);
        assertEquals(String.valueOf(second), StandInFixture.waitForStart(BobleActivity_.class).getStringExtra("bobleKey"));

        // the playlist goes on down the feed from the boble played, then stops
        frames(TRACK);
        until("the next listening", () -> boble(alice, first).nb_ecoute == 1);
        assertEquals(first, player().getCurrentBobleItem().getBobleId());
        frames(TRACK);
        assertNull(player().getCurrentBobleItem());
        until("the play button hidden", () -> !menu.findItem(R.id.playButton).isVisible());
    }

    private static java.util.List<Long> likers(String email, long bobleId) throws Exception {
        // The ids of the users in the boble's like list, as the server holds it.
        java.util.List<Long> ids = new java.util.ArrayList<>();
        for (TLike like : boble(email, bobleId).listLike) {
            ids.add(like.userId);
        }
        return ids;
    }

    @Test
    public void aBobleIsLikedAndUnlikedAndItsLikersFollowed() throws Exception {
        String carol = StandInFixture.register("carol");
        long carolId = id(carol);
        follow(alice, bobId);
        long b = publicBoble(bob, "like me");
        // Carol likes the boble before alice opens the feed, so the row starts at 1 like.
        on(carol, h -> h.likeBoble(new LikeBobleRequest(String.valueOf(b))));
        OnAirActivity onAir = tab(home(alice), R.id.publicFeedTab, OnAirActivity_.class);
        PublicBobleHolder row = row(onAir.getListView(), 1, 0);
        assertEquals("1", text(row.likesCount));
        assertEquals("@carol liked it", text(row.likeByUsers));
        assertFalse(row.likeButton.isConfirmed());

        row.likeButton.performClick();
        // The like shows at once, before the server has it.
        assertTrue(row.likeButton.isConfirmed());
        assertEquals("2", text(row.likesCount));
        until("the like", () -> likers(alice, b).contains(aliceId));

        row.likesCount.performClick();
        BobleLikesActivity likes = next(BobleLikesActivity_.class);
        // Alice's own like is listed first, then carol's.
        TUserHolder me = row(likes.getListView(), 2, 0), other = row(likes.getListView(), 2, 1);
        assertEquals("@alice", text(me.userName));
        // Her own row has no follow button.
        assertEquals(View.GONE, me.followButton.getVisibility());
        assertEquals("@carol", text(other.userName));
        assertFalse(other.followButton.isSelected());
        other.followButton.performClick();
        assertTrue(other.followButton.isSelected());
        // the white word stays readable on the followed state's dark grey
        assertEquals(0xFF616161, ((android.graphics.drawable.GradientDrawable) other.followButton.getBackground().getCurrent()).getColor().getDefaultColor());
        // 2: bob from the start, plus carol.
        assertEquals(2, IxvetroApplication.me.getNbFollowed());
        until("carol followed", () -> followed(alice) == 2);
        other.followButton.performClick();
        assertEquals(1, IxvetroApplication.me.getNbFollowed());
        until("carol unfollowed", () -> followed(alice) == 1);
        shadowOf(likes.getListView()).performItemClick(likes.getListView().getPositionForView(other));
        // A tap on carol's row opens her profile with her id.
        assertEquals(carolId, StandInFixture.waitForStart(OtherProfileActivity_.class).getLongExtra("userId", 0));

        row.likeButton.performClick();
        assertFalse(row.likeButton.isConfirmed());
        assertEquals("1", text(row.likesCount));
        until("the unlike", () -> !likers(alice, b).contains(aliceId));
        // After the unlike, carol is the only liker left.
        assertEquals(Arrays.asList(carolId), likers(alice, b));
    }

    @Test
    public void onAProfileAMiniBobleIsLikedTheAuthorFollowedAndThePhotoShownFullScreen() throws Exception {
        follow(alice, bobId);
        long b = publicBoble(bob, "on my profile");
        on(bob, h -> h.changeDescription(new ChangeDescriptionRequest("friends with @alice")));
        // Bob's description mentions alice, and his photo is set to three bytes of "image/png".
        on(bob, h -> h.changeProfilePicture(new ChangeProfilePictureRequest(Base64.getEncoder().encodeToString(new byte[] { 1, 2, 3 }), "image/png")));
        OnAirActivity onAir = tab(home(alice), R.id.publicFeedTab, OnAirActivity_.class);
        PublicBobleHolder row = row(onAir.getListView(), 1, 0);
        // Tapping the author's name opens his profile.
        row.userName.performClick();
        OtherProfileActivity profile = next(OtherProfileActivity_.class);
        BobleMiniHolder mini = row(profile.getListView(), 1, 0);
        assertEquals("on my profile", text(mini.bobleDescription));
        mini.likeButton.performClick();
        assertTrue(mini.likeButton.isConfirmed());
        until("the like", () -> likers(alice, b).contains(aliceId));
        mini.likeButton.performClick();
        assertFalse(mini.likeButton.isConfirmed());
        until("the unlike", () -> likers(alice, b).isEmpty());

        // The header loads later; its follow button is selected because alice follows bob.
        until("the header", () -> profile.profileHeader.followButton.isSelected());
        profile.profileHeader.followButton.performClick();
        assertEquals(0, IxvetroApplication.me.getNbFollowed());
        until("bob unfollowed", () -> followed(alice) == 0);
        profile.profileHeader.followButton.performClick();
        assertEquals(1, IxvetroApplication.me.getNbFollowed());
        until("bob followed", () -> followed(alice) == 1);

        // the mention of my name in the description opens my own profile
        until("the description's link", () -> links(profile.profileHeader.profileDescription).length == 1);
        assertEquals("friends with @alice", text(profile.profileHeader.profileDescription));
        links(profile.profileHeader.profileDescription)[0].onClick(profile.profileHeader.profileDescription);
        StandInFixture.waitForStart(ProfileActivity_.class);

        // The photo opens full screen from the HD url, held in the field urlImage. A tap on it
        // closes the screen.
        profile.profileHeader.profilePicture.performClick();
        SeeImageFullScreenActivity photo = next(SeeImageFullScreenActivity_.class);
        String url = on(alice, h -> h.getUser(new GetUserRequest(String.valueOf(bobId))).user.url_pic_HD);
        assertEquals(url, ReflectionHelpers.getField(photo, "urlImage"));
        until("the photo", () -> photo.fullScreenImage.getDrawable() != null);
        photo.fullScreenImage.performClick();
        assertTrue(photo.isFinishing());
    }

    @Test
    public void commentsAreReadPostedWithAMentionAndDeletedButAnEmptyOneIsNotSent() throws Exception {
        follow(alice, bobId);
        long b = publicBoble(bob, "say something");
        // Bob's comment mentions alice at the end, before the full stop.
        on(bob, h -> h.postComment(new PostCommentRequest(String.valueOf(b), "first, @alice.")));
        // a name ends at a full stop: the mention notifies me
        assertEquals("COMMENTTAG", on(alice, h -> h.fetchNotifications(new FetchNotificationsRequest()).getListNotification().get(0).getType()));
        OnAirActivity onAir = tab(home(alice), R.id.publicFeedTab, OnAirActivity_.class);
        PublicBobleHolder row = row(onAir.getListView(), 1, 0);
        // The row counts bob's one comment.
        assertEquals("1", text(row.commentsCount));
        row.commentButton.performClick();
        BobleCommentsActivity comments = next(BobleCommentsActivity_.class);
        ListView list = comments.getListView();
        TCommentHolder bobs = row(list, 1, 0);
        assertEquals("@bob", text(bobs.userName));
        assertEquals("first, @alice.", text(bobs.commentContent));
        // the mention of my name opens my own profile
        links(bobs.commentContent)[0].onClick(bobs.commentContent);
        StandInFixture.waitForStart(ProfileActivity_.class);
        longPress(list, bobs);
        // Another user's comment shows no delete button on a long press.
        assertEquals(View.GONE, bobs.deleteButton.getVisibility());

        MultiAutoCompleteTextView edit = comments.findViewById(R.id.commentEditText);
        View post = comments.findViewById(R.id.commentPost);
        // A blank comment is not sent: the post label stays and no spinner shows.
        edit.setText("   ");
        post.performClick();
        assertEquals(View.VISIBLE, comments.findViewById(R.id.commentPostText).getVisibility());

        // the window manager shows the screen's window and gives it the focus
        Object window = edit.getRootView().getParent();
        // The completion popup shows only for a focused view in a focused window, which the test
        // window lacks until this is done.
        ReflectionHelpers.callInstanceMethod(window, "dispatchAppVisibility", ClassParameter.from(boolean.class, true));
        ((ShadowViewRootImpl) Shadow.extract(window)).callWindowFocusChanged(true);
        edit.requestFocus();
        frames(16);
        edit.setText("");
        // Typing "@b" filters the mention list down to bob.
        edit.getText().append("thanks @b");
        until("the mention list", edit::isPopupShowing);
        assertEquals(1, edit.getAdapter().getCount());
        assertEquals("@bob", edit.getAdapter().getItem(0).toString());
        edit.setListSelection(0);
        // Completing replaces "@b" with "@bob" followed by a space.
        edit.performCompletion();
        assertEquals("thanks @bob ", text(edit));
        post.performClick();
        // The spinner shows while the post is in flight.
        assertEquals(View.VISIBLE, comments.findViewById(R.id.commentPostSpinner).getVisibility());
        until("the comment posted", () -> rows(list) == 2);
        assertEquals(comments.getString(R.string.comment_post_success), ShadowToast.getTextOfLatestToast());
        // A successful post empties the field.
        assertEquals("", text(edit));
        assertEquals(2, boble(alice, b).commentsCount);

        TCommentHolder mine = row(list, 2, 0);
        // The trailing space is gone from the posted comment, which is now first.
        assertEquals("thanks @bob", text(mine.commentContent));
        // a mention opens that user's profile
        links(mine.commentContent)[0].onClick(mine.commentContent);
        assertEquals(bobId, StandInFixture.waitForStart(OtherProfileActivity_.class).getLongExtra("userId", 0));
        longPress(list, mine);
        // Her own comment has a delete button, and confirming it deletes the comment.
        mine.deleteButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until("the comment deleted", () -> rows(list) == 1);
        assertEquals(comments.getString(R.string.comment_delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, boble(alice, b).commentsCount);
    }

    @Test
    public void exploreAndANotificationOpenOneBobleAndFollowItsAuthor() throws Exception {
        long mine = publicBoble(alice, "mine");
        long bobs = publicBoble(bob, "by bob");
        // Bob follows alice and then likes her boble, so the like is her newest notification.
        follow(bob, aliceId);
        on(bob, h -> h.likeBoble(new LikeBobleRequest(String.valueOf(mine))));
        DiscussionsActivity home = home(alice);
        ExploreActivityV2 explore = tab(home, R.id.exploreTab, ExploreActivityV2_.class);
        // The people tab shows alice and bob.
        row((ListView) explore.findViewById(R.id.explore_list), 2, 0);
        explore.getActionBar().selectTab(explore.getActionBar().getTabAt(1));
        frames(16);
        ListView bobles = explore.findViewById(R.id.explore_list);
        View row = row(bobles, 2, 0);
        shadowOf(bobles).performItemClick(bobles.getPositionForView(row));
        String key = StandInFixture.waitForStart(BobleActivity_.class).getStringExtra("bobleKey");
        // The order of the two bobles is not fixed, so either key is accepted.
        assertTrue(key.equals(String.valueOf(mine)) || key.equals(String.valueOf(bobs)));

        explore.getActionBar().selectTab(explore.getActionBar().getTabAt(0));
        frames(16);
        ListView people = explore.findViewById(R.id.explore_list);
        TrendingPeopleHolder first = row(people, 2, 0), second = row(people, 2, 1);
        // The order of the people is not fixed either, so bob's row is found by name.
        TrendingPeopleHolder bobRow = "@bob".equals(text(first.trendingUserName)) ? first : second;
        // Alice's own row has no follow button.
        assertEquals(View.GONE, (bobRow == first ? second : first).trendingFollow.getVisibility());
        bobRow.trendingFollow.performClick();
        assertEquals(1, IxvetroApplication.me.getNbFollowed());
        until("bob followed", () -> followed(alice) == 1);

        ProfileActivity profile = tab(home, R.id.profileTab, ProfileActivity_.class);
        profile.notificationsTab();
        NotificationHolder liked = row(profile.getListView(), 2, 0), follower = row(profile.getListView(), 2, 1);
        assertEquals("@bob is now following you", text(follower.notificationMessage));
        assertTrue(text(liked.notificationMessage).startsWith("@bob "));
        // Bob's button is selected because alice followed him from explore.
        assertTrue(liked.followButton.isSelected());
        liked.followButton.performClick();
        assertEquals(0, IxvetroApplication.me.getNbFollowed());
        until("bob unfollowed", () -> followed(alice) == 0);
        // Tapping the like notification opens her liked boble.
        liked.notificationMessage.performClick();
        assertEquals(String.valueOf(mine), StandInFixture.waitForStart(BobleActivity_.class).getStringExtra("bobleKey"));
    }

    /** Drags the list up, as a finger does, until it shows n rows. */
    private static void loadMore(ListView list, int n) throws InterruptedException {
        until("row " + n, () -> {
            // Each poll drags up from 90% to 10% of the height, toward the end where the next page
            // loads.
            drag(list, list.getHeight() * 0.9f, list.getHeight() * 0.1f);
            return rows(list) == n;
        });
    }

    @Test
    public void everyListRefreshesOnAPullAndLoadsItsNextPageAtItsEnd() throws Exception {
        follow(alice, bobId);
        long b = on(bob, h -> {
            long last = 0;
            // Bob publishes 21 bobles, one more than the 20 rows a first page shows. The last
            // one's id is kept.
            for (int i = 0; i < 21; i++) {
                last = h.confirmPublicBoble(new ConfirmPublicBobleRequest(draft(h), "0", "boble " + i, null, null, "false", null)).boble.bobleId;
            }
            return last;
        });
        String first = null;
        // Each of 21 users likes the last boble and sends alice one private boble. user0 is kept
        // as `first`.
        for (int i = 0; i < 21; i++) {
            String user = StandInFixture.register("user" + i);
            on(user, h -> h.likeBoble(new LikeBobleRequest(String.valueOf(b))));
            privateBoble(user, aliceId, "from " + i, null);
            first = i == 0 ? user : first;
        }
        for (int i = 1; i < 21; i++) {
            // 20 more from user0 make his thread 21 bobles long and his discussion the newest.
            privateBoble(first, aliceId, "again " + i, null);
        }
        on(bob, h -> { for (int i = 0; i < 21; i++) h.postComment(new PostCommentRequest(String.valueOf(b), "comment " + i)); return null; });

        DiscussionsActivity home = home(alice);
        row(home.getListView(), 20, 0);
        loadMore(home.getListView(), 21);
        // user0's discussion is newest, so the oldest, in row 20, is user1's.
        assertEquals("FROM 1", text(((DiscussionHolder) row(home.getListView(), 21, 20)).bobleTags));
        DiscussionHolder newest = row(home.getListView(), 21, 0);
        assertEquals("@user0", text(newest.groupName));
        shadowOf(home.getListView()).performItemClick(home.getListView().getPositionForView(newest));
        BobleMessagesActivity thread = next(BobleMessagesActivity_.class);
        row(thread.getListView(), 20, 0);
        loadMore(thread.getListView(), 21);
        // The oldest boble in user0's thread is his first one.
        assertEquals("FROM 0", text(((BobleMessageHolder) row(thread.getListView(), 21, 20)).tags));

        OnAirActivity onAir = tab(home, R.id.publicFeedTab, OnAirActivity_.class);
        ListView feed = onAir.getListView();
        PublicBobleHolder top = row(feed, 20, 0);
        publicBoble(bob, "newest");
        pullToRefresh(feed);
        // The refresh puts bob's newest boble on top.
        until("the newest on top", () -> "newest".equals(((TBoble) feed.getItemAtPosition(feed.getHeaderViewsCount())).desc));
        assertEquals("newest", text(((PublicBobleHolder) row(feed, 20, 0)).description));
        // a load more that fails, here with no client, gives its page back for the next one
        IClientAndroid client = IxvetroApplication.iclient;
        IxvetroApplication.iclient = null;
        until("a load more", () -> {
            drag(feed, feed.getHeight() * 0.9f, feed.getHeight() * 0.1f);
            // The page number goes up when a load more starts, so more than 1 means it was tried.
            return onAir.getPage() > 1;
        });
        until("the error", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        IxvetroApplication.iclient = client;
        // After the failure the page is back to 1, so the next load asks for page 2 again.
        assertEquals(1, onAir.getPage());
        drag(feed, feed.getHeight() * 0.1f, feed.getHeight() * 0.9f);
        loadMore(feed, 22);
        // 22 rows: bob's 21 bobles plus the newest, on page 2.
        assertEquals(2, onAir.getPage());

        // Row 1 is the last of the 21, the one with 21 likers and 21 comments.
        top = row(feed, 22, 1);
        top.likesCount.performClick();
        BobleLikesActivity likes = next(BobleLikesActivity_.class);
        row(likes.getListView(), 20, 0);
        loadMore(likes.getListView(), 21);
        // user0 liked first and comes last, in row 20.
        assertEquals("@user0", text(((TUserHolder) row(likes.getListView(), 21, 20)).userName));

        // comments page by date: the next page starts below the oldest one shown
        top.commentsCount.performClick();
        BobleCommentsActivity comments = next(BobleCommentsActivity_.class);
        row(comments.getListView(), 20, 0);
        loadMore(comments.getListView(), 21);
        for (int i = 0; i < 21; i++) {
            // Newest first: comment 20 at the top, down to comment 0 in row 20.
            assertEquals("comment " + (20 - i), text(((TCommentHolder) row(comments.getListView(), 21, i)).commentContent));
        }
    }

    @Test
    public void aTabShowsItsSavedListAtOnceAndTellsWhenTheServerCannotBeReached() throws Exception {
        privateBoble(bob, aliceId, "hello", null);
        follow(alice, bobId);
        publicBoble(bob, "on air");
        DiscussionsActivity home = home(alice);
        row(home.getListView(), 1, 0);
        OnAirActivity onAir = tab(home, R.id.publicFeedTab, OnAirActivity_.class);
        // Both tabs have loaded once, so each has a saved list.
        row(onAir.getListView(), 1, 0);

        // With the server stopped, the saved discussion shows at once and the failed fetch raises
        // an error dialog.
        StandInFixture.stop();
        DiscussionsActivity again = tab(onAir, R.id.messagesTab, DiscussionsActivity_.class);
        DiscussionHolder saved = row(again.getListView(), 1, 0);
        assertEquals("@bob", text(saved.groupName));
        assertEquals("HELLO", text(saved.bobleTags));
        until("the error", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(again.getString(R.string.request_error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        pullToRefresh(again.getListView());
        until("the next error", () -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // After a failed refresh the list no longer shows itself refreshing.
        assertFalse(((com.ixvetro.android.customviews.AbstractCustomListView) again.getListView()).isRefreshing());

        OnAirActivity onAirAgain = tab(again, R.id.publicFeedTab, OnAirActivity_.class);
        // The on-air feed also shows its saved boble.
        assertEquals("on air", text(((PublicBobleHolder) row(onAirAgain.getListView(), 1, 0)).description));
    }

    @Test
    public void aRefreshedFeedKeepsThePlayingStateOfItsBoble() throws Exception {
        follow(alice, bobId);
        long b = publicBoble(bob, "playing");
        OnAirActivity onAir = tab(home(alice), R.id.publicFeedTab, OnAirActivity_.class);
        ListView feed = onAir.getListView();
        PublicBobleHolder row = row(feed, 1, 0);
        row.findViewById(R.id.playPauseCircularProgressBar).performClick();
        until("the listening", () -> boble(alice, b).nb_ecoute == 1);
        frames(1000);
        // The row's item object before the refresh, compared by reference below.
        Object before = feed.getItemAtPosition(feed.getHeaderViewsCount());

        pullToRefresh(feed);
        // A different object at the top means the refresh replaced the boble with a new copy.
        until("a new copy of the boble", () -> feed.getItemAtPosition(feed.getHeaderViewsCount()) != before);
        row = row(feed, 1, 0);
        assertTrue(player().isPlaying());
        // the new copy has the playing boble's timer: a tap pauses it where it is, with no new load
        row.findViewById(R.id.playPauseCircularProgressBar).performClick();
        assertFalse(player().isPlaying());
        // Paused where it was, at least one second in.
        assertTrue(player().getCurrentPosition() >= 1000);
        Menu menu = shadowOf(onAir).getOptionsMenu();
        menu.performIdentifierAction(R.id.playButton, 0);
        assertTrue(player().isPlaying());
        assertTrue(player().getCurrentPosition() >= 1000);
        // paused and played again, it plays on from where it was
        frames(1000);
        menu.performIdentifierAction(R.id.playButton, 0);
        // Pausing and playing again keeps the position, with at least the first second still
        // played.
        menu.performIdentifierAction(R.id.playButton, 0);
        assertTrue(player().isPlaying());
        assertTrue(player().getCurrentPosition() >= 1000);
    }
}
