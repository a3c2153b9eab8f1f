/*
 * A generic JCE-backed CryptoBin: each instance lazily builds one Cipher from the algorithm plus
 * an optional mode/padding, and one AlgorithmParameters from the createParams hook. It then
 * reinitializes that same cipher with the caller's key on every encrypt or decrypt. Subclasses
 * change only the constructor names and createParams. Because the cipher lives in a field and is
 * reinitialized on each call, one instance must not be used by several threads at once.
 * generateKey produces raw key bytes, which encrypt and decrypt wrap in a SecretKeySpec.
 */
package com.dordetra.android.security.crypto;

import com.dordetra.android.common.stdutils.Logger;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class JCECryptoBin implements CryptoBin {

    private static final Logger LOG = Logger.getLogger(LogTag.TAG, JCECryptoBin.class.getSimpleName());

    private String algorithm = null;

    private String modeAndPadding = null;

    private Cipher cipher = null;

    private AlgorithmParameters params = null;

    /**
     * Separate flags are needed because createParams may legitimately return null, so a null field
     * cannot mean "not built yet".
     */
    private boolean isCipherCreated = false;

    private boolean isParamsCreated = false;

    protected JCECryptoBin(String algorithm, String modeAndPadding) {
        this.algorithm = algorithm;
        this.modeAndPadding = modeAndPadding;
    }

    protected JCECryptoBin(String algorithm) {
        this(algorithm, null);
    }

	protected Cipher createCipher() throws CryptoException {
        // For example, "AES" with "CBC/PKCS5Padding" gives "AES/CBC/PKCS5Padding", and "AES" with
        // null gives "AES".
        final String algorithmModeAndPadding = algorithm + (modeAndPadding != null ? "/" +  modeAndPadding : "");
        try {
			return Cipher.getInstance(algorithmModeAndPadding);
		} catch (GeneralSecurityException e) {
            LOG.e(e, "createCipher (%s) %s", algorithmModeAndPadding, e);
			throw new CryptoException(e);
		}
	}

	protected AlgorithmParameters createParams() throws CryptoException {
		return null;
	}

	private Key instantiateKey(byte[] key) {
		// The length is not checked here: a wrong size surfaces as an InvalidKeyException from
		// cipher.init, while an empty array makes SecretKeySpec throw IllegalArgumentException,
		// which encrypt and decrypt do not catch.
		return new SecretKeySpec(key, this.algorithm);
	}

	protected void initCipher(int mode, Key k) throws CryptoException {
		// Each flag is set only after its creation succeeds, so a failed creation is retried on
		// the next call.
		if (!isCipherCreated) {
			cipher = createCipher();
			isCipherCreated = true;
		}
		if (!isParamsCreated) {
			params = createParams();
			isParamsCreated = true;
		}
		try {
			// Without parameters the cipher is initialized from the key alone, which is why CBC
			// subclasses supply the IV through createParams.
			if (params == null) {
				cipher.init(mode, k);
			} else {
				cipher.init(mode, k, params);
			}
		} catch (GeneralSecurityException e) {
            LOG.e(e, "initCipher: %s", e);
			throw new CryptoException(e);
		}
	}

	@Override
	public byte[] encrypt(byte[] data, byte[] key) throws CryptoException {
		byte[] bufEncrypted = null;
		// Null data or a null key returns null without touching the cipher.
		if (data != null && key != null) {
			try {
				final Key k = instantiateKey(key);
				initCipher(Cipher.ENCRYPT_MODE, k);
				bufEncrypted = cipher.doFinal(data);
			} catch (GeneralSecurityException e) {
				// catches IllegalBlockSizeException, BadPaddingException
                LOG.e(e, "encrypt: %s", e);
				throw new CryptoException(e);
			}
		}
		return bufEncrypted;
	}

	@Override
	public byte[] decrypt(byte[] data, byte[] key) throws CryptoException {
		byte[] bufDecrypted = null;
		if (data != null && key != null) {
			try {
				final Key k = instantiateKey(key);
				initCipher(Cipher.DECRYPT_MODE, k);
				bufDecrypted = cipher.doFinal(data);
			} catch (IllegalBlockSizeException e) {
                LOG.e(e, "decrypt: %s", e);
				throw new CryptoException(e);
			} catch (BadPaddingException e) {
                LOG.e(e, "decrypt: bad key : %s", e);
				throw new WrongKeyCryptoException(e);
			}
		}
		return bufDecrypted;
	}

    public static JCECryptoBin getInstance(String algorithm) throws CryptoException {
        return new JCECryptoBin(algorithm);
    }

    public static byte[] generateKey(String algorithm, int keySize) throws CryptoException {
        try {
            KeyGenerator kgen = KeyGenerator.getInstance(algorithm);
            // The size is passed through unchecked: 128 yields a 16-byte encoded key.
            kgen.init(keySize);
            SecretKey skey = kgen.generateKey();
            return skey.getEncoded();
        } catch (NoSuchAlgorithmException e) {
            LOG.e(e, "generateKey: %s", e);
            throw new CryptoException(e);
        }
    }
}
