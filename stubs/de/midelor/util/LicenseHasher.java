/*
 * Stand-in for the maker's licence hasher, which can't be had: computes a real keyed digest
 * (HMAC-SHA256, or HMAC-SHA1 for the alternative) of its input, in upper-case hex. It is not the
 * maker's algorithm, and no key is made for it.
 */
package de.midelor.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HexFormat;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import de.midelor.errors.LicenseException;

public class LicenseHasher {

	public String hash(String key, String text) throws LicenseException {
		return digest("HmacSHA256", key, text);
	}

	public String hashAlt(String key, String text) throws LicenseException {
		return digest("HmacSHA1", key, text);
	}

	private String digest(String algorithm, String key, String text) throws LicenseException {
		try {
			Mac mac = Mac.getInstance(algorithm);
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm));
			return HexFormat.of().withUpperCase().formatHex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new LicenseException(algorithm, e);
		}
	}
}
