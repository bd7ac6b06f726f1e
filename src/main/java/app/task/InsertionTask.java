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
	private TaskSettings context;

	/**
	 * Index and context are stored as given, without checks, and passed unchanged to every
	 * InsertionOperation this task creates.
	 */
	public InsertionTask(Shell shell, int index, TaskSettings context)
	{
		super(shell);
		this.index = index;
		this.context = context;
	}

	@Override
	public boolean isEnabled()
	{
		// Always enabled, whatever index or context hold.
		return true;
	}

	@Override
	protected OperationBase createOperation()
	{
		// the created operation is kept in the inherited field
		operation = new InsertionOperation(index, context);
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
