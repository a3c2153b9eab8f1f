/*
 * Holds the log tag that the crypto classes pass to Logger.getLogger.
 */
package com.dordetra.android.security.crypto;

/**
 * Tag for logging.
 */
public final class LogTag {
	public static final String TAG = "Crypto";

    private LogTag() {
    }
}
