/*
 * Shows a message dialog with one OK button and, below the message, a read-only scrollable text
 * box holding the details string. setResizable turns the RESIZE bit of the shell style on or off,
 * which changes the style the dialog's shell is created with.
 */
package de.midelor.log4e.ui.dialogs;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A message with its details in a text area.
 */
public class WarningDialog extends MessageDialog {

	private final String details;

	/**
	 * @param kind the kind of {@link MessageDialog}, such as {@link MessageDialog#WARNING}
	 */
	public WarningDialog(String title, String message, String details, Shell shell, int kind) {
		// With a null image, MessageDialog picks the image for the given kind; default index 0
		// points at the only button, OK.
		super(shell, title, null, message, kind, 0, IDialogConstants.OK_LABEL);
		this.details = details;
	}

	public void setResizable(boolean resizable) {
		// Setting ORs SWT.RESIZE in and clearing masks it out with its complement, so the other
		// style bits stay as they were.
		setShellStyle(resizable ? getShellStyle() | SWT.RESIZE : getShellStyle() & ~SWT.RESIZE);
	}

	@Override
	protected Control createCustomArea(Composite parent) {
		// The text box lets the details be selected and copied but not edited, and it scrolls both
		// ways for long lines.
		Text text = new Text(parent, SWT.BORDER | SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL);
		text.setText(details);
		GridData data = new GridData(GridData.FILL_BOTH);
		// The 500 by 200 hints size the box at first; FILL_BOTH lets it grow when the dialog
		// grows.
		data.heightHint = 200;
		data.widthHint = 500;
		text.setLayoutData(data);
		return text;
	}
}
