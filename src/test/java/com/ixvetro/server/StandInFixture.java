/*
 * Sets up app-level tests around an IServerStandIn bound to fixed port 8089, one server per
 * process in a static field. startFresh also resets the app's static state, as at a cold start.
 * register and as put data straight on the server's handler, and pushTo turns a recorded push into
 * a receiver intent. The waitFor helpers idle Robolectric's main looper in a loop while the app's
 * worker threads run. rememberLogin, launch and open set up the launch path that startLoggedIn
 * runs in that order.
 */
package com.ixvetro.server;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dordetra.iclientandroid.IClientAndroid;
import com.dordetra.iserver.client.IClient;
import com.dordetra.mnotifierandroid.MNotifierAndroid;
import com.ixvetro.android.activities.SplashScreenActivity_;
import com.ixvetro.android.activities.messages.DiscussionsActivity_;
import com.ixvetro.android.activities.recorder.RecorderSyncManager;
import com.ixvetro.android.prefs.IxvetroSharedPreferences_;
import com.ixvetro.ixvetro.R;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.app.thrift.data.LoginRequest;
import com.ixvetro.app.thrift.data.RegisterUserRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/**
 * For the app's tests: a fresh stand-in server on the port the app's settings name, data put on it
 * as a given user, and waiting for what the app does on its worker threads.
 */
public final class StandInFixture {

    /**
     * Has to be the port the app's own server URL setting names, since the app is not pointed
     * anywhere else.
     */
    public static final int PORT = 8089;

    private static IServerStandIn server;

    private StandInFixture() {
    }

    /** A new, empty server, and the app's process state as at a cold start. */
    public static IServerStandIn startFresh() throws Exception {
        // Cleared so the app has no iClient left from an earlier test.
        IxvetroApplication.iclient = null;
        // a new process has its own local broadcasts: the apps of earlier tests no longer hear them, and
        // this app's recorder manager listens again as the Application set it up
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        IxvetroApplication.recorderSyncManager = new RecorderSyncManager(RuntimeEnvironment.getApplication());
        IxvetroApplication.ixvetroAudioRecord = null;
        IxvetroApplication.showPublishBobleFailedDialog = null;
        // The resumed-activity counter goes back to zero, as in a new process.
        MNotifierAndroid.numberOfResumedActivity = 0;
        return startServer();
    }

    /** A new, empty server; the app keeps its state. */
    public static synchronized IServerStandIn startServer() throws Exception {
        // Stops any earlier server first, which frees the fixed port before it is bound again.
        // Both methods are synchronized so start and stop never interleave.
        stop();
        server = new IServerStandIn(PORT).start();
        return server;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Throws NullPointerException until a server has been started.
     */
    public static IxvetroStandInHandler handler() {
        return server.getHandler();
    }

    public interface Work<T> {
        T run(IxvetroStandInHandler handler) throws Exception;
    }

    /** Runs handler calls as the user with these credentials, as if sent on that user's session. */
    public static <T> T as(String email, String password, Work<T> work) throws Exception {
        // Sets a session with fixed tokens as the per-thread current session, so the handler calls
        // that follow act as if they came in on a real session.
        IServerStandIn.CURRENT.set(new IServerStandIn.Session("fixture", "fixture-next", "fixture-session"));
        try {
            // Logging in binds the session to this user, so work runs as that user.
            handler().login(new LoginRequest(email, password));
            return work.run(handler());
        } finally {
            // Cleared in finally, even when login or work throws, so later handler calls on this
            // thread do not run in this session.
            IServerStandIn.CURRENT.remove();
        }
    }

    /** An account on the server; its password is "secret1". */
    public static String register(String userName) throws Exception {
        // The e-mail is the user name with the example domain added; the password is the same
        // fixed one that rememberLogin stores.
        String email = userName + "@example.org";
        handler().registerUser(new RegisterUserRequest(email, "secret1", userName));
        return email;
    }

    /** The users the server has registered this push device for (ids or names), or null for an unknown device. */
    public static Set<String> deviceUsers(String deviceId) {
        return handler().deviceUsers(deviceId);
    }

    /**
     * The newest push the server has addressed to this registration token, as GCM delivers it to the app's
     * receiver (message, nid, customFields {"p": type, "r": recipient, "p1": object id}); null if none.
     */
    public static Intent pushTo(String token) {
        // Locks the handler while reading its push list, which server threads may be adding to.
        synchronized (handler()) {
            // Walks from the end, so when several pushes reach the token, the one added last is
            // returned.
            for (int i = handler().pushes.size() - 1; i >= 0; i--) {
                IxvetroStandInHandler.Push p = handler().pushes.get(i);
                if (p.deviceTokens.contains(token)) {
                    // The recipient goes into the custom fields JSON unquoted, while type and
                    // object id go in as strings.
                    return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.ixvetro.ixvetro")
                            .putExtra("message", p.message).putExtra("nid", String.valueOf(p.id))
                            .putExtra("customFields", "{\"p\":\"" + p.type + "\",\"r\":" + p.recipient + ",\"p1\":\"" + p.objectId + "\"}");
                }
            }
            return null;
        }
    }

    /** Runs the main looper until the condition holds, letting the worker threads go on. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // A deadline of 15 seconds. The condition is checked before each round, so a condition
        // that already holds returns at once.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            // The short sleep leaves the worker threads time to finish between checks.
            Thread.sleep(20);
        }
    }

    /** Waits until the app's iClient has no request running and their answers have reached the screens. */
    public static void waitForRequests() throws Exception {
        // Reads the iClient's private count of running requests by reflection, since the test has
        // no other way to see it.
        Field running = IClient.class.getDeclaredField("runningRequestNb");
        running.setAccessible(true);
        waitFor("the requests to end", () -> {
            try {
                return ((Integer) running.get(IxvetroApplication.iclient)) == 0;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        // One more idle, so answers posted to the main looper as the last request ended reach the
        // screens.
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the app to start an activity of this class, and returns that intent. */
    public static Intent waitForStart(Class<?> activityClass) throws InterruptedException {
        ShadowApplication app = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // A one-element array, because the lambda cannot assign to a local variable.
        Intent[] started = new Intent[1];
        waitFor(activityClass.getSimpleName(), () -> {
            Intent next;
            // Drains every activity started so far. Intents for other classes are taken off the
            // list and thrown away, so a later call will not see them.
            while ((next = app.getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(activityClass.getName())) {
                    started[0] = next;
                    return true;
                }
            }
            return false;
        });
        return started[0];
    }

    /** What an earlier run leaves behind after an e-mail login: the credentials and the login preference. */
    public static void rememberLogin(String email) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A separate iClient on the app's own server URL writes the stored credentials and is
        // closed again before the app starts.
        IClientAndroid previous = new IClientAndroid(app, true);
        previous.initialize(app.getString(R.string.iserver_servlet_url), "ixvetro", "1.0", "", "", "", "", "", "", "", 5000, 5000);
        previous.setItemEncrypted("EMAIL", email);
        previous.setItemEncrypted("PASSWORD", "secret1");
        previous.close();
        // The login preference holds the e-mail, which marks an earlier e-mail login.
        new IxvetroSharedPreferences_(app).ixvetroToken().put(email);
    }

    /** Starts the phone app from its launcher intent, as the host does. */
    public static void launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ixvetro.ixvetro");
        // setup takes the splash screen through create, start and resume, as the launcher would.
        Robolectric.buildActivity(SplashScreenActivity_.class, launcher).setup();
    }

    /** Starts the app as this registered user after an earlier login, and opens the home screen it goes to. */
    public static <A extends Activity> A startLoggedIn(String email) throws Exception {
        rememberLogin(email);
        launch();
        // The splash screen only starts the discussions screen through an intent, so that screen
        // is then built and set up here.
        return open(waitForStart(DiscussionsActivity_.class));
    }

    /** Opens the screen an intent names, as the host would. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A open(Intent intent) throws ClassNotFoundException {
        // The activity class comes from the intent's component, so the intent must name one. The
        // cast to A is unchecked and only fails at the caller.
        Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
        ActivityController<A> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }
}
