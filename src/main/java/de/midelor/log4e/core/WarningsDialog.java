/*
 * Builds one text from a collector's warnings and errors and shows it in a dialog after an action
 * has run. showWarnings returns early when the UI_OUTPUT_ENABLED preference is off or the
 * collector reports no warnings. Otherwise it formats the warning list and the error list, each
 * under its own heading, through formatList, which also echoes every message to the console logger
 * when that is on. The summary dialog opens only if some text was built and the shell can still
 * host it.
 */
package de.midelor.log4e.core;

import java.util.List;
import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Shell;

import de.midelor.log4e.Warnings;
import de.midelor.log4e.actions.DialogUtil;
import de.midelor.log4e.console.Log4eLogger;
import de.midelor.log4e.i18n.Messages;
import de.midelor.log4e.preferences.Preferences;
import de.midelor.log4e.status.StatusCollector;
import de.midelor.log4e.ui.dialogs.WarningDialog;
import de.midelor.util.StringUtil;

/**
 * Shows the warnings and errors an action collected, after it ran.
 */
public class WarningsDialog
{
	private static final Logger log = Logger.getLogger(WarningsDialog.class);

	private Shell shell;
	
	private StatusCollector warningCollector;
	
	public WarningsDialog(Shell shell, StatusCollector warningCollector)
	{
		this.shell = shell;
		this.warningCollector = warningCollector;
	}
	
	public void showWarnings()
	{
		if(log.isDebugEnabled()) log.debug("showWarnings() - start");

		// This preference gates all output, the console echo included, because formatList is only
		// reached past this check.
		if(!Preferences.getInstance().getBoolean("UI_OUTPUT_ENABLED"))
		{
			if(log.isDebugEnabled()) log.debug("showWarnings() - end");
			return;
		}
		
		// Errors are read only after hasWarnings has returned true.
		if(!warningCollector.hasWarnings())
		{
			if(log.isDebugEnabled()) log.debug("showWarnings() - end");
			return;
		}

		
		StringBuffer warn = new StringBuffer();

		List warnings = warningCollector.getWarnings();
		if(StringUtil.isNotEmpty(warnings))
		{
			warn.append(formatList(Messages.getString("warnings.before") +":\n\n", warnings));
		}
		
		List errors = warningCollector.getErrors();
		if(StringUtil.isNotEmpty(errors))
		{
			// The blank-line separator, in the text and on the console, goes only between two
			// sections, so a lone error list starts right at its heading.
			if(StringUtil.isNotEmpty(warnings))
			{
				if(Log4eLogger.getInstance().isConsoleEnabled())
				{
					Log4eLogger.getInstance().log("\n");
				}
				warn.append("\n\n");
			}
			
			warn.append(formatList(Messages.getString("warnings.after") +":\n\n", errors));
			
			// With the console on, a separate hint message appears before the summary dialog.
			if(Log4eLogger.getInstance().isConsoleEnabled())
			{
				DialogUtil.showMessage(shell, Messages.getString("warn.title"), Messages.getString("warnings.hint"));
			}
		}
		
		if(StringUtil.isNotEmpty(warn) && isDialogAllowed())
		{
			WarningDialog dialog = new WarningDialog(Messages.getString("warn.title"), Messages.getString("warnings.summary"), warn.toString(), shell, 0);
			dialog.setResizable(false);
			dialog.open();
		}
		
		if(log.isDebugEnabled()) log.debug("showWarnings() - end");
	}

	/**
	 * @return the heading and a line for each warning, also written to the console when it is on
	 */
	private String formatList(String heading, List warnings)
	{
		StringBuilder text = new StringBuilder(heading);
		for (Object warning : warnings)
		{
			String message = ((Warnings.Warning) warning).getMessage();
			text.append(message).append('\n');
			if(Log4eLogger.getInstance().isConsoleEnabled())
			{
				Log4eLogger.getInstance().log(message);
			}
		}
		return text.toString();
	}

	private boolean isDialogAllowed()
	{
		// A null or disposed shell cannot parent the dialog, so the summary is dropped, though any
		// console output has already been written.
		return shell != null && !shell.isDisposed();
	}
}
