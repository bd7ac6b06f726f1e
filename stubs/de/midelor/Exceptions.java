/* Stand-in for the maker's shared library, which can't be had: a small working replacement: its exceptions. */
package de.midelor;

public class Exceptions {

	/** The preferences could not be read or stored. */
	public static class PreferenceException extends Exception {

		public PreferenceException(Throwable cause) {
			super(cause);
		}
	}
}
