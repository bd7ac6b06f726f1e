package app.task;

import app.task2.ReapplicationOperation;
import de.midelor.log4e.task.TaskSettings;
import insert.InsertTask;

/**
 * Runs the insert task on its unit.
 */
public class InsertionOperation extends ReapplicationOperation {

	public InsertionOperation(int index, TaskSettings settings) {
		super(index, new InsertTask(index, settings));
	}
}
