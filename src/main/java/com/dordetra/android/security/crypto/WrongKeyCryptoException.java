/*
 * Signals a decryption whose padding check failed, which JCECryptoBin.decrypt reports as a wrong
 * key; callers catching CryptoException receive it as well.
 */
package com.dordetra.android.security.crypto;

public class WrongKeyCryptoException extends CryptoException {

	private static final long serialVersionUID = 1L;

	public WrongKeyCryptoException() {
		super();
	}

	public WrongKeyCryptoException(String detailMessage) {
		super(detailMessage);
	}

	public WrongKeyCryptoException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public WrongKeyCryptoException(Throwable throwable) {
		super(throwable);
	}

}
