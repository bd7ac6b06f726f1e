package de.midelor.log4e.action;

import java.util.Collections;
import java.util.List;

/**
 * The failures of an action.
 */
public class Log4eExceptions {

	/**
	 * An action failed, with the problems of the files it ran on.
	 */
	public static class ActionException extends Exception {

		private final List problems;

		public ActionException(Throwable cause) {
			super(cause);
			problems = Collections.emptyList();
		}

		public ActionException(String message, List problems) {
			super(message);
			this.problems = problems;
		}

		public List getProblems() {
			return problems;
		}
	}
}
