package de.midelor.log4e.ui;

import java.util.Iterator;
import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Shell;

import de.midelor.log4e.Warnings;
import de.midelor.log4e.i18n.Messages;
import de.midelor.log4e.preferences.Preferences;
import de.midelor.log4e.status.StatusCollector;

public class WarningConfirmation {

	private static final Logger logger = Logger.getLogger(WarningConfirmation.class);

	private Shell parentShell;

	public WarningConfirmation(Shell parentShell) {
		this.parentShell = parentShell;
	}

	/**
	 * Displays a dialog with all warnings in the passed pool. Asks a question in non-preview mode
	 * or only shows a message in preview mode.
	 * 
	 * @param preview indicates whether the dialog is shown in preview mode
	 * @param warningsPool pool containing warnings to be displayed
	 * @return first element: the preview flag, or in non-preview mode whether the dialog returned Yes<br>
	 * 		   second element: whether the dialog was cancelled
	 */
	public boolean[] showConfirmation(boolean preview, StatusCollector warningsPool) {
		if (logger.isDebugEnabled()) {
			logger.debug("showConfirmation(boolean preview, WarningsPool warningsPool) - start");
		}

		// Stays false when confirmation is disabled or there are no warnings, and preview is then
		// returned unchanged.
		boolean cancelled = false;
		
		// Only if warning display is enabled and warnings are available
		if (Preferences.getInstance().getBoolean("UI_CONFIRMATION") 
				&& warningsPool.hasWarnings()) {
			
			String message = "";
			
			Iterator<Warnings.Warning> it = warningsPool.getWarnings().iterator();
			while (it.hasNext()) {
				Warnings.Warning warning = it.next();
				String title = WarningTitles.getTitle(warning.getType());
				
				message += title
						 + ":\n"
						 + warning.getMessage();
				
				// A blank line goes only between entries, so the message has no trailing
				// separator.
				if (it.hasNext()) {
					message += "\n\n";
				}
			}
	
			if (!preview) {
				
				Dialogs.Confirmation.ConfirmationDialog dialog = new Dialogs.Confirmation.ConfirmationDialog(
						Messages.getString("warn.title"), 
						Messages.getString("warn.operation.confirm.question"), message, 
						parentShell, 
						0);
				dialog.setButtonOrder(new int[] {IDialogConstants.YES_ID, IDialogConstants.NO_ID, IDialogConstants.CANCEL_ID});
				dialog.setButtonLabels(new String[] {IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL});
				dialog.setShowToggle(false);
				
				int result = dialog.open();
				// Yes switches the caller into preview and Cancel marks the operation
				// cancelled. Any other result leaves both false.
				preview = result == IDialogConstants.YES_ID;
				cancelled = result == IDialogConstants.CANCEL_ID;
				
			} else {
				Dialogs.Confirmation.ConfirmationDialog dialog = new Dialogs.Confirmation.ConfirmationDialog(
						Messages.getString("warn.title"), 
						Messages.getString("warn.operation.confirm.ok"), message, parentShell, 0);
				dialog.setShowToggle(false);
				
				// The result is ignored here, so preview stays true and cancelled false.
				dialog.open();
			}
			
		}
		
		// Callers rely on this order: index 0 is preview, index 1 is cancelled.
		boolean[] result = new boolean[] {preview, cancelled};
		if (logger.isDebugEnabled()) {
			logger.debug("showConfirmation(boolean preview, WarningsPool warningsPool) - end");
		}
		return result;
	}

}
