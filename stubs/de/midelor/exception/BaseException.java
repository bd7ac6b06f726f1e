/* Stand-in for the maker's shared library, which can't be had: a small working replacement: one of its exceptions. */
package de.midelor.exception;

public class BaseException extends Exception {

	public BaseException(String message) {
		super(message);
	}
}
