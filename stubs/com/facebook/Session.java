// Stand-in for the Facebook SDK 3.x: Session, no real sign-in. Opening a session with login UI "signs in"
// the local test identity (setTestIdentity); the opened token is cached in the app's SharedPreferences so
// openActiveSessionFromCache finds it again, and closeAndClearTokenInformation removes it.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Signs no one in over the network, unlike the SDK: a login with UI allowed gives the static test
 * identity from setTestIdentity without showing any screen, the cached token is made up, and new
 * permissions are granted without asking the user, while state changes still reach the callbacks
 * on the main thread.
 */
public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    /** A request for more permissions on an opened session; the stand-in grants them. */
    public static final class NewPermissionsRequest {
        final Activity activity;
        final List<String> permissions;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.activity = activity;
            this.permissions = permissions == null ? new ArrayList<String>() : new ArrayList<String>(permissions);
        }
    }

    private static final String CACHE = "com.facebook.standin.session";

    // --- the identity the stand-in signs in (test hook) ---
    private static String testUserId = "100000000000001";
    private static String testUserName = "Test User";
    private static String testUserEmail = "test.user@example.com";
    private static String testAccessToken = null;

    private static Session activeSession;
    /** Callbacks of live UiLifecycleHelpers: they hear every state change of the active session. */
    static final List<StatusCallback> activeSessionCallbacks = new ArrayList<StatusCallback>();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private final Set<String> permissions = new LinkedHashSet<String>();
    private SessionState state = SessionState.CREATED;
    private String accessToken;
    String userId;
    String userName;
    String userEmail;

    private Session(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Test hook: the identity the next login signs in. A null access token means "fbtoken-" + userId.
     * Default: id 100000000000001, "Test User", test.user@example.com.
     */
    public static synchronized void setTestIdentity(String userId, String name, String email, String accessToken) {
        testUserId = userId;
        testUserName = name;
        testUserEmail = email;
        testAccessToken = accessToken;
    }

    public static synchronized Session getActiveSession() {
        return activeSession;
    }

    public static synchronized void setActiveSession(Session session) {
        activeSession = session;
    }

    /**
     * Opens a session and makes it active. A cached token opens it at once; otherwise, when login UI is
     * allowed, the test identity is signed in (the result is posted to the main thread, as a login screen
     * would return). Returns null when there is no cached token and no login UI is allowed.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        return openActiveSession(activity, allowLoginUI, null, callback);
    }

    /** The same, asking for read permissions (used by the stand-in LoginButton). */
    public static Session openActiveSession(Context context, boolean allowLoginUI, List<String> readPermissions,
            StatusCallback callback) {
        Session session = new Session(context);
        if (callback != null) {
            session.callbacks.add(callback);
        }
        if (session.loadFromCache()) {
            setActiveSession(session);
            session.setState(SessionState.OPENED, null);
            return session;
        }
        if (!allowLoginUI) {
            return null;
        }
        setActiveSession(session);
        if (readPermissions != null) {
            session.permissions.addAll(readPermissions);
        }
        session.setState(SessionState.OPENING, null);
        final Session opening = session;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // No login activity is started, unlike the SDK: the state goes from OPENING to
                // OPENED as soon as the main thread runs this.
                opening.signInTestIdentity();
            }
        });
        return session;
    }

    /** Opens the cached session, if a token was cached by an earlier login, and makes it active; else null. */
    public static Session openActiveSessionFromCache(Context context) {
        Session session = new Session(context);
        if (!session.loadFromCache()) {
            return null;
        }
        setActiveSession(session);
        session.setState(SessionState.OPENED, null);
        return session;
    }

    public final synchronized boolean isOpened() {
        return state.isOpened();
    }

    public final synchronized String getAccessToken() {
        return accessToken;
    }

    public final synchronized boolean isPermissionGranted(String permission) {
        return permissions.contains(permission);
    }

    /** Grants the requested permissions; the change (OPENED_TOKEN_UPDATED) is posted to the main thread. */
    public final void requestNewPublishPermissions(NewPermissionsRequest request) {
        if (!isOpened()) {
            throw new UnsupportedOperationException("Session: new permissions asked for a session that is not open.");
        }
        final List<String> asked = request.permissions;
        // The permissions are added without any dialog, where the SDK asks the user first.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                synchronized (Session.this) {
                    if (!state.isOpened()) {
                        return;
                    }
                    permissions.addAll(asked);
                }
                saveToCache();
                setState(SessionState.OPENED_TOKEN_UPDATED, null);
            }
        });
    }

    public final void closeAndClearTokenInformation() {
        prefs().edit().clear().apply();
        synchronized (this) {
            accessToken = null;
            permissions.clear();
        }
        setState(SessionState.CLOSED, null);
    }

    @Override
    public String toString() {
        return "{Session state:" + state + ", token:" + (accessToken == null ? "null" : "ACCESS_TOKEN_REMOVED")
                + ", permissions:" + permissions + "}";
    }

    // --- internals ---

    private void signInTestIdentity() {
        synchronized (Session.class) {
            userId = testUserId;
            userName = testUserName;
            userEmail = testUserEmail;
            // The token is the test token, or "fbtoken-" plus the test user id when none is set,
            // where the SDK gets one from the server.
            accessToken = testAccessToken != null ? testAccessToken : "fbtoken-" + testUserId;
        }
        saveToCache();
        setState(SessionState.OPENED, null);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
    }

    private boolean loadFromCache() {
        SharedPreferences p = prefs();
        String token = p.getString("token", null);
        if (token == null) {
            return false;
        }
        accessToken = token;
        userId = p.getString("id", null);
        userName = p.getString("name", null);
        userEmail = p.getString("email", null);
        String perms = p.getString("permissions", "");
        if (!perms.isEmpty()) {
            permissions.addAll(Arrays.asList(perms.split(",")));
        }
        return true;
    }

    private void saveToCache() {
        String perms;
        synchronized (this) {
            perms = TextUtils.join(",", permissions);
        }
        prefs().edit()
                .putString("token", accessToken)
                .putString("id", userId)
                .putString("name", userName)
                .putString("email", userEmail)
                .putString("permissions", perms)
                .apply();
    }

    /** Changes the state and posts the callbacks (this session's, and the UiLifecycleHelpers' when active). */
    private void setState(final SessionState newState, final Exception exception) {
        synchronized (this) {
            state = newState;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Collection<StatusCallback> targets = new ArrayList<StatusCallback>(callbacks);
                if (getActiveSession() == Session.this) {
                    synchronized (activeSessionCallbacks) {
                        targets.addAll(activeSessionCallbacks);
                    }
                }
                for (StatusCallback cb : targets) {
                    cb.call(Session.this, newState, exception);
                }
            }
        });
    }
}
