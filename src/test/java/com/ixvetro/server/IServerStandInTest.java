/*
 * Exercises IServerStandIn through the IClientAndroid library and over plain HTTP under
 * Robolectric. Before each test a server is built with port 0 and reached at whatever getPort
 * reports, and a client is initialised against its init path; both are closed after the test. Each
 * Thrift call is wrapped in a Call that builds its generated client when it is handed a transport,
 * runs its Body in sendRequest, and records the outcome in the success or failure callback, which
 * releases the latch that run waits on. Failures are rethrown to the test, so server errors
 * surface as IxvetroException and apiCode reads their code. The notifier test drives
 * MNotifierAndroid over the client's request-token transport and reads its callbacks from a queue
 * while idling the main looper.
 */
package com.ixvetro.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.dordetra.iclientandroid.IClientAndroid;
import com.dordetra.iserver.client.TTokenHttpClient;
import com.dordetra.iserver.client.ThriftObjectTokenRequestRunnable;
import com.dordetra.iserver.mnotifier.common.thrift.data.TCMNotifierDeviceType;
import com.dordetra.iserver.mnotifier.common.thrift.data.TCMNotifierNotificationState;
import com.dordetra.iserver.mnotifier.mobile.thrift.services.MNotifierMobileService;
import com.dordetra.mnotifierandroid.MNotifierAndroid;
import com.dordetra.mnotifierandroid.MNotifierTargetApp;
import com.ixvetro.app.thrift.data.*;
import com.ixvetro.app.thrift.services.IxvetroService;

import org.apache.thrift.TBase;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IServerStandInTest {

    /**
     * One Thrift call on the generated client; each test's lambda picks the method and request,
     * and its return value is what sendRequest hands back.
     */
    interface Body {
        TBase<?, ?> send(IxvetroService.Client client) throws Exception;
    }

    /** A call through the iClient, as the app's request classes make them. */
    static class Call extends ThriftObjectTokenRequestRunnable {
        final Body body;
        /**
         * Counted down by the first callback only, so run wakes on the first outcome; a replay of
         * the same Call cannot lower it further.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Counts every success, so a Call that the client runs again reaches 2, as the
         * expired-session test expects.
         */
        final AtomicInteger successes = new AtomicInteger();
        /**
         * Stays null until setTransport runs, so sendRequest depends on a transport being set
         * before it is called.
         */
        IxvetroService.Client client;
        /**
         * Volatile because the callbacks may run on another thread than the test that reads these
         * after the latch.
         */
        volatile TBase<?, ?> result;
        volatile Exception error;

        Call(boolean sessionToken, Body body) {
            super(sessionToken);
            this.body = body;
        }

        @Override
        public void setTransport(TTokenHttpClient transport) {
            super.setTransport(transport);
            // A new Thrift client for each transport, so a Call that is sent again writes to the
            // latest transport and not the first.
            client = new IxvetroService.Client(new TBinaryProtocol(transport));
        }

        @Override
        protected TBase<?, ?> sendRequest() throws Exception {
            return body.send(client);
        }

        @Override
        protected void onRequestDidSuccess(int requestId, TBase<?, ?> r) {
            result = r;
            successes.incrementAndGet();
            done.countDown();
        }

        @Override
        protected void onRequestDidFailure(int requestId, Exception e) {
            error = e;
            done.countDown();
        }
    }

    private IServerStandIn server;
    private IClientAndroid client;

    @Before
    public void start() throws Exception {
        server = new IServerStandIn(0).start();
        client = open();
    }

    @After
    public void stop() {
        client.close();
        server.stop();
    }

    private IClientAndroid open() throws Exception {
        IClientAndroid c = new IClientAndroid(RuntimeEnvironment.getApplication(), true);
        c.initialize("http://127.0.0.1:" + server.getPort() + "/iserver/init", "ixvetro", "1.0", "", "", "", "", "", "", "",
                5000, 5000);
        return c;
    }

    @SuppressWarnings("unchecked")
    private <T> T run(Call call) throws Exception {
        client.sendRequestRunnable(call);
        assertTrue(call.done.await(10, TimeUnit.SECONDS));
        if (call.error != null) {
            throw call.error;
        }
        return (T) call.result;
    }

    private <T> T run(boolean sessionToken, Body body) throws Exception {
        return run(new Call(sessionToken, body));
    }

    /**
     * Returns the apiCode of the IxvetroException the call raises; other exceptions propagate, a
     * successful call fails the test, and the final return is never reached because fail throws.
     */
    private long apiCode(boolean sessionToken, Body body) throws Exception {
        try {
            run(sessionToken, body);
        } catch (IxvetroException e) {
            return e.apiCode;
        }
        fail("no IxvetroException");
        return 0;
    }

    /**
     * Registers without a session token and with the fixed password secret1, which the login calls
     * in the tests reuse.
     */
    private TUser register(String email, String name) throws Exception {
        RegisterUserResponse r = run(false, c -> c.registerUser(new RegisterUserRequest(email, "secret1", name)));
        return r.user;
    }

    @Test
    public void sessionOpensWithADatabaseKeyStableForTheTerminal() throws Exception {
        assertTrue(client.isAvailable());
        assertEquals(16, client.getDbKey().length());
        IClientAndroid second = open();
        assertEquals(client.getDbKey(), second.getDbKey());
        second.close();
    }

    @Test
    public void requestAndSessionTokenCallsActAsTheLoggedInUser() throws Exception {
        // Before any login a session-token call must fail with NO_ACCESS_TOKEN; after login the
        // same call returns the user.
        IxvetroException noUser = null;
        try {
            run(true, c -> c.me(new MeRequest()));
        } catch (IxvetroException e) {
            noUser = e;
        }
        assertEquals(IxvetroErrorCode.NO_ACCESS_TOKEN, noUser.code);
        register("ann@example.org", "ann");
        LoginResponse login = run(false, c -> c.login(new LoginRequest("ann@example.org", "secret1")));
        assertEquals(IxvetroErrorCode.OK, login.code);
        MeResponse me = run(true, c -> c.me(new MeRequest()));
        // The name given at registration comes back with an @ prefix.
        assertEquals("@ann", me.user.userName);
    }

    @Test
    public void expiredSessionIsReopenedLoggedInAgainAndTheCallReplayed() throws Exception {
        register("bob@example.org", "bob");
        Call login = new Call(false, c -> c.login(new LoginRequest("bob@example.org", "secret1")));
        run(login);
        // Marks the login Call as the one the client runs again after a token error: once the
        // server's sessions expire, the me call is expected to reopen the session, replay this
        // login and then replay me, so the login counts a second success.
        client.setRequestRunnableForTTokenExceptionCaught(login);
        server.expireSessions();
        MeResponse me = run(true, c -> c.me(new MeRequest()));
        assertEquals("@bob", me.user.userName);
        assertEquals(2, login.successes.get());
    }

    @Test
    public void aSpentRequestTokenGets417() throws Exception {
        // Talks to the server without the client: the init reply's x-iserver-nexttoken header is
        // the token for the next request, and sending that token again after it has been used must
        // give HTTP 417.
        String base = "http://127.0.0.1:" + server.getPort();
        HttpURLConnection init = post(base + IServerStandIn.INIT_PATH, null);
        assertEquals(200, init.getResponseCode());
        String token = init.getHeaderField("x-iserver-nexttoken");
        HttpURLConnection first = post(base + IServerStandIn.APP_PATH, token);
        assertNotNull(first.getHeaderField("x-iserver-nexttoken"));
        assertEquals(417, post(base + IServerStandIn.APP_PATH, token).getResponseCode());
    }

    /**
     * Sends an empty POST, adding the token header only when one is given; calling getResponseCode
     * makes the exchange happen, so the caller can read the status and headers at once.
     */
    private static HttpURLConnection post(String url, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (token != null) {
            c.setRequestProperty("x-iserver-token", token);
        }
        c.getOutputStream().close();
        c.getResponseCode();
        return c;
    }

    @Test
    public void wrongPasswordAndTakenUsernameAnswerTheirCodes() throws Exception {
        register("cat@example.org", "cat");
        // Each failure has its own api code: a wrong password, then a new email with the taken
        // name, then the taken email with a new name.
        assertEquals(1, apiCode(false, c -> c.login(new LoginRequest("cat@example.org", "wrong12"))));
        assertEquals(103, apiCode(false, c -> c.registerUser(new RegisterUserRequest("cat2@example.org", "secret1", "cat"))));
        assertEquals(101, apiCode(false, c -> c.registerUser(new RegisterUserRequest("cat@example.org", "secret1", "cat2"))));
    }

    @Test
    public void publishedBobleServesItsAudioOnceConfirmed() throws Exception {
        register("dan@example.org", "dan");
        byte[] audio = { 1, 2, 3, 4 };
        // Publishing takes three steps on one messageToken: prepare, upload the audio as Base64
        // with its MIME type, then confirm with the public details; the confirmed boble's
        // pisteaudio_mp3 URL must serve the exact uploaded bytes.
        PrepareBobleResponse prepared = run(false, c -> c.prepareBoble(new PrepareBobleRequest()));
        String token = prepared.messageToken;
        run(false, c -> c.sendAudio(new SendAudioRequest(token, Base64.getEncoder().encodeToString(audio), "audio/mpeg")));
        ConfirmPublicBobleRequest confirm = new ConfirmPublicBobleRequest(token, "3", "hello #Voice", "48.85", "2.35", "false", "Paris");
        ConfirmPublicBobleResponse published = run(false, c -> c.confirmPublicBoble(confirm));
        try (InputStream in = new URL(published.boble.pisteaudio_mp3).openStream()) {
            assertArrayEquals(audio, in.readAllBytes());
        }
        // Confirming the same token a second time must fail with api code 102.
        assertEquals(102, apiCode(false, c -> c.confirmPublicBoble(confirm)));
        // The tag is posted as #Voice and searched as #voice, so the lookup is expected to ignore
        // case.
        FetchHashtagResponse tagged = run(true, c -> c.FetchHashtag(new FetchHashtagRequest("#voice", "1")));
        assertEquals(published.boble.bobleId, tagged.listBoble.get(0).bobleId);
    }

    @Test
    public void commentsComeInPagesOf20BeforeADateCursor() throws Exception {
        register("eve@example.org", "eve");
        PrepareBobleResponse prepared = run(false, c -> c.prepareBoble(new PrepareBobleRequest()));
        run(false, c -> c.sendAudio(new SendAudioRequest(prepared.messageToken, "AQID", "audio/mpeg")));
        TBoble boble = ((ConfirmPublicBobleResponse) run(false, c -> c.confirmPublicBoble(
                new ConfirmPublicBobleRequest(prepared.messageToken, "1", "d", null, null, "false", null)))).boble;
        String id = String.valueOf(boble.bobleId);
        // 25 comments, so a page of 20 leaves 5 for the second page.
        for (int i = 0; i < 25; i++) {
            String text = "comment " + i;
            run(true, c -> c.postComment(new PostCommentRequest(id, text)));
        }
        // Long.MAX_VALUE as the date cursor takes the newest comments; the page comes newest
        // first, so comment 24 leads it.
        FetchCommentsResponse first = run(true, c -> c.fetchComments(new FetchCommentsRequest(id, "20", String.valueOf(Long.MAX_VALUE))));
        assertEquals(20, first.listComment.size());
        assertEquals("comment 24", first.listComment.get(0).content);
        List<TComment> page1 = first.listComment;
        // The next cursor is the epoch millis of the oldest comment on page one, parsed from its
        // ISO-8601 createdAt; the expected 5 results, ending with comment 0, show that the comment
        // at the cursor itself is not returned again.
        String cursor = String.valueOf(java.time.Instant.parse(page1.get(19).createdAt).toEpochMilli());
        FetchCommentsResponse second = run(true, c -> c.fetchComments(new FetchCommentsRequest(id, "20", cursor)));
        assertEquals(5, second.listComment.size());
        assertEquals("comment 0", second.listComment.get(4).content);
    }

    /** Records the notifier's callbacks. */
    static class Target implements MNotifierTargetApp {
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();

        public Context getContext() { return RuntimeEnvironment.getApplication(); }
        public void getNotificationsDidFail(Object o) { events.add("get failed"); }
        public void getNotificationsDidSucess(Object o) { events.add("get"); }
        public void notificationReceived(Intent i) { events.add("received"); }
        public void registerToiServerNotificationDidFail(Object o) { events.add("register failed"); }
        public void registerToiServerNotificationDidSuccess(Object o) { events.add("register"); }
        public void tokenReceived(String token) { events.add("token " + token); }
        public void unregisterDeviceToiServerNotificationDidFail(Object o) { events.add("device failed"); }
        public void unregisterDeviceToiServerNotificationDidSuccess(Object o) { events.add("device"); }
        public void unregisterUserToiServerNotificationDidFail(Object o) { events.add("user failed"); }
        public void unregisterUserToiServerNotificationDidSuccess(Object o) { events.add("user"); }
        public void updateNotificationStateDidFail() { events.add("update failed"); }
        public void updateNotificationStateDidSuccess() { events.add("update"); }

        /**
         * Idles the Robolectric main looper before each poll so callbacks posted there run, and
         * polls up to 100 times for 100 ms each, about 10 seconds in all; null means no event
         * came.
         */
        String next() throws InterruptedException {
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                String e = events.poll(100, TimeUnit.MILLISECONDS);
                if (e != null) {
                    return e;
                }
            }
            return null;
        }
    }

    @Test
    public void notifierRegistersUpdatesAndUnregistersTheDevice() throws Exception {
        // Sets the ANDROID_ID that the later deviceUsers lookups use as the device id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Target target = new Target();
        MNotifierAndroid notifier = new MNotifierAndroid(
                new MNotifierMobileService.Client(new TBinaryProtocol(client.getRequestTokenTransport())));
        notifier.init(target, "sender", TCMNotifierDeviceType.PHONE);
        // init first reports a push token, which the test checks only by its prefix.
        assertTrue(target.next().startsWith("token APA91b"));
        notifier.registerToRemoteNotificationWithAppKey("ixvetro", "42");
        assertEquals("register", target.next());
        // Registering user 42 adds it to the server's users for this device.
        assertTrue(server.getHandler().deviceUsers("device-1").contains("42"));
        notifier.getNotifications("ixvetro", "42", 20, 0, System.currentTimeMillis(), false, false);
        assertEquals("get", target.next());
        notifier.updateNotificationState("ixvetro", 1, "42", System.currentTimeMillis(), TCMNotifierNotificationState.READ_ON_SYSTEM);
        assertEquals("update", target.next());
        // Unregistering with user 42 removes only that user and leaves an empty set; a null user
        // then removes the device itself, so deviceUsers gives null.
        notifier.unregisterToRemoteNotificationWithAppKey("ixvetro", "42");
        assertEquals("user", target.next());
        assertTrue(server.getHandler().deviceUsers("device-1").isEmpty());
        notifier.unregisterToRemoteNotificationWithAppKey("ixvetro", null);
        assertEquals("device", target.next());
        assertNull(server.getHandler().deviceUsers("device-1"));

        // with no client and a server address that is not one, the failure still reaches the app
        MNotifierAndroid unconnected = new MNotifierAndroid(null);
        unconnected.setUrl("no address");
        unconnected.unregisterToRemoteNotificationWithAppKey("ixvetro", null);
        assertEquals("device failed", target.next());
        unconnected.setUrl(null);
    }
}
