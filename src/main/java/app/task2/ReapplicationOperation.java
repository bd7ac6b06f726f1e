/*
 * Runs a fixed task on the unit at its index; the base gets null settings, so the task carries its
 * own.
 */
package app.task2;

import de.midelor.log4e.core.Task;
import de.midelor.log4e.operation.OperationBase;
import de.midelor.log4e.operation.OperationContext;

/**
 * Runs a task on its unit.
 */
public class ReapplicationOperation extends OperationBase {

	private final Task task;

	public ReapplicationOperation(int index, Task task) {
		super(index, null);
		this.task = task;
	}

	@Override
	public boolean execute(OperationContext context) throws Exception {
		context.run(index, task);
		return true;
	}
}
