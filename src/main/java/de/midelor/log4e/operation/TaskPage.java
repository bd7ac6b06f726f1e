/*
 * Yields the step's operation from createPage only when isValid holds; otherwise getOperation
 * returns null, so the step is skipped.
 */
package de.midelor.log4e.operation;

import org.eclipse.swt.widgets.Shell;

/**
 * A step of an action, shown as a page.
 */
public abstract class TaskPage implements OperationSource {

	protected final Shell shell;

	protected OperationBase operation;

	protected TaskPage(Shell shell) {
		this.shell = shell;
	}

	public abstract boolean isValid();

	protected abstract OperationBase createPage();

	protected abstract String getName();

	@Override
	public OperationBase getOperation() {
		return isValid() ? createPage() : null;
	}
}
