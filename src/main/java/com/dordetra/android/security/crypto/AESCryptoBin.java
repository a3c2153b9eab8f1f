/*
 * Specializes JCECryptoBin for AES: the constructors pass the algorithm name and an optional
 * mode/padding to the parent, which builds the cipher. The static helpers produce raw AES key
 * bytes through JCECryptoBin.generateKey. With no mode given, the parent asks for plain "AES",
 * leaving mode and padding to the provider default.
 */
package com.dordetra.android.security.crypto;

/**
 * Classe permettant de chiffrer/déchiffrer un buffer avec l'algorithme AES en mode ECB.
 */
public class AESCryptoBin extends JCECryptoBin {

    protected static final String AES_ALGORITHM_NAME = "AES";

    /**
     * 128 bits, so generateKey() returns a 16-byte encoded key.
     */
    protected static final int KEY_SIZE = 128;

    protected AESCryptoBin () {
        this(null);
    }

    protected AESCryptoBin(String modeAndPadding) {
        super(AES_ALGORITHM_NAME, modeAndPadding);
    }

    /**
	 * 
	 * @return {@link AESCryptoBin} instance.
	 */
	public static AESCryptoBin getInstance() {
		return new AESCryptoBin();
	}

    /**
     *
     * @param keySize 192/256 bits key size may be used when unlimited strength jurisdiction policy files are installed, which
     * is not the case of standard Android devices.
     * @return the encoded generated key.
     * @throws CryptoException
     */
    public static byte[] generateKey(int keySize) throws CryptoException {
        return generateKey(AES_ALGORITHM_NAME, keySize);
    }

    public static byte[] generateKey() throws CryptoException {
        return generateKey(KEY_SIZE);
    }
}
