/*
 * Builds a modal dialog whose body comes from the subclass's page and whose title comes from
 * getTitle. getOperation opens it, waits until it closes, and returns the page's operation only
 * when OK closed it.
 */
package de.midelor.log4e.dialogs;

import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import de.midelor.log4e.operation.OperationBase;
import de.midelor.log4e.operation.OperationSource;

/**
 * A dialog that shows a page of settings; OK yields the page's operation.
 */
public abstract class PageDialog extends TrayDialog implements OperationSource {

	protected SettingsPage page;

	protected Shell parent;

	protected PageDialog(Shell shell) {
		super(shell);
		parent = shell;
	}

	protected abstract SettingsPage createPage();

	protected abstract String getTitle();

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(getTitle());
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		createPage().createControl(area);
		return area;
	}

	@Override
	public OperationBase getOperation() {
		// A JFace Dialog blocks on open by default, so the return code is known here; cancelling
		// or closing the window yields null.
		return open() == OK ? page.getOperation() : null;
	}
}
