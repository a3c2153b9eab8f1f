/*
 * Only forwards its message and cause to Exception's constructors; because it is checked, callers
 * must catch or declare it.
 */
package com.dordetra.android.security.crypto;

/**
 * Checked exception for encryption and decryption failures.
 */
public class CryptoException extends Exception {

	/**
	 * Fixed so that instances serialized earlier stay readable while the class keeps this shape.
	 */
	private static final long serialVersionUID = 1L;

	public CryptoException() {
		super();
	}

	public CryptoException(String detailMessage) {
		super(detailMessage);
	}

	public CryptoException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public CryptoException(Throwable throwable) {
		super(throwable);
	}
}
