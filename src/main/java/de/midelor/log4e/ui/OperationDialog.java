/*
 * Asks in a dialog whether to run an operation, showing its title both on the shell and as a
 * label. OK closes only when canClose agrees, and only then does getOperation ask the subclass for
 * its result.
 */
package de.midelor.log4e.ui;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import de.midelor.log4e.operation.OperationBase;
import de.midelor.log4e.operation.OperationSource;

/**
 * Asks whether to run an operation; OK yields it.
 */
public abstract class OperationDialog extends Dialog implements OperationSource {

	protected OperationDialog(Shell shell) {
		super(shell);
	}

	public abstract boolean canClose();

	protected abstract OperationBase getResult();

	protected abstract String getTitle();

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(getTitle());
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		// This label is the only content the dialog area gets.
		new Label(area, SWT.NONE).setText(getTitle());
		return area;
	}

	@Override
	protected void okPressed() {
		if (canClose()) {
			super.okPressed();
		}
	}

	@Override
	public OperationBase getOperation() {
		// Any code but OK, such as from cancel, yields null without calling getResult.
		return open() == OK ? getResult() : null;
	}
}
