/* Stand-in for the maker's shared library, which can't be had: a small working replacement: one of its exceptions. */
package de.midelor.exception;

public class TemplateException extends StatementException {

	public TemplateException(String message) {
		super(message);
	}
}
