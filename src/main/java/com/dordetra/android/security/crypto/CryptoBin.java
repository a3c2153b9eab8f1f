/*
 * Declares a symmetric encrypt/decrypt contract on raw byte arrays, with the key passed on each
 * call so one implementation object can be reused with different keys. JCECryptoBin implements it
 * and returns null when either argument is null.
 */
package com.dordetra.android.security.crypto;

public interface CryptoBin {

	/**
	 * 
	 * @param data
	 *            The clear data. Accept null.
	 * @param key
	 *            The key. Must have the size required, i.e. 128 bits for AES-algorithm. Accept null.
	 * @return The resulting encrypted data. Null if <code>data</code> or <code>key</code> is null.
	 * @throws CryptoException
	 *             .
	 */
	public byte[] encrypt(byte[] data, byte[] key) throws CryptoException;

	/**
	 * 
	 * @param data
	 *            The encrypted data. Accept nulls.
	 * @param key
	 *            The key. Must have the size required, i.e. 128 bits for AES-algorithm. Accept null.
	 * @return The resulting decrypted data. Null if <code>data</code> or <code>key</code> is null.
	 * @throws CryptoException
	 *             .
	 */
	public byte[] decrypt(byte[] data, byte[] key) throws CryptoException;

}
