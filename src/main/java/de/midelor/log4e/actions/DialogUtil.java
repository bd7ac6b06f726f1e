package de.midelor.log4e.actions;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

import de.midelor.log4e.ui.dialogs.WarningDialog;

/**
 * The plug-in's message dialogs.
 */
public class DialogUtil {

	/**
	 * @return whether the user chose the first button
	 */
	public static boolean askQuestion(Shell shell, String title, Image image, String message, int kind, String[] labels,
			int defaultIndex) {
		return new MessageDialog(shell, title, image, message, kind, defaultIndex, labels).open() == 0;
	}

	/**
	 * Shows a text too long for a message, such as a stack trace.
	 */
	public static void showDetails(Shell shell, String title, String details) {
		new WarningDialog(title, title, details, shell, MessageDialog.ERROR).open();
	}

	public static void showMessage(Shell shell, String title, String message) {
		MessageDialog.openInformation(shell, title, message);
	}
}
