/* Stand-in for the maker's shared library, which can't be had: a small working replacement: a failed encryption or decryption. */
package de.midelor.crypto;

public class CryptoException extends Exception {

	public CryptoException(Throwable cause) {
		super(cause);
	}
}
