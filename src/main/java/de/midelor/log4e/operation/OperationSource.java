package de.midelor.log4e.operation;

/**
 * A task description or dialog that yields the operation of an action's step.
 */
public interface OperationSource {

	/**
	 * @return the operation, or null when the user cancelled or the task can't run
	 */
	OperationBase getOperation();
}
