// Stand-in for the Facebook SDK 3.x: FacebookRequestError, the error carried by a failed local Graph request.
package com.facebook;

/**
 * Carries only a message, while the SDK's error also carries error codes.
 */
public final class FacebookRequestError {
    private final String errorMessage;

    FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "{FacebookRequestError: " + errorMessage + "}";
    }
}
