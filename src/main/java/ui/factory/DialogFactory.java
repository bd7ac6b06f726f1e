/*
 * One static method that creates the save confirmation dialog for the given files; opening it is
 * left to the caller.
 */
package ui.factory;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.widgets.Shell;

import dialogs.ConfirmSaveDialog;

/**
 * Creates the plug-in's dialogs.
 */
public class DialogFactory {

	public static ConfirmSaveDialog createConfirmSaveDialog(Shell shell, IFile[] files) {
		return new ConfirmSaveDialog(shell, files);
	}
}
