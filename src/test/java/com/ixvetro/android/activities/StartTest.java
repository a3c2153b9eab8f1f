/*
 * Robolectric tests of the app's start, run against a server the fixture starts before each test
 * and stops after it. Each test prepares saved login or cached user state, launches the app, waits
 * for a given activity to start, then checks the static globals on IxvetroApplication.
 */
package com.ixvetro.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.messages.DiscussionsActivity_;
import com.ixvetro.android.activities.profile.IxvetroUser;
import com.ixvetro.android.activities.walkthrough.WalkthroughActivity;
import com.ixvetro.android.utils.Cache;
import com.ixvetro.app.thrift.data.TUser;
import com.ixvetro.server.StandInFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The start: the launcher intent opens SplashScreenActivity, which opens the session and picks the first screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Application context, needed to write the cached user.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void serverUp() throws Exception {
        StandInFixture.startFresh();
    }

    @After
    public void serverDown() {
        // Runs after every test, including those that already stopped the server.
        StandInFixture.stop();
    }

    @Test
    public void withNoSavedLoginTheWalkthroughOpens() throws Exception {
        StandInFixture.launch();
        StandInFixture.waitForStart(WalkthroughActivity.class);
        assertTrue(IxvetroApplication.iclient.isAvailable());
        // The push token can arrive after the walkthrough starts, so it is polled instead of
        // asserted.
        StandInFixture.waitFor("the push token", () -> IxvetroApplication.mNotifier.getToken() != null);
    }

    @Test
    public void aSavedEmailLoginLogsInSilentlyAndGoesHome() throws Exception {
        String email = StandInFixture.register("alice");
        // The saved email is what the launch logs in with.
        StandInFixture.rememberLogin(email);
        StandInFixture.launch();
        StandInFixture.waitForStart(DiscussionsActivity_.class);
        assertEquals(email, IxvetroApplication.me.getEmail());
    }

    @Test
    public void withTheServerDownItGoesHomeOfflineAndRetries() throws Exception {
        String email = StandInFixture.register("alice");
        StandInFixture.rememberLogin(email);
        // Caching a user and reloading the globals before the server stops gives the offline start
        // a known user.
        IxvetroUser me = new IxvetroUser(new TUser());
        me.setEmail(email);
        Cache.save(app, me, IxvetroUser.class.getName());
        IxvetroApplication.initGlobals(app);
        StandInFixture.stop();

        StandInFixture.launch();
        StandInFixture.waitForStart(DiscussionsActivity_.class);
        // Boolean.TRUE.equals treats null availability as not available as well.
        assertTrue(!Boolean.TRUE.equals(IxvetroApplication.iclient.isAvailable()));

        // the retry scheduled at the start opens the session once the server is back
        StandInFixture.startServer();
        // The user is registered again on the restarted server before the retry logs in.
        StandInFixture.register("alice");
        // Advances the main looper's clock by 11 seconds, so the delayed retry runs without real
        // waiting.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        StandInFixture.waitFor("the session to open", () -> Boolean.TRUE.equals(IxvetroApplication.iclient.isAvailable()));
    }

    @Test
    public void withTheServerDownAndNoUserTheWalkthroughOpens() throws Exception {
        // With no saved login and no cached user, the walkthrough is the expected screen.
        StandInFixture.stop();
        StandInFixture.launch();
        StandInFixture.waitForStart(WalkthroughActivity.class);
    }
}
