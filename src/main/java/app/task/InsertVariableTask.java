/*
 * Holds an insertion index, an optional source unit and settings from construction, then on each
 * result() call builds an InsertVariableOperation from them, stores it in the inherited operation
 * field and returns it.
 */
package app.task;

import de.midelor.log4e.core.SourceUnit;
import de.midelor.log4e.i18n.Messages;
import de.midelor.log4e.operation.OperationBase;
import de.midelor.log4e.task.Task;
import de.midelor.log4e.task.TaskSettings;
import org.eclipse.swt.widgets.Shell;

public class InsertVariableTask extends Task {

	private SourceUnit model;
	private int index;

	private TaskSettings settings;

	public InsertVariableTask(final Shell shell, final int index, final TaskSettings settings) {		
		// Without a source unit the model stays null and is handed to the operation as null.
		this(shell, index, null, settings);
	}
	
	public InsertVariableTask(final Shell shell, final int index, final SourceUnit model, final TaskSettings settings) {
		super(shell);
		
		this.index = index;
		this.settings = settings;
		this.model = model;		
	}

	@Override
	public boolean canFinish() {
		// Completion is never blocked by any check here.
		return true;
	}

	@Override
	protected OperationBase result() {
		operation = new InsertVariableOperation(index, model, settings);		
		return operation;
	}		

	@Override
	protected String getTaskName() {
		return Messages.getString("operation.task.insertion_variable");
	}
}
