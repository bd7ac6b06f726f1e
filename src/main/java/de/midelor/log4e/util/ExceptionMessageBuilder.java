package de.midelor.log4e.util;

import core.resources.ResourceUtil;
import de.midelor.log4e.console.Log4eLogger;
import de.midelor.log4e.preferences.Preferences;
import de.midelor.log4e.problem.Problem;
import java.util.Iterator;
import java.util.List;
import org.eclipse.core.resources.IFile;

// Builds the combined message text for a list of problems, with optional file
// and position information, and reports the problems to the console.
public class ExceptionMessageBuilder {

	/**
	 * With an empty list, only the main message is returned; when isEnabled() is false, the buffer
	 * stays empty but the console still logs.
	 */
	public StringBuffer buildMessage(String mainMessage, List problems) {

		StringBuffer errorMessage = new StringBuffer();

		// whether the messages are collected into the returned buffer
		boolean enabled = isEnabled();

		if (Log4eLogger.getInstance().isConsoleEnabled()) {
			Log4eLogger logger = Log4eLogger.getInstance();

			// Log Mainmessage
			logger.log(mainMessage);
		}

		if (enabled) {
			errorMessage.append(mainMessage);
		}

		// append Problem-object(s)
		Iterator it = problems.iterator();
		while (it.hasNext()) {
			Problem problem = (Problem) it.next();

			// Line, column and file
			int line = problem.getLine();
			int column = problem.getColumn();
			IFile file = null;
			String filename = null;

			if (problem.getResource() instanceof IFile) {

				// File
				file = (IFile) problem.getResource();

				// Filename
				filename = ResourceUtil.getFileName(file);

				// Valid Line and Column
				if (line >= 0 && column > 0) {
					// The position is added only when line is at least 0 and column above 0, so a
					// file Foo.java at line 12, column 5 becomes "Foo.java (12, 5)".
					filename += " (" + line + ", " + column + ")";
				}
			}

			// Message to report
			String prefix = "";
			if (filename != null) {
				prefix = filename + ": ";
			}

			String message = prefix + problem.getMessage();

			if (enabled) {
				errorMessage.append(message);

				// Append txt for separation
				if (it.hasNext()) {
					// The blank line goes only between messages, never after the last one.
					errorMessage.append("\n\n");
				}
			}

			// Writing into console
			if (Log4eLogger.getInstance().isConsoleEnabled()) {
				boolean addMarker = Preferences.getInstance().getBoolean(
						"UI_CONSOLE_ACTIVATE");
				// The filename passed here already carries the position suffix, and file stays
				// null for resources that are not files.
				Log4eLogger.getInstance().report(message + "\n", file, filename,
						line, column, addMarker);
			}
		}
		return errorMessage;
	}

	/**
	 * @return whether messages are shown to the user
	 */
	private boolean isEnabled() {
		return Preferences.getInstance().getBoolean("UI_OUTPUT_ENABLED");
	}
}
