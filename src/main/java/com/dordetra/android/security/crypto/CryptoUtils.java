/*
 * Wraps AESWithCBCCryptoBin for strings: encrypteString turns text and key into bytes, encrypts,
 * and hex-encodes the result, while decrypteString reverses those steps. Both convert the key
 * through the same StringUtils call, so the same key string works on both sides. When a
 * CryptoException occurs, including WrongKeyCryptoException for a wrong key, both log it and
 * return null.
 */
package com.dordetra.android.security.crypto;

import com.dordetra.android.common.stdutils.Logger;
import com.dordetra.android.common.stdutils.StringUtils;

public final class CryptoUtils {

	private static final Logger LOG = Logger.getLogger(LogTag.TAG, CryptoUtils.class
			.getSimpleName());

	/**
	 * Does not initialize instances.
	 */
	private CryptoUtils() {
	}

	/**
	 * Encrypts <code>src</code> with AES in CBC mode.
	 * 
	 * @param src
	 *            The clear string.
	 * @return The encrypted data as a hexadecimal string. Null if an encryption error occurs.
	 */
	public static String encrypteString(String src, String dbKey) {
		byte[] bufEncrypted;
		byte[] bufData;

		bufData = StringUtils.stringToBytes(src);

		// The key's byte form must have an AES key length, such as 16 bytes; otherwise cipher init
		// fails and null is returned.
		final byte[] bufKey = StringUtils.stringToBytes(dbKey);

		try {
			// A new instance on each call means no Cipher object is shared between calls.
			final JCECryptoBin crypto = AESWithCBCCryptoBin.getInstance();
			bufEncrypted = crypto.encrypt(bufData, bufKey);
		} catch (CryptoException e1) {
            if (LOG.isWarnEnabled()) {
                LOG.w(e1, "Encryption error : %s", e1);
            }
			return null;
		}
		return StringUtils.byteArrayToHexString(bufEncrypted);
	}

	/**
	 * Decrypts a hexadecimal string produced by {@link #encrypteString(String, String)}.
	 * 
	 * @param src
	 *            The encrypted data as a hexadecimal string.
	 * @return The clear string. Null if a decryption error occurs.
	 */
	public static String decrypteString(String src, String dbKey) {
		final byte[] bufEncrypted;
		final byte[] bufDecrypted;
		String strDecrypted;

		// The hex string becomes the raw ciphertext that encrypteString produced.
		bufEncrypted = StringUtils.hexaToByte(src);
		final byte[] bufKey = StringUtils.stringToBytes(dbKey);

		try {
			final JCECryptoBin crypto = AESWithCBCCryptoBin.getInstance();
			bufDecrypted = crypto.decrypt(bufEncrypted, bufKey);
		} catch (CryptoException e1) {
            if (LOG.isWarnEnabled()) {
                LOG.w(e1, "Decryption  error : %s", e1);
            }
			return null;
		}

		strDecrypted = StringUtils.bytesToString(bufDecrypted);

		return strDecrypted;
	}
}
