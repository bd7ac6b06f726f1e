/*
 * Stand-in for the maker's encrypter, which can't be had. The trial's stored date is hidden from
 * the user on purpose, so this stand-in decodes nothing: it refuses every call with a
 * CryptoException.
 */
package de.midelor.util;

import de.midelor.crypto.CryptoException;

public class Encrypter {

	public String encrypt(String key, String text) throws CryptoException {
		throw new CryptoException(new UnsupportedOperationException("encryption is not available"));
	}

	public String decrypt(String key, String text) throws CryptoException {
		throw new CryptoException(new UnsupportedOperationException("decryption is not available"));
	}
}
