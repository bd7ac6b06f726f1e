/* Stand-in for the maker's shared library, which can't be had: a small working replacement: the failure of a licence check. */
package de.midelor.errors;

public class LicenseException extends Exception {

	public LicenseException(String message, Throwable cause) {
		super(message, cause);
	}
}
