// Stand-in for Google Play services (a host program on the device): ConnectionResult of a stand-in connection.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode == SUCCESS;
    }

    public int getErrorCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + (statusCode == SUCCESS ? "SUCCESS" : String.valueOf(statusCode)) + "}";
    }
}
