/*
 * Robolectric tests drive the profile, followers, followings, boble-editing and settings screens
 * through StandInFixture's server, which is started fresh before each test and stopped after it.
 * The helpers below set up data by logging in as a user with password "secret1" and calling the
 * handler directly. They reach screens by clicking through from the logged-in home screen, and
 * they read list rows only after forcing a layout. Each test then acts on views, uses
 * StandInFixture.waitFor to wait for asynchronous answers, and checks both what the screen shows
 * and what the server holds. The tests also read static state on IxvetroApplication as the app
 * leaves it.
 */
package com.ixvetro.android.activities.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.BobleActivity_;
import com.ixvetro.android.activities.messages.DiscussionsActivity_;
import com.ixvetro.android.activities.settings.ChangePasswordActivity;
import com.ixvetro.android.activities.settings.ChangePasswordActivity_;
import com.ixvetro.android.activities.settings.NotificationsActivity;
import com.ixvetro.android.activities.settings.NotificationsActivity_;
import com.ixvetro.android.activities.settings.NotificationsFragment;
import com.ixvetro.android.activities.settings.SettingsActivity;
import com.ixvetro.android.activities.settings.SettingsActivity_;
import com.ixvetro.android.activities.walkthrough.WalkthroughActivity;
import com.ixvetro.android.utils.Cache;
import com.ixvetro.app.thrift.data.ConfirmPublicBobleRequest;
import com.ixvetro.app.thrift.data.FetchMyBoblesRequest;
import com.ixvetro.app.thrift.data.FetchUserFollowersRequest;
import com.ixvetro.app.thrift.data.FollowUserRequest;
import com.ixvetro.app.thrift.data.GetNotifsPrefsRequest;
import com.ixvetro.app.thrift.data.GetPublicBobleRequest;
import com.ixvetro.app.thrift.data.IxvetroException;
import com.ixvetro.app.thrift.data.LikeBobleRequest;
import com.ixvetro.app.thrift.data.MeRequest;
import com.ixvetro.app.thrift.data.PrepareBobleRequest;
import com.ixvetro.app.thrift.data.SendAudioRequest;
import com.ixvetro.app.thrift.data.SetNotifsPrefsRequest;
import com.ixvetro.app.thrift.data.TBoble;
import com.ixvetro.app.thrift.data.TNotifsPrefs;
import com.ixvetro.app.thrift.data.TUser;
import com.ixvetro.ixvetro.R;
import com.ixvetro.server.StandInFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** My profile, other profiles, followers and followings, editing, settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndSettingsTest {

    /**
     * Runs before each test, so every test registers its own users and bobles on top of
     * StandInFixture.startFresh() instead of sharing them with another test.
     */
    @Before
    public void serverUp() throws Exception {
        StandInFixture.startFresh();
    }

    /**
     * Runs after each test, including one whose assertions failed, so every startFresh is paired
     * with a stop.
     */
    @After
    public void serverDown() {
        StandInFixture.stop();
    }

    /** A public boble of this user, with a few bytes of audio; returns its id. */
    private static long publish(String email, String description) throws Exception {
        // Delegates with latitude and longitude "0" and no address. Coordinates travel as strings
        // because that is how the request takes them.
        return publish(email, description, "0", "0", null);
    }

    /** A public boble of this user at a place; returns its id. */
    private static long publish(String email, String description, String latitude, String longitude, String address) throws Exception {
        // Three calls under one login, in this order: prepareBoble hands out the messageToken,
        // sendAudio attaches three bytes of audio under that token, and confirmPublicBoble
        // publishes under the same token. The bobleId in the confirmation's answer is returned
        // through as(...).
        return StandInFixture.as(email, "secret1", h -> {
            String token = h.prepareBoble(new PrepareBobleRequest()).messageToken;
            h.sendAudio(new SendAudioRequest(token, Base64.getEncoder().encodeToString(new byte[] { 1, 2, 3 }), "audio/mpeg"));
            return h.confirmPublicBoble(new ConfirmPublicBobleRequest(token, null, description, latitude, longitude, "false", address)).boble.bobleId;
        });
    }

    /** Starts the app logged in and taps the profile tab of the home screen. */
    private static ActivityController<ProfileActivity_> openMyProfile(String email) throws Exception {
        // The profile is reached by tapping the home screen's tab rather than by building it
        // directly. waitForStart returns the intent the tap started, and
        // buildActivity(...).setup() runs create, start and resume with that intent. The
        // controller is returned so a test can later pause, stop, restart or resume the activity.
        Activity home = StandInFixture.startLoggedIn(email);
        home.findViewById(R.id.navigationTabs).findViewById(R.id.profileTab).performClick();
        return Robolectric.buildActivity(ProfileActivity_.class, StandInFixture.waitForStart(ProfileActivity_.class)).setup();
    }

    /** What the server answers this user (password "secret1"), for checks and waits. */
    private static <T> T server(String email, StandInFixture.Work<T> work) {
        // Checked exceptions from the call are wrapped in IllegalStateException, so this can run
        // inside waitFor lambdas. The account-deletion test relies on that wrapping to find the
        // server's IxvetroException as the cause.
        try {
            return StandInFixture.as(email, "secret1", work);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the server holds as this user's own profile. */
    private static TUser serverMe(String email) {
        return server(email, h -> h.me(new MeRequest()).user);
    }

    /** A small picture in a file, as a camera or the gallery leaves it. */
    private static void writePicture(File file) throws Exception {
        // A 40 by 30 ARGB bitmap is written as PNG, which is lossless, so the quality of 100 has
        // no effect. Try-with-resources closes the stream, so the file is complete before the app
        // reads it.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The device's media store, as the platform asks it when an app of target SDK under 30 starts
     * a camera with a file to write to: the file stays the camera's output. Its content URIs, as the
     * gallery returns them, read the picture put here.
     */
    public static class MediaStoreHost extends ContentProvider {
        /**
         * Set by a test before a content URI is delivered to the app; openFile reads whatever file
         * this holds at that moment.
         */
        static File picture;
        /**
         * Returning true reports the provider as loaded, so buildContentProvider(...).create
         * registers it under the given authority.
         */
        @Override public boolean onCreate() { return true; }
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The URI and mode are ignored, so any content URI, such as the one ending in "21" in
            // the editing test, opens this same file read-only.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }
        /**
         * The remaining operations store and return nothing: query gives no cursor, getType no
         * type, insert no URI, and delete and update a count of 0.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Picks an entry of the image picker dialog, and returns the activity the app starts for its result. */
    private static ShadowActivity.IntentForResult pickImageSource(Activity activity, int entry) {
        // The latest dialog is taken to be the picker that the preceding click opened. In these
        // tests entry 0 leads to the camera and entry 1 to the gallery, which the tests confirm by
        // checking the intent's action. The item is clicked with no view, and its position serves
        // as the id.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        picker.getListView().performItemClick(null, entry, entry);
        // Robolectric's queue of started-for-result activities is consumed here, so a second call
        // returns the next entry rather than the same one.
        return Shadows.shadowOf(activity).getNextStartedActivityForResult();
    }

    /** The row the list shows for this adapter position (after its pull-to-refresh header). */
    private static View row(ListView list, int position) {
        // Pending main-thread work, such as adapter updates posted by server answers, runs first.
        // The explicit 480 by 4000 measure and layout then makes the ListView create child views,
        // which findViewById on a row needs. Example: with one header and first visible position
        // 0, adapter position 0 is child 1.
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
    }

    private static String text(View parent, int id) {
        // The view is cast to TextView, so the id must name a TextView in that parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The user names of this user's followers, as the server holds them. */
    private static List<String> followers(String userName) {
        // Logs in as userName plus "@example.org", so this works only for users registered under
        // that address form. For each follower entry it collects followed.userName, and the tests
        // compare the result with values such as "@alice".
        return server(userName + "@example.org", h -> h.fetchUserFollowers(new FetchUserFollowersRequest(userName, "1"))
                .listFollower.stream().map(f -> f.followed.userName).collect(Collectors.toList()));
    }

    /** The rows of a list (its adapter less the refresh header and the load-more footer). */
    private static int rows(ListView list) {
        // A list with no adapter yet counts 0, so waitFor can poll before the first answer
        // arrives. Example: 3 adapter items with one header and one footer give 1 row.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps a row of a list as the user would, and returns the screen it opens. */
    private static <A extends Activity> A tapRow(ListView list, int position, Class<A> opened) throws Exception {
        // The click position includes the header offset, as a real tap would, while the id passed
        // is the plain row position. The row is laid out first by row(...), so the view handed to
        // the listener exists.
        list.performItemClick(row(list, position), list.getHeaderViewsCount() + position, position);
        return StandInFixture.open(StandInFixture.waitForStart(opened));
    }

    /** Starts the app logged in and opens the settings from my profile's header. */
    private static SettingsActivity openSettings(String email) throws Exception {
        // Opens my profile, taps the settings control in its header, then opens the
        // SettingsActivity_ intent that the tap started.
        ProfileActivity profile = openMyProfile(email).get();
        profile.profileHeader.settings.performClick();
        return StandInFixture.open(StandInFixture.waitForStart(SettingsActivity_.class));
    }

    /** Presses a button of the dialog on screen. */
    private static void press(int button) {
        // Idling the main looper after the click lets the button's posted work, such as dismissal
        // and follow-up calls, run before the caller checks anything.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String dialogMessage() {
        // Reads the message of the most recent alert dialog, which in these tests is the one that
        // the step before opened.
        return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void myProfileShowsMeMyBoblesLikesNotificationsAndCounters() throws Exception {
        // Alice gets one boble and likes bob's. Bob then follows alice and likes alice's boble, so
        // alice should see 2 notifications, 1 like and 1 follower.
        String alice = StandInFixture.register("alice");
        String bob = StandInFixture.register("bob");
        long mine = publish(alice, "my first boble");
        long bobs = publish(bob, "bob speaks");
        StandInFixture.as(alice, "secret1", h -> h.likeBoble(new LikeBobleRequest(String.valueOf(bobs))));
        StandInFixture.as(bob, "secret1", h -> h.followUser(new FollowUserRequest("alice")));
        StandInFixture.as(bob, "secret1", h -> h.likeBoble(new LikeBobleRequest(String.valueOf(mine))));

        ProfileActivity profile = openMyProfile(alice).get();
        ListView list = profile.getListView();
        // Bobles arrive asynchronously, so the test waits for exactly one row before reading it.
        StandInFixture.waitFor("my bobles", () -> rows(list) == 1);
        assertEquals("my first boble", text(row(list, 0), R.id.bobleDescription));
        assertEquals("@alice", profile.profileHeader.profileUserName.getText().toString());
        assertEquals("1 follower", profile.profileHeader.nbFollowers.getText().toString());
        assertEquals("0 following", profile.profileHeader.nbFollowings.getText().toString());
        // the notifications and the likes come in answers of their own
        StandInFixture.waitFor("the counters", () -> profile.notificationsTab.getText().toString().equals("2 notifications")
                && profile.likesTab.getText().toString().equals("1 like"));
        assertEquals("1 boble", profile.myBoblesTab.getText().toString());

        profile.likesTab.performClick();
        // After the tab click, getListView() is read again because the list now shows the likes.
        assertEquals("bob speaks", text(row(profile.getListView(), 0), R.id.bobleDescription));

        profile.notificationsTab.performClick();
        ListView notifications = profile.getListView();
        // Bob's like came after his follow and is row 0, while the follow is row 1.
        assertEquals(2, rows(notifications));
        assertEquals("@bob liked your boble", text(row(notifications, 0), R.id.notificationMessage));
        row(notifications, 0).findViewById(R.id.notificationMessage).performClick();
        // Tapping a like notification opens the boble, whose id travels as a string under
        // "bobleKey".
        assertEquals(String.valueOf(mine), StandInFixture.waitForStart(BobleActivity_.class).getStringExtra("bobleKey"));
        View follow = row(notifications, 1);
        assertEquals("@bob is now following you", text(follow, R.id.notificationMessage));
        follow.findViewById(R.id.notificationMessage).performClick();
        // The default of -1 means a missing "userId" extra cannot match bob's real id.
        assertEquals(serverMe(bob).userId, StandInFixture.waitForStart(OtherProfileActivity_.class).getLongExtra("userId", -1));

        // following back
        follow.findViewById(R.id.followButton).performClick();
        // The follow is checked on the server first and then as the button's selected state.
        StandInFixture.waitFor("the follow on the server", () -> followers("bob").contains("@alice"));
        assertTrue(follow.findViewById(R.id.followButton).isSelected());
    }

    @Test
    public void myDescriptionAndPictureAreChangedFromTheHeader() throws Exception {
        String alice = StandInFixture.register("alice");
        ActivityController<ProfileActivity_> controller = openMyProfile(alice);
        ProfileActivity profile = controller.get();

        profile.profileHeader.profileDescription.setText("I talk a lot");
        assertEquals("108", profile.profileHeader.maxNumberChar.getText().toString());
        // Pausing the activity triggers the save of the description; the test waits for the server
        // to hold it and then resumes the activity.
        controller.pause();
        StandInFixture.waitFor("the description on the server", () -> "I talk a lot".equals(serverMe(alice).texte));
        controller.resume();

        // from the gallery: the picked image comes back in the result
        profile.profileHeader.profilePicture.performClick();
        ShadowActivity.IntentForResult gallery = pickImageSource(profile, 1);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picked = File.createTempFile("picked", ".png");
        writePicture(picked);
        // The gallery's answer is delivered as an activity result carrying the picked file's URI
        // as its data.
        Shadows.shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        StandInFixture.waitFor("the picture on the server", () -> serverMe(alice).userPictureUrl != null);
        // The first URL is kept so the camera step can wait for a different one.
        String firstPicture = serverMe(alice).userPictureUrl;
        StandInFixture.waitFor("the saved toast", () -> "Your changes have been saved.".equals(ShadowToast.getTextOfLatestToast()));

        // from the camera: it writes the photo to the file the app named
        Robolectric.buildContentProvider(MediaStoreHost.class).create(MediaStore.AUTHORITY);
        // The media store provider is registered before this click so the camera step can go
        // through it.
        profile.profileHeader.profilePicture.performClick();
        ShadowActivity.IntentForResult camera = pickImageSource(profile, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera step writes the photo to the path named in EXTRA_OUTPUT, and the result
        // carries no data because the picture is already in that file.
        writePicture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        Shadows.shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
        StandInFixture.waitFor("the new picture on the server", () -> !firstPicture.equals(serverMe(alice).userPictureUrl));
        StandInFixture.waitFor("the picture shown", () -> profile.profileHeader.profilePicture.getVisibility() == View.VISIBLE);
    }

    @Test
    public void myBobleIsEditedItsPictureDescriptionAndPlace() throws Exception {
        String alice = StandInFixture.register("alice");
        // The boble is published with a place, so the location screen below can be checked against
        // these coordinates.
        long id = publish(alice, "first words", "45.764", "4.835", "Lyon");
        ActivityController<ProfileActivity_> controller = openMyProfile(alice);
        ProfileActivity profile = controller.get();
        ListView list = profile.getListView();
        StandInFixture.waitFor("my bobles", () -> rows(list) == 1);

        row(list, 0).findViewById(R.id.editButton).performClick();
        // The edit screen is started for a result, and its intent is then opened directly. Pausing
        // and stopping the profile puts it behind the edit screen, as happens on a device.
        ShadowActivity.IntentForResult editing = Shadows.shadowOf(profile).getNextStartedActivityForResult();
        EditBobleActivity edit = StandInFixture.open(editing.intent);
        controller.pause().stop();
        assertEquals("first words", edit.commentEditText.getText().toString());
        // none of the recorder's tabs, share buttons and Publish
        assertNull(edit.findViewById(R.id.publicRecorderTab));
        assertNull(edit.findViewById(R.id.facebookButton));
        assertNull(edit.findViewById(R.id.publishBoble));
        // The new description is only typed here; it reaches the server when the changes are saved
        // below.
        edit.commentEditText.setText("better words");

        // the gallery hands on a content URI
        edit.iconMask.performClick();
        ShadowActivity.IntentForResult gallery = pickImageSource(edit, 1);
        // The file is written before the provider is built and before the result is delivered,
        // because openFile reads MediaStoreHost.picture whenever the app opens the URI.
        MediaStoreHost.picture = File.createTempFile("picked", ".png");
        writePicture(MediaStoreHost.picture);
        Robolectric.buildContentProvider(MediaStoreHost.class).create(MediaStore.AUTHORITY);
        // The URI's authority equals MediaStore.AUTHORITY, so the resolver routes it to
        // MediaStoreHost, which serves the file written above.
        Shadows.shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/21")));
        StandInFixture.waitFor("the picture", () -> edit.iconMask.getVisibility() == View.VISIBLE && edit.iconMask.getDrawable() != null);

        // the place: the location screen opens at the boble's own, then a tap on the device's position moves it there
        edit.myLocation.performClick();
        ShadowActivity.IntentForResult locating = Shadows.shadowOf(edit).getNextStartedActivityForResult();
        // The doubles parsed from the stored strings "45.764" and "4.835" are compared with a
        // tolerance of 1e-9.
        assertEquals(45.764, locating.intent.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(4.835, locating.intent.getDoubleExtra("longitude", 0), 1e-9);
        EditLocationActivity location = StandInFixture.open(locating.intent);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.85);
        fix.setLongitude(2.35);
        // The device's last known position is placed on the shadow of the screen's own
        // locationManager, and then the map is clicked at the same point.
        Shadows.shadowOf(location.locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        ((MapView) location.map.getView()).clickMap(new LatLng(48.85, 2.35));
        ShadowLooper.idleMainLooper();
        location.findViewById(R.id.saveLocationBtn).performClick();
        // The location screen's result code and intent are relayed to the edit screen by hand, as
        // the platform would on finish.
        Shadows.shadowOf(edit).receiveResult(locating.intent, Shadows.shadowOf(location).getResultCode(), Shadows.shadowOf(location).getResultIntent());

        edit.findViewById(R.id.saveChanges).performClick();
        // Saving goes through the server, so the test waits for the screen to finish before it
        // checks the result code and the toast.
        StandInFixture.waitFor("the edit to end", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(edit).getResultCode());
        assertEquals("Your changes have been saved.", ShadowToast.getTextOfLatestToast());
        TBoble saved = server(alice, h -> h.getPublicBoble(new GetPublicBobleRequest(String.valueOf(id))).boble);
        assertEquals("better words", saved.desc);
        // A non-null HD photo URL shows the picked picture was uploaded with the edit.
        assertTrue(saved.url_photo_b_HD != null);
        assertEquals(48.85, saved.latitude, 1e-9);
        assertEquals(2.35, saved.longitude, 1e-9);

        // back on my profile
        Shadows.shadowOf(profile).receiveResult(editing.intent, Activity.RESULT_OK, null);
        controller.restart().resume();
        StandInFixture.waitFor("the edited boble", () -> text(row(list, 0), R.id.bobleDescription).equals("better words"));
    }

    @Test
    public void myBobleIsDeletedAfterALongPressAndTheConfirmation() throws Exception {
        String alice = StandInFixture.register("alice");
        long kept = publish(alice, "kept");
        publish(alice, "to delete");
        ProfileActivity profile = openMyProfile(alice).get();
        ListView list = profile.getListView();
        // Two bobles; the one published second, "to delete", comes first in the list.
        StandInFixture.waitFor("my bobles", () -> rows(list) == 2);

        View row = row(list, 0);
        assertEquals("to delete", text(row, R.id.bobleDescription));
        assertEquals(View.GONE, row.findViewById(R.id.deleteButton).getVisibility());
        // The long-press listener is called directly with the header-offset position, which
        // reveals the row's delete button.
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getHeaderViewsCount(), 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.deleteButton).getVisibility());
        row.findViewById(R.id.deleteButton).performClick();
        press(AlertDialog.BUTTON_POSITIVE);

        // The row leaves the list without any wait, while the server's deletion is polled below.
        assertEquals(1, rows(list));
        assertEquals("kept", text(row(list, 0), R.id.bobleDescription));
        // The comparison with Arrays.asList(kept) requires the server's list to be exactly the
        // kept id: no deleted boble left over and nothing extra.
        StandInFixture.waitFor("the boble gone from the server", () -> server(alice, h -> h.fetchMyBobles(new FetchMyBoblesRequest("1")))
                .listBoble.stream().map(b -> b.bobleId).collect(Collectors.toList()).equals(Arrays.asList(kept)));
    }

    @Test
    public void anotherUsersProfileShowsTheirBoblesAndLikesAndIsFollowed() throws Exception {
        // Bob follows alice, so he appears in her followers list. Bob also likes carol's boble, so
        // bob's likes tab shows "carol sings". Bob himself follows one user and has no followers.
        String alice = StandInFixture.register("alice");
        String bob = StandInFixture.register("bob");
        String carol = StandInFixture.register("carol");
        long carols = publish(carol, "carol sings");
        publish(bob, "bob speaks");
        StandInFixture.as(bob, "secret1", h -> h.likeBoble(new LikeBobleRequest(String.valueOf(carols))));
        StandInFixture.as(bob, "secret1", h -> h.followUser(new FollowUserRequest("alice")));

        ProfileActivity profile = openMyProfile(alice).get();
        profile.profileHeader.nbFollowers.performClick();
        FollowersActivity followers = StandInFixture.open(StandInFixture.waitForStart(FollowersActivity_.class));
        ListView list = followers.getListView();
        StandInFixture.waitFor("my followers", () -> rows(list) == 1);
        assertEquals("@bob", text(row(list, 0), R.id.userName));

        // Tapping bob's follower row opens his profile, whose header and tabs should show his own
        // counts rather than alice's.
        OtherProfileActivity other = tapRow(list, 0, OtherProfileActivity_.class);
        StandInFixture.waitFor("bob's bobles", () -> rows(other.getListView()) == 1);
        assertEquals("@bob", other.profileHeader.profileUserName.getText().toString());
        assertEquals("0 followers", other.profileHeader.nbFollowers.getText().toString());
        assertEquals("1 following", other.profileHeader.nbFollowings.getText().toString());
        assertEquals("1 boble", other.myBoblesTab.getText().toString());
        assertEquals("bob speaks", text(row(other.getListView(), 0), R.id.bobleDescription));
        StandInFixture.waitFor("bob's likes", () -> other.likesTab.getText().toString().equals("1 like"));
        other.likesTab.performClick();
        assertEquals("carol sings", text(row(other.getListView(), 0), R.id.bobleDescription));

        other.profileHeader.followButton.performClick();
        // An exact equality means the tap added alice as bob's only follower.
        StandInFixture.waitFor("the follow on the server", () -> followers("bob").equals(Arrays.asList("@alice")));
        assertTrue(other.profileHeader.followButton.isSelected());
    }

    @Test
    public void followersAndFollowingsListsOpenFromMyProfileAndFromAnother() throws Exception {
        // Alice follows bob, and bob follows carol and alice, so alice's followings count is 1 and
        // bob's is 2.
        String alice = StandInFixture.register("alice");
        String bob = StandInFixture.register("bob");
        StandInFixture.register("carol");
        StandInFixture.as(alice, "secret1", h -> h.followUser(new FollowUserRequest("bob")));
        StandInFixture.as(bob, "secret1", h -> h.followUser(new FollowUserRequest("carol")));
        StandInFixture.as(bob, "secret1", h -> h.followUser(new FollowUserRequest("alice")));

        ProfileActivity profile = openMyProfile(alice).get();
        StandInFixture.waitFor("my counters", () -> profile.profileHeader.nbFollowings.getText().toString().equals("1 following"));
        profile.profileHeader.nbFollowings.performClick();
        FollowingsActivity mine = StandInFixture.open(StandInFixture.waitForStart(FollowingsActivity_.class));
        StandInFixture.waitFor("my followings", () -> rows(mine.getListView()) == 1);
        // Alice follows bob, so bob's row in her followings shows the follow button selected.
        assertTrue(row(mine.getListView(), 0).findViewById(R.id.followButton).isSelected());

        OtherProfileActivity other = tapRow(mine.getListView(), 0, OtherProfileActivity_.class);
        StandInFixture.waitFor("bob", () -> other.profileHeader.nbFollowings.getText().toString().equals("2 following"));
        other.profileHeader.nbFollowings.performClick();
        FollowingsActivity his = StandInFixture.open(StandInFixture.waitForStart(FollowingsActivity_.class));
        StandInFixture.waitFor("bob's followings", () -> rows(his.getListView()) == 2);
        // Alice comes first in bob's followings. Her own row hides the follow button, because a
        // user cannot follow herself from the list.
        assertEquals("@alice", text(row(his.getListView(), 0), R.id.userName));
        assertEquals(View.GONE, row(his.getListView(), 0).findViewById(R.id.followButton).getVisibility());
        assertEquals("@carol", text(row(his.getListView(), 1), R.id.userName));

        // my own row opens my profile
        tapRow(his.getListView(), 0, ProfileActivity_.class);

        // Bob's profile screen is used again here for his followers, who are only alice.
        other.profileHeader.nbFollowers.performClick();
        FollowersActivity hisFollowers = StandInFixture.open(StandInFixture.waitForStart(FollowersActivity_.class));
        StandInFixture.waitFor("bob's followers", () -> rows(hisFollowers.getListView()) == 1);
        assertEquals("@alice", text(row(hisFollowers.getListView(), 0), R.id.userName));
    }

    @Test
    public void usernameAndEmailAreChangedAndATakenOneShowsItsError() throws Exception {
        String alice = StandInFixture.register("alice");
        StandInFixture.register("bob");
        SettingsActivity settings = openSettings(alice);
        assertEquals("alice", settings.profileUserName.getText().toString());
        assertEquals(alice, settings.profileEmail.getText().toString());

        // leaving a field saves it
        settings.profileUserName.requestFocus();
        // "bob" is a name already registered, so when the field loses focus the server refuses it
        // and an error dialog opens.
        settings.profileUserName.setText("bob");
        settings.profileEmail.requestFocus();
        StandInFixture.waitFor("the error", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("This username is already taken.", dialogMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        // After the error is dismissed, the field goes back to the name the server holds.
        assertEquals("alice", settings.profileUserName.getText().toString());

        settings.profileUserName.requestFocus();
        settings.profileUserName.setText("Alicia");
        settings.profileEmail.requestFocus();
        // The server stores "Alicia" lower-cased and with "@" in front, while the app's user holds
        // "alicia" without the "@".
        StandInFixture.waitFor("the new username", () -> "@alicia".equals(serverMe(alice).userName));
        StandInFixture.waitFor("the saved toast", () -> "Your changes have been saved.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("alicia", IxvetroApplication.me.getUserName());

        // The e-mail field still has focus from the step before, so moving focus to the username
        // field submits this address. That address is the one the helpers form for bob.
        settings.profileEmail.setText("bob@example.org");
        settings.profileUserName.requestFocus();
        StandInFixture.waitFor("the e-mail error", () -> dialogMessage().equals("This e-mail address is not valid."));
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(alice, settings.profileEmail.getText().toString());

        settings.profileEmail.requestFocus();
        settings.profileEmail.setText("alicia@example.org");
        settings.profileUserName.requestFocus();
        // The test waits for the app's user to hold the new address, and then checks that the
        // server accepts a login under it.
        StandInFixture.waitFor("the new e-mail", () -> "alicia@example.org".equals(IxvetroApplication.me.getEmail()));
        assertEquals("@alicia", serverMe("alicia@example.org").userName);

        // the next start logs in with the new address: with no cached user, only a successful login goes home
        IxvetroApplication.iclient.close();
        // Closing the client, dropping the cached user and re-initialising the globals leaves no
        // session, so reaching DiscussionsActivity_ after launch needs a real login with the
        // stored address.
        IxvetroApplication.iclient = null;
        Cache.delete(RuntimeEnvironment.getApplication(), IxvetroUser.class, IxvetroUser.class.getName());
        IxvetroApplication.initGlobals(RuntimeEnvironment.getApplication());
        StandInFixture.launch();
        StandInFixture.waitForStart(DiscussionsActivity_.class);
        assertEquals("alicia@example.org", IxvetroApplication.me.getEmail());
    }

    @Test
    public void notificationPreferencesAreReadAndSetOnTheServerAndKeptLocally() throws Exception {
        String alice = StandInFixture.register("alice");
        // The newsletter is turned off on the server first, so an unchecked box proves the screen
        // reads the server's preferences.
        StandInFixture.as(alice, "secret1", h -> h.setNotifsPrefs(new SetNotifsPrefsRequest().setMailNewsletter("false")));
        SettingsActivity settings = openSettings(alice);
        settings.findViewById(R.id.profileNotifications).performClick();
        NotificationsActivity notifications = StandInFixture.open(StandInFixture.waitForStart(NotificationsActivity_.class));
        // The preference fragment is the one placed in android.R.id.content, and each preference
        // is found by its key.
        PreferenceFragment fragment = (PreferenceFragment) notifications.getFragmentManager().findFragmentById(android.R.id.content);
        CheckBoxPreference newsletter = (CheckBoxPreference) fragment.findPreference("mailNewsLetter");
        StandInFixture.waitFor("the server's preferences", () -> !newsletter.isChecked());

        ListView list = fragment.getView().findViewById(android.R.id.list);
        list.performItemClick(row(list, 1), 1, 1); // "Someone likes my boble", under the push heading
        CheckBoxPreference pushLiked = (CheckBoxPreference) fragment.findPreference("pushLiked");
        // The click turned "pushLiked" off. The server check below confirms the other preferences
        // kept their values, including the newsletter, which stays off.
        assertTrue(!pushLiked.isChecked());
        StandInFixture.waitFor("the saved toast", () -> "Your changes have been saved.".equals(ShadowToast.getTextOfLatestToast()));
        TNotifsPrefs saved = server(alice, h -> h.getNotifsPrefs(new GetNotifsPrefsRequest()).notifsPrefs);
        assertTrue(!saved.pushLiked && !saved.mailNewsletter && saved.pushNewFollower && saved.mailLiked);
        SharedPreferences local = notifications.getSharedPreferences(NotificationsFragment.PREF_NAME, Context.MODE_PRIVATE);
        // The default of true means only a stored false passes, which proves the change was kept
        // locally too.
        assertTrue(!local.getBoolean("pushLiked", true));
    }

    @Test
    public void passwordIsChangedAndAWrongOldOneOrAMismatchShowErrors() throws Exception {
        String alice = StandInFixture.register("alice");
        SettingsActivity settings = openSettings(alice);
        settings.findViewById(R.id.profileChangePassword).performClick();
        ChangePasswordActivity change = StandInFixture.open(StandInFixture.waitForStart(ChangePasswordActivity_.class));

        // The mismatch between "secret2" and "secret3" is caught on the device, so the toast can
        // be read right away without waiting.
        change.profileEnterPassword.setText("secret1");
        change.profileEnterNewPassword.setText("secret2");
        change.profileConfirmNewPassword.setText("secret3");
        change.profileConfirmNewPassword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("The new passwords do not match.", ShadowToast.getTextOfLatestToast());

        // Now the confirmation matches "secret2", so the request reaches the server, which refuses
        // the wrong old password.
        change.profileEnterPassword.setText("wrong12");
        change.profileConfirmNewPassword.setText("secret2");
        change.profileConfirmNewPassword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        StandInFixture.waitFor("the failure", () -> "Your password could not be changed.".equals(ShadowToast.getTextOfLatestToast()));
        // the shared error dialog is true of a refusal too
        assertEquals("The request could not be completed. Please try again.", dialogMessage());

        // The new password and its confirmation are still "secret2" from the steps above, so only
        // the old password changes here.
        change.profileEnterPassword.setText("secret1");
        change.profileConfirmNewPassword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        StandInFixture.waitFor("the change", change::isFinishing);
        assertEquals("Your password has been changed.", ShadowToast.getTextOfLatestToast());
        // The new password replaces the one stored encrypted on the device, and the server accepts
        // a login with it.
        assertEquals("secret2", IxvetroApplication.iclient.getItemEncrypted("PASSWORD"));
        assertEquals("@alice", StandInFixture.as(alice, "secret2", h -> h.me(new MeRequest()).user.userName));
    }

    @Test
    public void aboutOpensTheSiteAndLogOutUnregistersTheDeviceWipesLocalDataAndGoesToTheWalkthrough() throws Exception {
        String alice = StandInFixture.register("alice");
        // ANDROID_ID is set to "phone-1" so the push registration of this device can be looked up
        // with deviceUsers.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "phone-1");
        SettingsActivity settings = openSettings(alice);
        String aliceId = String.valueOf(serverMe(alice).userId);
        // The test waits until the server lists alice's id, as a string, among the users of
        // "phone-1".
        StandInFixture.waitFor("this phone registered for alice's pushes", () -> StandInFixture.deviceUsers("phone-1") != null
                && StandInFixture.deviceUsers("phone-1").contains(aliceId));

        settings.findViewById(R.id.profileAboutIxvetro).performClick();
        // The about entry starts a VIEW intent for the URL string resource, not a screen of the
        // app.
        Intent about = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, about.getAction());
        assertEquals(settings.getString(R.string.ixvetro_about_url), about.getDataString());

        settings.findViewById(R.id.profileLogOut).performClick();
        assertEquals("Do you want to log out?", dialogMessage());
        // Confirming the logout leads to the walkthrough. The checks that follow expect no user,
        // no stored e-mail, no token file and no cached user, and they wait for the device's
        // registration to empty.
        press(AlertDialog.BUTTON_POSITIVE);
        StandInFixture.waitForStart(WalkthroughActivity.class);
        assertEquals(null, IxvetroApplication.me);
        assertEquals(null, IxvetroApplication.iclient.getItemEncrypted("EMAIL"));
        assertTrue(!IxvetroApplication.ixvetroSharedPreferences.ixvetroToken().exists());
        assertEquals(null, Cache.load(settings, IxvetroUser.class, IxvetroUser.class.getName()));
        StandInFixture.waitFor("the phone unregistered", () -> StandInFixture.deviceUsers("phone-1").isEmpty());
    }

    @Test
    public void deleteAccountAsksTwiceAndThePasswordAndTheAccountIsGone() throws Exception {
        String alice = StandInFixture.register("alice");
        SettingsActivity settings = openSettings(alice);

        // Deleting the account first asks for confirmation, and the positive button then opens a
        // second dialog with a password field.
        settings.findViewById(R.id.profileDeleteAccount).performClick();
        assertEquals("Do you really want to delete your account?", dialogMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) password.findViewById(R.id.profilePassword)).setText("wrong12");
        // The neutral button of the password dialog submits the password. A wrong one shows an
        // error dialog, and the account stays on the server.
        press(AlertDialog.BUTTON_NEUTRAL);
        StandInFixture.waitFor("the wrong password", () -> "The password is wrong.".equals(dialogMessage()));
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("@alice", serverMe(alice).userName);

        settings.findViewById(R.id.profileDeleteAccount).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.profilePassword)).setText("secret1");
        press(AlertDialog.BUTTON_NEUTRAL);
        // With the right password the app returns to the walkthrough without a user.
        StandInFixture.waitForStart(WalkthroughActivity.class);
        assertEquals(null, IxvetroApplication.me);
        // After deletion, serverMe must fail; server() wraps that failure in
        // IllegalStateException, and its cause must be IxvetroException.
        try {
            serverMe(alice);
            throw new AssertionError("the account is still on the server");
        } catch (IllegalStateException gone) {
            assertTrue(gone.getCause() instanceof IxvetroException);
        }
    }
}
