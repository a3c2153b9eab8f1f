// Stand-in for the Facebook SDK 3.x: Response of a locally answered Graph request (the raw JSON echoes what was sent).
package com.facebook;

import com.facebook.model.GraphUser;

/**
 * Its raw JSON comes from Request.run() on the device, not from a server.
 */
public class Response {
    private final Request request;
    private final String rawResponse;
    final GraphUser user;
    private final FacebookRequestError error;

    Response(Request request, String rawResponse, GraphUser user, FacebookRequestError error) {
        this.request = request;
        this.rawResponse = rawResponse;
        this.user = user;
        this.error = error;
    }

    public final Request getRequest() {
        return request;
    }

    public final FacebookRequestError getError() {
        return error;
    }

    public final String getRawResponse() {
        return rawResponse;
    }

    @Override
    public String toString() {
        return "{Response: " + (error != null ? error : rawResponse) + "}";
    }
}
