// Stand-in for the Facebook SDK 3.x: Request, a Graph request answered locally (no network). GET "me" returns
// the session's signed-in identity; a POST (feed/status) succeeds with a Response echoing the sent parameters.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Answered on the device by run(), unlike the SDK, whose requests go over HTTP to the Graph API: a
 * GET of "me" or of the user's own id gives the session's stored identity, a POST needs
 * publish_actions and echoes its parameters back without access_token, and anything else fails
 * with a FacebookRequestError.
 */
public class Request {

    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private static final AtomicLong POST_IDS = new AtomicLong(1);

    private final Session session;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    final Callback callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
        this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, final GraphUserCallback callback) {
        return new Request(session, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(Response response) {
                if (callback != null) {
                    callback.onCompleted(response.user, response);
                }
            }
        });
    }

    public final Session getSession() {
        return session;
    }

    public final RequestAsyncTask executeAsync() {
        RequestAsyncTask task = new RequestAsyncTask(this);
        task.execute();
        return task;
    }

    /** Answers the request locally. */
    Response run() {
        if (session == null || !session.isOpened()) {
            return new Response(this, null, null, new FacebookRequestError("Session is not open"));
        }
        String path = graphPath == null ? "" : graphPath.replaceAll("^/+", "");
        try {
            if (httpMethod == HttpMethod.GET && (path.equals("me") || path.equals(session.userId))) {
                JSONObject me = new JSONObject();
                me.put("id", session.userId);
                me.put("name", session.userName);
                if (session.userEmail != null && session.isPermissionGranted("email")) {
                    me.put("email", session.userEmail);
                }
                return new Response(this, me.toString(), new LocalGraphUser(me), null);
            }
            if (httpMethod == HttpMethod.POST) {
                if (!session.isPermissionGranted("publish_actions")) {
                    return new Response(this, null, null,
                            new FacebookRequestError("(#200) The user hasn't authorized the application to perform this action"));
                }
                JSONObject echo = new JSONObject();
                // The id is made up here from the user id, an underscore and a counter shared by
                // all requests that starts at 1, e.g. 100000000000001_1.
                echo.put("id", session.userId + "_" + POST_IDS.getAndIncrement());
                echo.put("path", path);
                for (String key : parameters.keySet()) {
                    if (!"access_token".equals(key)) {
                        Object value = parameters.get(key);
                        echo.put(key, value == null ? JSONObject.NULL : String.valueOf(value));
                    }
                }
                return new Response(this, echo.toString(), null, null);
            }
        } catch (JSONException e) {
            return new Response(this, null, null, new FacebookRequestError(e.getMessage()));
        }
        return new Response(this, null, null,
                new FacebookRequestError("Unsupported request in the stand-in: " + httpMethod + " " + graphPath));
    }

    @Override
    public String toString() {
        return "{Request: method: " + httpMethod + ", graphPath: " + graphPath + ", parameters: " + parameters + "}";
    }

    private static final class LocalGraphUser implements GraphUser {
        private final JSONObject json;

        LocalGraphUser(JSONObject json) {
            this.json = json;
        }

        @Override
        public Object getProperty(String propertyName) {
            return json.opt(propertyName);
        }

        @Override
        public String toString() {
            return "GraphUser" + json;
        }
    }
}
