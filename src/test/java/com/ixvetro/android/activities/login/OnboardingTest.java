/*
 * Robolectric tests of onboarding, each starting from a fresh StandInFixture and no Facebook
 * session, run through the app's own screens as a user taps through them. Screens are reached by
 * waiting for the intent the app started (waitForStart) and building it with open or next. Each
 * built controller is recorded in opened so tearDown can close it. nextStarted and drainStarted
 * read Robolectric's queue of started activities, which is emptied before a test checks that an
 * action starts a given intent or nothing at all. Results are checked in the encrypted iclient
 * store, the shared preference tokens, IxvetroApplication.me, the Cache and, for registration, on
 * the server itself.
 */
package com.ixvetro.android.activities.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dordetra.iclientandroid.IClientAndroid;
import com.facebook.Session;
import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.messages.DiscussionsActivity_;
import com.ixvetro.android.activities.profile.IxvetroUser;
import com.ixvetro.android.activities.walkthrough.WalkthroughActivity;
import com.ixvetro.android.prefs.IxvetroSharedPreferences_;
import com.ixvetro.android.utils.Cache;
import com.ixvetro.app.thrift.data.LoginRequest;
import com.ixvetro.app.thrift.data.LoginWithFacebookRequest;
import com.ixvetro.app.thrift.data.LoginWithFacebookResponse;
import com.ixvetro.app.thrift.data.TUser;
import com.ixvetro.ixvetro.R;
import com.ixvetro.server.StandInFixture;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Onboarding as a new user goes through it, from the launcher intent against the stand-in server:
 * the walkthrough, logging in and registering with an e-mail or with Facebook (the stand-in SDK),
 * and the links to the forgotten-password page, the terms, the privacy policy and the contact address.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * Application context used for launching, resources, preferences, cache and files.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built through openController, in build order, so tearDown can end each
     * lifecycle.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The fixture starts first and Facebook state is cleared next, so each test sees no
        // account and no open session.
        StandInFixture.startFresh();
        forgetFacebook();
    }

    @After
    public void tearDown() throws Exception {
        // Each controller is closed in its own try, so one that refuses a step does not stop the
        // others from being closed.
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // a screen that finished itself may refuse a lifecycle step: nothing to undo
            }
        }
        // Cleared again after the test so its Facebook session and listeners cannot reach the next
        // test.
        forgetFacebook();
        StandInFixture.stop();
    }

    // ------------------------------------------------------------------ 1. walkthrough

    @Test
    public void theWalkthroughShowsItsPagesPlaysTheirBoblesAndOpensLoginAndRegister() throws Exception {
        // Both walkthrough clips get a 6000 ms duration under their android.resource URI, so the
        // media player can prepare them as if they were real files.
        String resources = "android.resource://" + app.getPackageName() + "/";
        for (int clip : new int[] {R.raw.walkthrough_boble_1, R.raw.walkthrough_boble_2}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(resources + clip)),
                    new ShadowMediaPlayer.MediaInfo(6000, 0));
        }
        // With no stored login, launching leads to the walkthrough.
        StandInFixture.launch();
        ActivityController<WalkthroughActivity> controller = openController(StandInFixture.waitForStart(WalkthroughActivity.class));
        WalkthroughActivity walkthrough = controller.get();

        ViewPager pager = (ViewPager) walkthrough.findViewById(R.id.wt_view_pager);
        CirclePageIndicator indicator = (CirclePageIndicator) walkthrough.findViewById(R.id.viewpager_indicator);
        // The walkthrough has exactly two pages.
        assertEquals(2, pager.getAdapter().getCount());
        // Pages are found by their description text, because the pager's child order need not
        // match page positions.
        View first = page(pager, walkthrough.getString(R.string.walkthrough_text_1));

        // the play button plays the page's boble, the progress ring in its place pauses it
        first.findViewById(R.id.wt_item_play_button).performClick();
        // The activity's player field is read directly to see whether the boble is playing.
        assertTrue(walkthrough.player.isPlaying());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.wt_item_play_button).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.wt_player_progressbar).getVisibility());
        first.findViewById(R.id.wt_player_progressbar).performClick();
        assertFalse(walkthrough.player.isPlaying());
        assertEquals(View.VISIBLE, first.findViewById(R.id.wt_item_play_button).getVisibility());

        // the indicator follows the pager; the second page's boble replaces the first one's
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        // indicatorPage reads the indicator's private current-page field.
        assertEquals(1, indicatorPage(indicator));
        // the current page's dot is drawn in the app's red, the others in grey (not white on the light background)
        assertEquals(walkthrough.getResources().getColor(R.color.red_ixvetro), indicator.getFillColor());
        assertEquals(walkthrough.getResources().getColor(R.color.grey_light_ixvetro), indicator.getPageColor());
        View second = page(pager, walkthrough.getString(R.string.walkthrough_text_2));
        second.findViewById(R.id.wt_item_play_button).performClick();
        assertTrue(walkthrough.player.isPlaying());
        assertEquals(View.INVISIBLE, second.findViewById(R.id.wt_item_play_button).getVisibility());
        // Starting the second page's boble resets the first page's controls: its ring hides and
        // its play button returns.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.wt_player_progressbar).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.wt_item_play_button).getVisibility());

        // leaving the screen stops the sound
        controller.pause();
        assertFalse(walkthrough.player.isPlaying());
        // Resumed again so the button clicks below reach an active screen.
        controller.resume();

        // Drains the intents started so far, so each nextStarted below returns only what the click
        // started.
        drainStarted();
        walkthrough.findViewById(R.id.wt_login_button).performClick();
        assertEquals(LoginActivity_.class.getName(), nextStarted().getComponent().getClassName());
        walkthrough.findViewById(R.id.wt_signup_button).performClick();
        assertEquals(RegisterActivity_.class.getName(), nextStarted().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ 2. log in with e-mail

    @Test
    public void theRightPasswordGoesHomeAndStoresTheCredentialsAndTheUser() throws Exception {
        // register returns the e-mail of the new account, which is typed as the login below.
        String email = StandInFixture.register("alice");
        LoginActivity login = openLogin();
        type(login, R.id.login_email_input, email);
        type(login, R.id.login_password_input, "secret1");
        login.findViewById(R.id.login_ok_button).performClick();

        // Login completes asynchronously; reaching home marks its end, after which the stored
        // state is checked.
        StandInFixture.waitForStart(DiscussionsActivity_.class);
        assertEquals(email, IxvetroApplication.iclient.getItemEncrypted("EMAIL"));
        assertEquals("secret1", IxvetroApplication.iclient.getItemEncrypted("PASSWORD"));
        // For an e-mail login, ixvetroToken holds the e-mail and no Facebook token is stored.
        assertEquals(email, prefs().ixvetroToken().get());
        assertFalse(prefs().facebookToken().exists());
        assertEquals("@alice", IxvetroApplication.me.getUserName());
        assertEquals(email, IxvetroApplication.me.getEmail());
        // The user is cached under its class name as the key.
        IxvetroUser cached = Cache.load(app, IxvetroUser.class, IxvetroUser.class.getName());
        assertEquals(email, cached.getEmail());
        assertTrue(login.isFinishing());
    }

    @Test
    public void anEmptyOrMalformedFieldShowsItsMessageAndStays() throws Exception {
        LoginActivity login = openLogin();
        // Drained so the final assertNull shows that none of the three failed attempts started a
        // screen.
        drainStarted();

        // Checks run in order: an empty e-mail, then an empty password, then the e-mail format, so
        // "alice" with a password gives invalid_email.
        login.findViewById(R.id.login_ok_button).performClick();
        assertDialog("Please enter your e-mail.");
        type(login, R.id.login_email_input, "alice@example.org");
        login.findViewById(R.id.login_ok_button).performClick();
        assertDialog("Please enter your password.");
        type(login, R.id.login_email_input, "alice");
        type(login, R.id.login_password_input, "secret1");
        login.findViewById(R.id.login_ok_button).performClick();
        assertDialog(login.getString(R.string.invalid_email));

        assertNull(nextStarted());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsItsMessageAndStays() throws Exception {
        String email = StandInFixture.register("alice");
        LoginActivity login = openLogin();
        drainStarted();
        type(login, R.id.login_email_input, email);
        type(login, R.id.login_password_input, "wrong-one");
        login.findViewById(R.id.login_ok_button).performClick();

        // The wrong-credentials dialog appears only after the server answers, so the test polls
        // for it before checking its title.
        String message = login.getString(R.string.error_login_or_password_wrong_message);
        StandInFixture.waitFor("the wrong-credentials dialog", () -> isLatestDialog(message));
        assertEquals(login.getString(R.string.error_login_or_password_wrong_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(nextStarted());
        assertFalse(login.isFinishing());
        // A failed login stores neither a token nor a password.
        assertFalse(prefs().ixvetroToken().exists());
        assertNull(IxvetroApplication.iclient.getItemEncrypted("PASSWORD"));
    }

    // ------------------------------------------------------------------ 3. register with e-mail

    @Test
    public void registeringTakesUsernameDescriptionAndPictureThenLogsInAgainAfterARestart() throws Exception {
        // openUsernameStep fills in and sends the register form and returns the username screen it
        // opened.
        RegisterUsernameActivity username = openUsernameStep("carol@example.org", "secret1");
        // "@Carol_1" is stored as "@carol_1", lower case.
        type(username, R.id.register_username_input, "@Carol_1");
        username.findViewById(R.id.register_username_ok_button).performClick();

        RegisterProfileActivity profile = next(RegisterProfileActivity_.class);
        // The credentials and token are stored once the username step succeeds, before the profile
        // step.
        assertEquals("carol@example.org", prefs().ixvetroToken().get());
        assertEquals("carol@example.org", IxvetroApplication.iclient.getItemEncrypted("EMAIL"));
        assertEquals("secret1", IxvetroApplication.iclient.getItemEncrypted("PASSWORD"));
        assertEquals("@carol_1", IxvetroApplication.me.getUserName());

        type(profile, R.id.register_profile_description, "Hello there");
        // The counter shows the characters left: 109 after the 11 of "Hello there", so it counts
        // down from 120.
        assertEquals("109", ((TextView) profile.findViewById(R.id.register_profile_description_characters)).getText().toString());

        // a picture from the gallery
        profile.findViewById(R.id.register_profile_add_picture).performClick();
        // Item 1 of the picture dialog is the gallery, which starts an ACTION_PICK for images.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The gallery's answer is a file URI to a real JPEG, after which the picture view is
        // visible.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(aPicture())));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.register_profile_picture).getVisibility());

        // both requests fail the first time, here with no client, and OK sends them again
        IClientAndroid client = IxvetroApplication.iclient;
        // With iclient null the requests fail; the client is restored before the second OK so the
        // retry succeeds.
        IxvetroApplication.iclient = null;
        profile.findViewById(R.id.register_profile_ok_button).performClick();
        StandInFixture.waitFor("the error", () -> isLatestDialog(profile.getString(R.string.request_error_message)));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        IxvetroApplication.iclient = client;
        profile.findViewById(R.id.register_profile_ok_button).performClick();
        StandInFixture.waitForStart(DiscussionsActivity_.class);
        // Logging in directly on the server handler reads back what registration saved.
        TUser onServer = StandInFixture.handler().login(new LoginRequest("carol@example.org", "secret1")).getUser();
        assertEquals("@carol_1", onServer.getUserName());
        assertEquals("Hello there", onServer.getTexte());
        assertNotNull(onServer.getUserPictureUrl());
        assertNotNull(IxvetroApplication.me.getProfilePicture());

        // The restart proves the stored credentials alone log carol in again.
        restartWithoutCachedUser();
        StandInFixture.waitForStart(DiscussionsActivity_.class);
        assertEquals("carol@example.org", IxvetroApplication.me.getEmail());
        assertEquals("@carol_1", IxvetroApplication.me.getUserName());
    }

    @Test
    public void aMalformedOrTakenUsernameShowsItsErrorAndStays() throws Exception {
        // dave's account makes "@Dave" a taken username below.
        StandInFixture.register("dave");
        RegisterUsernameActivity username = openUsernameStep("erin@example.org", "secret1");
        drainStarted();

        // "ab" fails the format check at once, with no server call, so the toast is read straight
        // away.
        type(username, R.id.register_username_input, "ab");
        username.findViewById(R.id.register_username_ok_button).performClick();
        assertEquals(username.getString(R.string.username_format_error), ShadowToast.getTextOfLatestToast());

        type(username, R.id.register_username_input, "@Dave");
        username.findViewById(R.id.register_username_ok_button).performClick();
        String taken = username.getString(R.string.username_already_taken);
        // The taken check needs the server, so the test polls for its toast.
        StandInFixture.waitFor("the username-taken message", () -> taken.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(username.isFinishing());
        assertNull(nextStarted());
        // A rejected username stores no token.
        assertFalse(prefs().ixvetroToken().exists());
    }

    @Test
    public void anEmailInUseEndsTheUsernameStep() throws Exception {
        // Registering with dave's existing e-mail is refused by the server on the username step.
        String email = StandInFixture.register("dave");
        RegisterUsernameActivity username = openUsernameStep(email, "secret1");
        type(username, R.id.register_username_input, "frank");
        username.findViewById(R.id.register_username_ok_button).performClick();

        String inUse = username.getString(R.string.email_already_taken);
        StandInFixture.waitFor("the e-mail-in-use message", () -> inUse.equals(ShadowToast.getTextOfLatestToast()));
        // Unlike a taken username, an e-mail in use finishes the username step.
        assertTrue(username.isFinishing());
    }

    @Test
    public void theRegisterFormNeedsBothFieldsAndAValidEmail() throws Exception {
        RegisterActivity register = openRegister();
        drainStarted();
        type(register, R.id.register_email_input, "carol@example.org");
        register.findViewById(R.id.register_ok_button).performClick();
        // With the password empty, fill_all_fields is shown before the e-mail is checked.
        assertEquals(register.getString(R.string.fill_all_fields), ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_email_input, "carol");
        type(register, R.id.register_password_input, "secret1");
        register.findViewById(R.id.register_ok_button).performClick();
        assertEquals(register.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    // ------------------------------------------------------------------ 4. Facebook

    @Test
    public void facebookLoginGoesHomeAndTheStoredTokenLogsInSilentlyAtTheNextStart() throws Exception {
        // an account that went through onboarding before: it has a username
        StandInFixture.handler().loginWithFacebook(new LoginWithFacebookRequest("fbtoken-2002", "gus@example.org", "gus"));
        // setTestIdentity sets the identity that the next Facebook login returns.
        Session.setTestIdentity("2002", "Gus Fb", "gus@example.org", null);
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_facebook_button).performClick();

        StandInFixture.waitForStart(DiscussionsActivity_.class);
        assertTrue(Session.getActiveSession().isOpened());
        // The token stored matches the one the account was made with above, following the
        // "fbtoken-" plus id pattern.
        assertEquals("fbtoken-2002", prefs().facebookToken().get());
        assertFalse(prefs().ixvetroToken().exists());
        assertEquals("gus@example.org", IxvetroApplication.iclient.getItemEncrypted("EMAIL"));
        // A Facebook login stores the e-mail but no password, and no ixvetroToken.
        assertNull(IxvetroApplication.iclient.getItemEncrypted("PASSWORD"));
        assertEquals("@gus", IxvetroApplication.me.getUserName());

        // The restart must log in again from the stored Facebook token alone.
        restartWithoutCachedUser();
        StandInFixture.waitForStart(DiscussionsActivity_.class);
        assertEquals("@gus", IxvetroApplication.me.getUserName());
    }

    @Test
    public void facebookRegisterOfANewAccountLeadsToTheProfileStepThenHome() throws Exception {
        // A new identity with no account yet, so registering through Facebook creates it.
        Session.setTestIdentity("2003", "Hana Fb", "hana@example.org", null);
        RegisterActivity register = openRegister();
        register.findViewById(R.id.register_facebook_button).performClick();

        // A new Facebook account goes to the profile step, not home.
        RegisterProfileActivity profile = next(RegisterProfileActivity_.class);
        // the server made the account on that login; it is no longer new on the next one
        LoginWithFacebookResponse account = StandInFixture.handler()
                .loginWithFacebook(new LoginWithFacebookRequest("fbtoken-2003", null, null));
        assertNull(account.getWarning());
        // it has a username, made by the server from what the token stands for
        assertFalse(account.getUser().getUserName().replace("@", "").trim().isEmpty());
        // The app's current user is the account the server made: same username and same id.
        assertEquals(account.getUser().getUserName(), IxvetroApplication.me.getUserName());
        assertEquals("fbtoken-2003", prefs().facebookToken().get());
        assertFalse(prefs().ixvetroToken().exists());
        assertEquals("hana@example.org", IxvetroApplication.iclient.getItemEncrypted("EMAIL"));
        assertEquals(account.getUser().getUserId(), IxvetroApplication.me.getUserId());

        // Skipping the profile step still leads home.
        profile.findViewById(R.id.register_profile_skip).performClick();
        StandInFixture.waitForStart(DiscussionsActivity_.class);
    }

    // ------------------------------------------------------------------ 5. links

    @Test
    public void forgottenPasswordTermsPrivacyAndContactEachOpenTheirIntent() throws Exception {
        // The forgotten-password link opens the reset URL in a viewer.
        LoginActivity login = openLogin();
        drainStarted();
        login.findViewById(R.id.login_forgot_password_text).performClick();
        Intent reset = nextStarted();
        assertEquals(Intent.ACTION_VIEW, reset.getAction());
        assertEquals(Uri.parse(login.getString(R.string.ixvetro_resetpassword_url)), reset.getData());
        // The same terms, privacy and contact menu is checked on the login, register and username
        // screens.
        assertTermsPrivacyAndContact(login, R.id.login_terms_and_contact_button);

        RegisterActivity register = openRegister();
        assertTermsPrivacyAndContact(register, R.id.register_terms_and_contact_button);

        RegisterUsernameActivity username = openUsernameStep("ivy@example.org", "secret1");
        assertTermsPrivacyAndContact(username, R.id.register_terms_and_contact_button);
    }

    /**
     * Each round opens the button's dialog and picks one item: 0 views the terms URL, 1 views the
     * privacy URL and 2 sends an e-mail to the contact address.
     */
    private void assertTermsPrivacyAndContact(Activity screen, int button) {
        drainStarted();
        String[] urls = {screen.getString(R.string.ixvetro_terms_url), screen.getString(R.string.ixvetro_privacy_url)};
        for (int item = 0; item < urls.length; item++) {
            screen.findViewById(button).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
            Intent view = nextStarted();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.parse(urls[item]), view.getData());
        }
        screen.findViewById(button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent sits inside the chooser as EXTRA_INTENT, with the rfc822 type and a
        // single recipient.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] {screen.getString(R.string.contact_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Each choice must start exactly one intent.
        assertNull(nextStarted());
    }

    // ------------------------------------------------------------------ helpers

    /**
     * No Facebook session and no screen of an earlier test listening to one: the stand-in SDK keeps both
     * in static fields, and a LoginButton logs out instead of in when a session is open.
     */
    private static void forgetFacebook() throws Exception {
        // Clearing the active session and resetting the test identity undoes what a Facebook test
        // set.
        Session.setActiveSession(null);
        Session.setTestIdentity("100000000000001", "Test User", "test.user@example.com", null);
        // The list of session callbacks is private and static, so reflection clears it, under its
        // own lock.
        Field listeners = Session.class.getDeclaredField("activeSessionCallbacks");
        listeners.setAccessible(true);
        synchronized (listeners.get(null)) {
            ((List<?>) listeners.get(null)).clear();
        }
    }

    private LoginActivity openLogin() throws Exception {
        // Each call launches the app anew and goes through the walkthrough, so several screens can
        // be opened in one test.
        StandInFixture.launch();
        WalkthroughActivity walkthrough = next(WalkthroughActivity.class);
        walkthrough.findViewById(R.id.wt_login_button).performClick();
        return next(LoginActivity_.class);
    }

    private RegisterActivity openRegister() throws Exception {
        StandInFixture.launch();
        WalkthroughActivity walkthrough = next(WalkthroughActivity.class);
        walkthrough.findViewById(R.id.wt_signup_button).performClick();
        return next(RegisterActivity_.class);
    }

    /** The register form filled in and sent: the username step it opens, with the form's fields. */
    private RegisterUsernameActivity openUsernameStep(String email, String password) throws Exception {
        // Returns only after checking that the form's e-mail and password travel to the username
        // step as extras.
        RegisterActivity register = openRegister();
        type(register, R.id.register_email_input, email);
        type(register, R.id.register_password_input, password);
        register.findViewById(R.id.register_ok_button).performClick();
        Intent intent = StandInFixture.waitForStart(RegisterUsernameActivity_.class);
        assertEquals(email, intent.getStringExtra("BUNDLE_EMAIL_KEY"));
        assertEquals(password, intent.getStringExtra("BUNDLE_PASSWORD_KEY"));
        return open(intent);
    }

    /**
     * A cold start: a new process keeps what is stored on disk. The cached user is removed too, so that
     * only a successful login can lead home (with a cached user, a failed one goes home offline).
     */
    private void restartWithoutCachedUser() {
        // Closing and dropping the client and then re-running initGlobals mimics a new process
        // that keeps only what is on disk.
        IxvetroApplication.iclient.close();
        IxvetroApplication.iclient = null;
        Cache.delete(app, IxvetroUser.class, IxvetroUser.class.getName());
        IxvetroApplication.initGlobals(app);
        // me is null right after initGlobals, so any user the test sees later comes from the new
        // login.
        assertNull(IxvetroApplication.me);
        // Drained so the waitForStart that follows matches only what this launch starts.
        drainStarted();
        StandInFixture.launch();
    }

    /** Waits for the app to start a screen of this class, and opens it as the host would. */
    private <A extends Activity> A next(Class<?> type) throws Exception {
        // Waits for the app to start a screen of this class, then builds it.
        return open(StandInFixture.waitForStart(type));
    }

    private <A extends Activity> A open(Intent intent) throws Exception {
        ActivityController<A> controller = openController(intent);
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    private <A extends Activity> ActivityController<A> openController(Intent intent) throws Exception {
        // The activity class comes from the intent's component, so the app's own intent decides
        // what is built.
        Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
        ActivityController<A> controller = Robolectric.buildActivity(type, intent);
        // Added before setup, so a screen whose setup throws is still closed in tearDown.
        opened.add(controller);
        return controller.setup();
    }

    private Intent nextStarted() {
        // Returns null once the queue of started activities is empty.
        return shadowOf(app).getNextStartedActivity();
    }

    private void drainStarted() {
        // Reads until null, emptying the queue.
        while (nextStarted() != null) {
            // skip what was started before
        }
    }

    private IxvetroSharedPreferences_ prefs() {
        // A new wrapper on each call reads the values stored at that moment.
        return new IxvetroSharedPreferences_(app);
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Returns false instead of failing while no dialog exists yet, so waitFor can poll it.
     */
    private static boolean isLatestDialog(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
    }

    /**
     * Asserts at once, for dialogs that are shown synchronously by the click.
     */
    private static void assertDialog(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(message, String.valueOf(shadowOf(dialog).getMessage()));
    }

    /** The pager's page showing this description. */
    private static View page(ViewPager pager, String description) {
        // Only pages the pager has created as children are searched.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView text = (TextView) pager.getChildAt(i).findViewById(R.id.wt_item_boble_description);
            if (text != null && description.contentEquals(text.getText())) {
                return pager.getChildAt(i);
            }
        }
        // Fails the test with the missing description.
        throw new AssertionError("no page says " + description);
    }

    /** The page the indicator marks: the library keeps it to itself. */
    private static int indicatorPage(CirclePageIndicator indicator) throws Exception {
        // The current page is kept in a private field, read here by reflection.
        Field current = CirclePageIndicator.class.getDeclaredField("mCurrentPage");
        current.setAccessible(true);
        return current.getInt(indicator);
    }

    /** A JPEG file, as a gallery would hand one out. */
    private File aPicture() throws Exception {
        // A 40 by 30 bitmap filled with one colour and saved as a JPEG at quality 90 in the cache
        // directory.
        File file = new File(app.getCacheDir(), "picked.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
