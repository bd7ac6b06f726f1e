package app.task;

import de.midelor.log4e.messages.Messages;
import de.midelor.log4e.settings.Settings;
import de.midelor.log4e.task.Operation;
import de.midelor.log4e.task.Task;
import model.core.Model;
import org.eclipse.swt.widgets.Shell;

public class InsertVariableTask extends Task {

	private Model model;
	private int index;

	private Settings settings;

	public InsertVariableTask(final Shell shell, final int index, final Settings settings) {		
		// Leaves the model null; result() passes that null on to the operation.
		this(shell, index, null, settings);
	}
	
	public InsertVariableTask(final Shell shell, final int index, final Model model, final Settings settings) {
		super(shell);
		
		this.index = index;
		this.settings = settings;
		this.model = model;		
	}

	@Override
	public boolean canFinish() {
		// Finishing is never blocked by any input check.
		return true;
	}

	@Override
	protected Operation result() {
		// Each call replaces the inherited operation field with a fresh instance.
		operation = new InsertVariableOperation(index, model, settings);		
		return operation;
	}		

	@Override
	protected String getTaskName() {
		return Messages.getString("operation.task.insertion_variable");
	}
}
