/*
 * Declares the active profile's logger through a task that runs when the context reaches it. The
 * task goes to the given parsed unit when there is one, and otherwise to the unit at the
 * operation's index.
 */
package app.task;

import de.midelor.exception.BaseException;
import de.midelor.log4e.core.SourceProcessor;
import de.midelor.log4e.core.SourceUnit;
import de.midelor.log4e.core.Task;
import de.midelor.log4e.operation.OperationBase;
import de.midelor.log4e.operation.OperationContext;
import de.midelor.log4e.preferences.Preferences;
import de.midelor.log4e.preferences.profile.Profile;
import de.midelor.log4e.task.TaskSettings;

/**
 * Declares the active profile's logger in its unit, or in the parsed unit given.
 */
public class InsertVariableOperation extends OperationBase {

	private final SourceUnit model;

	public InsertVariableOperation(int index, SourceUnit model, TaskSettings settings) {
		super(index, settings);
		this.model = model;
	}

	@Override
	public boolean execute(OperationContext context) throws Exception {
		Task declaration = new Task(index, settings) {
			@Override
			public void execute(SourceProcessor processor) throws BaseException {
				Profile profile = Preferences.getInstance().getActiveProfile();
				// The profile is read when the task runs, not when the operation is built, and it
				// is passed for both profile arguments.
				declareLogger(processor, profile, profile);
			}
		};
		if (model != null) {
			context.run(model, declaration);
		} else {
			context.run(index, declaration);
		}
		// Failures reach the caller only as exceptions.
		return true;
	}
}
