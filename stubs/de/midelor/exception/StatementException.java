/* Stand-in for the maker's shared library, which can't be had: a small working replacement: one of its exceptions. */
package de.midelor.exception;

public class StatementException extends BaseException {

	public StatementException(String message) {
		super(message);
	}
}
