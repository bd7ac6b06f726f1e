package de.midelor.log4e.core;

import java.util.List;
import org.eclipse.swt.widgets.Shell;

import de.midelor.log4e.nls.Messages;
import de.midelor.log4e.output.OutputConsole;
import de.midelor.log4e.preferences.PreferenceUtil;
import ui.dialogs.WarningDialog;

public class WarningsDialog
{
	private Shell shell;
	
	
	private void showWarnings()
	{
		if(log.isDebugEnabled()) log.debug("showWarnings() - start");

		// When the UI_OUTPUT_ENABLED preference is off, nothing is shown, even if warnings or
		// errors were collected.
		if(!PreferenceUtil.getStore().getBoolean("UI_OUTPUT_ENABLED"))
		{
			if(log.isDebugEnabled()) log.debug("showWarnings() - end");
			return;
		}
		
		if(!warningCollector.hasWarnings())
		{
			if(log.isDebugEnabled()) log.debug("showWarnings() - end");
			return;
		}

		
		StringBuffer warn = new StringBuffer();

		List warnings = warningCollector.getWarnings();
		if(ListUtils.isNotEmpty(warnings))
		{
			warn.append(formatList(Messages.getString("warnings.before") +":\n\n", warnings));
		}
		
		List errors = warningCollector.getErrors();
		if(ListUtils.isNotEmpty(errors))
		{
			// The blank-line separator goes in only when both warnings and errors are present.
			if(ListUtils.isNotEmpty(warnings))
			{
				if(OutputConsole.getDefault().isEnabled())
				{
					OutputConsole.getDefault().println("\n");
				}
				warn.append("\n\n");
			}
			
			warn.append(formatList(Messages.getString("warnings.after") +":\n\n", errors));
			
			// The hint opens only when there are errors and the console is enabled, and it comes
			// before the summary dialog.
			if(OutputConsole.getDefault().isEnabled())
			{
				DialogUtils.openInformation(shell, Messages.getString("warn.title"), Messages.getString("warnings.hint"));
			}
		}
		
		if(ListUtils.isNotEmpty(warn) && isDialogAllowed())
		{
			WarningDialog dialog = new WarningDialog(Messages.getString("warn.title"), Messages.getString("warnings.summary"), warn.toString(), shell, 0);
			dialog.setResizable(false);
			dialog.open();
		}
		
		if(log.isDebugEnabled()) log.debug("showWarnings() - end");
	}

}
