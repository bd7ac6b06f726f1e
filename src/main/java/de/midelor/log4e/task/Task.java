package de.midelor.log4e.task;

import org.eclipse.swt.widgets.Shell;

import de.midelor.log4e.operation.OperationBase;
import de.midelor.log4e.operation.OperationSource;

/**
 * A step of an action that yields its operation when it can finish.
 */
public abstract class Task implements OperationSource {

	protected final Shell shell;

	protected OperationBase operation;

	protected Task(Shell shell) {
		this.shell = shell;
	}

	public abstract boolean canFinish();

	protected abstract OperationBase result();

	protected abstract String getTaskName();

	@Override
	public OperationBase getOperation() {
		return canFinish() ? result() : null;
	}
}
