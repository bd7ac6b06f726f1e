package de.midelor.log4e;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.eclipse.swt.widgets.Shell;

import de.midelor.log4e.action.Log4eExceptions;
import de.midelor.log4e.actions.DialogUtil;
import de.midelor.log4e.i18n.Messages;
import de.midelor.log4e.util.ExceptionMessageBuilder;

/**
 * Helpers of the plug-in's core.
 */
public class CoreUtil {

	/**
	 * Failures, and how the user is told of them.
	 */
	public static class ExceptionUtil {

		/**
		 * @return the innermost cause of the failure
		 */
		public static Throwable getCause(Throwable e) {
			Throwable cause = e;
			while (cause.getCause() != null && cause.getCause() != cause) {
				cause = cause.getCause();
			}
			return cause;
		}

		public static String getStackTrace(Throwable e) {
			StringWriter trace = new StringWriter();
			e.printStackTrace(new PrintWriter(trace));
			return trace.toString();
		}

		/**
		 * Shows the failure's message, with its problems.
		 */
		public static void showMessage(Shell shell, Throwable e) {
			String message = e.getMessage() != null ? e.getMessage() : e.toString();
			if (e instanceof Log4eExceptions.ActionException) {
				message = new ExceptionMessageBuilder()
						.buildMessage(message + "\n\n", ((Log4eExceptions.ActionException) e).getProblems()).toString();
			}
			DialogUtil.showDetails(shell, Messages.getString("error.title"), message);
		}
	}
}
