package app.task;

import de.midelor.log4e.core.TaskContext;
import de.midelor.log4e.i18n.Messages;
import de.midelor.log4e.operations.AbstractTask;
import de.midelor.log4e.operations.Operation;

import org.eclipse.swt.widgets.Shell;

public class InsertionTask extends
		AbstractTask
{
	private int index;
	private TaskContext context;

	/**
	 * Index and context are stored as given, without checks, and passed unchanged to every
	 * InsertionOperation this task creates.
	 */
	public InsertionTask(Shell shell, int index, TaskContext context)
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
	protected Operation createOperation()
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
