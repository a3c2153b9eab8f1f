/*
 * Selects AES with CBC mode and PKCS5 padding, and supplies the IV that JCECryptoBin.initCipher
 * hands to every cipher init. The IV array is built the same way on every call, so every instance
 * encrypts and decrypts with the same IV. Data encrypted by one instance therefore decrypts with
 * another given the same key, without the IV being stored alongside the data.
 */
package com.dordetra.android.security.crypto;

import com.dordetra.android.common.stdutils.Logger;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;

import javax.crypto.spec.IvParameterSpec;

/**
 * Classe permettant de chiffrer/déchiffrer un buffer avec l'algorithme AES en mode CBC. <br>
 * <br><b>Rq. </b>: L'implémentation actuelle n'utilise pas de vecteur d'initialisation aléatoire,
 * et par conséquent ne revêt pas un caractère de haut niveau de sécurité. L'objectif est d'interdire
 * les modification de données du coté hostile.
 */
public class AESWithCBCCryptoBin extends AESCryptoBin {

    private static final Logger LOG = Logger.getLogger(LogTag.TAG, AESWithCBCCryptoBin.class.getSimpleName());

	/**
	 * CBC requires an IV as long as the AES block, 16 bytes; another length would make cipher init
	 * fail with a CryptoException.
	 */
	private final static int IV_PARAMETER_SIZE = 16;

    protected AESWithCBCCryptoBin() {
		// The parent joins this with the algorithm into "AES/CBC/PKCS5Padding".
		super("CBC/PKCS5Padding");
	}

    /**
	 * <b>Rq. </b>: L'implémentation actuelle n'utilise pas de vecteur d'initialisation aléatoire,
	 * et par conséquent ne revêt pas un caractère de haut niveau de sécurité. L'objectif est
	 * d'interdire les modification de données du coté hostile.
	 * 
	 * @return {@link AESCryptoBin} instance with CBC mode selected.
	 */
	public static AESCryptoBin getInstance() {
		// The declared return type is AESCryptoBin, so callers such as CryptoUtils hold it as a
		// parent type.
		return new AESWithCBCCryptoBin();
	}

	/**
	 * 
	 * @return the AlgorithmParameters object with the parameters for AES in CBC mode.
	 * @throws CryptoException
	 * 
	 *             <br>
	 *             <b>Rq. </b>: L'implémentation actuelle n'utilise pas de vecteur d'initialisation
	 *             aléatoire, et par conséquent ne revêt pas un caractère de haut niveau de sécurité.
	 *             L'objectif est d'interdire les modification de données du coté hostile.
	 */
	@Override
	protected AlgorithmParameters createParams() throws CryptoException {
		AlgorithmParameters params;
		try {
			// TODO: Inventer un vecteur d'initialisation non nul ...
			IvParameterSpec ivSpec = new IvParameterSpec(new byte[IV_PARAMETER_SIZE]);
			params = AlgorithmParameters.getInstance("AES");
			// Any failure is logged and wrapped in CryptoException, and initCipher then propagates
			// it before marking the parameters as created.
			params.init(ivSpec);
		} catch (GeneralSecurityException e) {
            LOG.e(e, "AESInCBCModeCryptoBin: %s", e);
			throw new CryptoException(e);
		}
		return params;
	}

}
