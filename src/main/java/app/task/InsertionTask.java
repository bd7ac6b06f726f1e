package app.task;

import de.midelor.log4e.task.TaskSettings;
import de.midelor.log4e.i18n.Messages;
import de.midelor.log4e.operations.AbstractTask;
import de.midelor.log4e.operation.OperationBase;

import org.eclipse.swt.widgets.Shell;

public class InsertionTask extends
		AbstractTask
{
	private int index;
	private TaskSettings settings;

	/**
	 * Index and settings are stored as given, without checks, and passed unchanged to every
	 * InsertionOperation this task creates.
	 */
	public InsertionTask(Shell shell, int index, TaskSettings settings)
	{
		super(shell);
		this.index = index;
		this.settings = settings;
	}

	@Override
	public boolean isEnabled()
	{
		// Always enabled, whatever index or settings hold.
		return true;
	}

	@Override
	protected OperationBase createOperation()
	{
		// the created operation is kept in the inherited field
		operation = new InsertionOperation(index, settings);
		return operation;
	}

	@Override
	protected String getName()
	{
		return Messages.getString("operation.task.insertion");
	}

	@Override
	protected int getOrder()
	{
		return 1;
	}

}
