package com.ixvetro.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dordetra.iclientandroid.IClientAndroid;
import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.messages.DiscussionsActivity_;
import com.ixvetro.android.activities.profile.IxvetroUser;
import com.ixvetro.android.activities.walkthrough.WalkthroughActivity;
import com.ixvetro.android.prefs.IxvetroSharedPreferences_;
import com.ixvetro.android.utils.Cache;
import com.ixvetro.app.thrift.data.TUser;
import com.ixvetro.server.StandInFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The start: the launcher intent opens SplashScreenActivity, which opens the session and picks the first screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void serverUp() throws Exception {
        StandInFixture.startFresh();
    }

    @After
    public void serverDown() {
        StandInFixture.stop();
    }

    private static void launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ixvetro.ixvetro");
        assertEquals(SplashScreenActivity_.class.getName(), launcher.getComponent().getClassName());
        Robolectric.buildActivity(SplashScreenActivity_.class, launcher).setup();
    }

    /** What an earlier run leaves behind after an e-mail login. */
    private void rememberLogin(String email) throws Exception {
        IClientAndroid previous = new IClientAndroid(app, true);
        previous.initialize(app.getString(com.ixvetro.ixvetro.R.string.iserver_servlet_url), "ixvetro", "1.0", "", "", "", "", "", "", "", 5000, 5000);
        previous.setItemEncrypted("EMAIL", email);
        previous.setItemEncrypted("PASSWORD", "secret1");
        previous.close();
        new IxvetroSharedPreferences_(app).ixvetroToken().put(email);
    }

    @Test
    public void withNoSavedLoginTheWalkthroughOpens() throws Exception {
        launch();
        StandInFixture.waitForStart(WalkthroughActivity.class);
        assertTrue(IxvetroApplication.iclient.isAvailable());
        assertNotNull(IxvetroApplication.mNotifier.getToken());
    }

    @Test
    public void aSavedEmailLoginLogsInSilentlyAndGoesHome() throws Exception {
        String email = StandInFixture.register("alice");
        rememberLogin(email);
        launch();
        StandInFixture.waitForStart(DiscussionsActivity_.class);
        assertEquals(email, IxvetroApplication.me.getEmail());
    }

    @Test
    public void withTheServerDownItGoesHomeOfflineAndRetries() throws Exception {
        String email = StandInFixture.register("alice");
        rememberLogin(email);
        IxvetroUser me = new IxvetroUser(new TUser());
        me.setEmail(email);
        Cache.save(app, me, IxvetroUser.class.getName());
        IxvetroApplication.initGlobals(app);
        StandInFixture.stop();

        launch();
        StandInFixture.waitForStart(DiscussionsActivity_.class);
        assertTrue(!Boolean.TRUE.equals(IxvetroApplication.iclient.isAvailable()));

        // the retry scheduled at the start opens the session once the server is back
        StandInFixture.startServer();
        StandInFixture.register("alice");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        StandInFixture.waitFor("the session to open", () -> Boolean.TRUE.equals(IxvetroApplication.iclient.isAvailable()));
    }

    @Test
    public void withTheServerDownAndNoUserTheWalkthroughOpens() throws Exception {
        StandInFixture.stop();
        launch();
        StandInFixture.waitForStart(WalkthroughActivity.class);
    }
}
