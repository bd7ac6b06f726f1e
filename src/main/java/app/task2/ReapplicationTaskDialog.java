/*
 * A dialog that keeps a task and an index from its constructor and turns them into a
 * ReapplicationOperation when its result is requested.
 */
package app.task2;

import de.midelor.log4e.i18n.Messages;
import de.midelor.log4e.core.Task;
import de.midelor.log4e.operation.OperationBase;
import de.midelor.log4e.ui.OperationDialog;

import org.eclipse.swt.widgets.Shell;

public class ReapplicationTaskDialog
        extends OperationDialog {

    private Task task;

    private int index;

    public ReapplicationTaskDialog(
            Shell shell,
            int index,
            Task task
    ) {
        super(shell);
        this.index = index;
        this.task = task;
    }

    @Override
    public boolean canClose() {
        // Returns true unconditionally, so no input check ever blocks closing.
        return true;
    }

    @Override
    protected OperationBase getResult() {
        // Each call builds a new operation from the stored index and task.
        return new ReapplicationOperation(index, task);
    }

    @Override
    protected String getTitle() {
        return Messages.getString("operation.task.reapplication");
    }

}
