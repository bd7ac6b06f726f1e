package de.midelor.log4e.operation;

import de.midelor.log4e.task.TaskSettings;

/**
 * The work of an action's step on one of the action's units.
 */
public abstract class OperationBase {

	/** The index of the unit among the action's units. */
	protected final int index;

	protected final TaskSettings settings;

	private boolean running;

	protected OperationBase(int index, TaskSettings settings) {
		this.index = index;
		this.settings = settings;
	}

	/**
	 * @return whether the operation ran
	 */
	public abstract boolean execute(OperationContext context) throws Exception;

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}
}
