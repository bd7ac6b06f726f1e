package de.midelor.log4e.operations;

import org.eclipse.swt.widgets.Shell;

import de.midelor.log4e.operation.OperationBase;
import de.midelor.log4e.operation.OperationSource;

/**
 * A step of an action that yields its operation when it is enabled.
 */
public abstract class AbstractTask implements OperationSource {

	protected final Shell shell;

	protected OperationBase operation;

	protected AbstractTask(Shell shell) {
		this.shell = shell;
	}

	public abstract boolean isEnabled();

	protected abstract OperationBase createOperation();

	protected abstract String getName();

	/**
	 * @return the task's place among an action's tasks
	 */
	protected abstract int getOrder();

	@Override
	public OperationBase getOperation() {
		return isEnabled() ? createOperation() : null;
	}
}
