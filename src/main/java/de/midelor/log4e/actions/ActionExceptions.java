package de.midelor.log4e.actions;

/**
 * The ways an action stops before its end.
 */
public class ActionExceptions {

	/**
	 * The user cancelled the action.
	 */
	public static class CancelException extends Exception {

		public CancelException(String message) {
			super(message);
		}
	}
}
