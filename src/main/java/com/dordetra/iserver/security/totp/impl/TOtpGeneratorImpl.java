/*
 * Derives a six-digit code from a PIN, a secret and a time. hashPinCode turns a PIN into hex text,
 * getSeedKeyAsBytes hashes the secret joined with that text into a 32-byte key, and generateTOTP
 * runs HMAC-SHA1 with that key over the 30-second step count. Calls go in that order, and the
 * class keeps no state between them, so one instance can serve any number of callers.
 */
package com.dordetra.iserver.security.totp.impl;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.dordetra.android.common.stdutils.StringUtils;

/**
 * Time-based one-time passwords (RFC 6238: HMAC-SHA1, 30-second step, 6 digits) from a seed made of
 * the shared secret and the hashed PIN code.
 */
public class TOtpGeneratorImpl {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static final long TIME_STEP = 30L;

    private static final int DIGITS = 6;

    /** Hexadecimal SHA-256 of the PIN code. */
    public String hashPinCode(String pinCode) {
        // A null PIN is hashed like an empty one, so this never throws on null; the result is
        // always 64 uppercase hex characters.
        return StringUtils.byteArrayToHexString(sha256(pinCode == null ? "" : pinCode));
    }

    /** The seed: SHA-256 of the secret followed by the PIN hash. */
    public byte[] getSeedKeyAsBytes(String secret, String pinHash) {
        // Nulls are read as empty and the two strings are joined before hashing, so the same
        // secret and PIN hash always give the same key.
        return sha256((secret == null ? "" : secret) + (pinHash == null ? "" : pinHash));
    }

    /** The password for the 30-second step holding <code>unixSeconds</code>. */
    public String generateTOTP(byte[] seed, long unixSeconds) throws GeneralSecurityException {
        // Integer division floors a positive time to its step: 59 seconds gives step 1, and 60
        // gives step 2.
        long step = unixSeconds / TIME_STEP;
        byte[] counter = new byte[8];
        // Writes the step big-endian into 8 bytes with the lowest byte last, so step 1 gives 00 00
        // 00 00 00 00 00 01.
        for (int i = 7; i >= 0; i--) {
            counter[i] = (byte) (step & 0xFF);
            step >>= 8;
        }
        final Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(seed, "RAW"));
        final byte[] hash = mac.doFinal(counter);
        // The low 4 bits of the last byte pick an offset from 0 to 15. HMAC-SHA1 gives 20 bytes,
        // so offset + 3 is at most 18 and stays in range.
        final int offset = hash[hash.length - 1] & 0x0F;
        // Masking the top byte with 0x7F keeps the 31-bit value non-negative, so the remainder
        // below is never negative.
        final int binary = ((hash[offset] & 0x7F) << 24) | ((hash[offset + 1] & 0xFF) << 16)
                | ((hash[offset + 2] & 0xFF) << 8) | (hash[offset + 3] & 0xFF);
        final String otp = Integer.toString(binary % 1000000);
        final StringBuilder padded = new StringBuilder();
        // Left-pads the code to DIGITS characters: a remainder of 4321 becomes "004321".
        for (int i = otp.length(); i < DIGITS; i++) {
            padded.append('0');
        }
        return padded.append(otp).toString();
    }

    private static byte[] sha256(String value) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(value.getBytes(UTF8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
