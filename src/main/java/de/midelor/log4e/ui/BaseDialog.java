/*
 * Frames a JFace dialog whose title comes from getTitle and whose area holds the control of the
 * panel that createContents gives, if any. OK closes the dialog only when canClose agrees.
 * getOperation opens the dialog and, on OK, takes the contents field as its result and asks it for
 * the operation. It yields null when the dialog ends any other way.
 */
package de.midelor.log4e.ui;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import de.midelor.log4e.operation.OperationBase;
import de.midelor.log4e.operation.OperationSource;

/**
 * A dialog that shows a panel of settings; OK yields the panel's operation.
 */
public abstract class BaseDialog extends Dialog implements OperationSource {

	protected ContentPanel contents;

	protected DialogResult result;

	protected BaseDialog(Shell parent) {
		super(parent);
	}

	public abstract boolean canClose();

	protected abstract String getTitle();

	/**
	 * @return the panel of the dialog's settings, or null when it has none
	 */
	protected ContentPanel createContents() {
		return null;
	}

	protected DialogResult getResult() {
		// The result is whatever contents holds at this moment, so a null contents gives a null
		// result.
		result = contents;
		return result;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(getTitle());
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		// The default createContents returns null, which leaves the area empty.
		ContentPanel panel = createContents();
		if (panel != null) {
			panel.createControl(area);
		}
		return area;
	}

	@Override
	protected void okPressed() {
		// A refused OK keeps the dialog open, so the user can change the settings and press OK
		// again or cancel.
		if (canClose()) {
			super.okPressed();
		}
	}

	@Override
	public OperationBase getOperation() {
		// Cancel or closing the window returns a code other than OK, so no result is read and null
		// is returned.
		DialogResult dialogResult = open() == OK ? getResult() : null;
		return dialogResult == null ? null : dialogResult.getOperation();
	}
}
