package de.midelor.log4e.console;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;

import de.midelor.log4e.preferences.Preferences;

/**
 * The plug-in's output console: the standard output the IDE shows, and problem markers on files.
 */
public class Log4eLogger {

	private static final Logger LOG = Logger.getLogger(Log4eLogger.class);

	private static final Log4eLogger INSTANCE = new Log4eLogger();

	public static Log4eLogger getInstance() {
		return INSTANCE;
	}

	public boolean isConsoleEnabled() {
		return Preferences.getInstance().getBoolean("UI_CONSOLE_ENABLED");
	}

	public void log(String text) {
		System.out.println(text);
	}

	/**
	 * Writes a problem of a file, and marks it on the file when it is to be marked.
	 */
	public void report(String text, IFile file, String fileName, int line, int column, boolean addMarker) {
		System.out.print(text);
		if (addMarker && file != null) {
			try {
				IMarker marker = file.createMarker(IMarker.PROBLEM);
				marker.setAttribute(IMarker.MESSAGE, text.trim());
				marker.setAttribute(IMarker.LINE_NUMBER, line);
				marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
			} catch (CoreException e) {
				LOG.error("report() " + fileName, e);
			}
		}
	}
}
