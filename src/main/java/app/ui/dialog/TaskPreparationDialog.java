package app.ui.dialog;

import de.midelor.log4e.i18n.Messages;
import de.midelor.log4e.task.TaskSettings;
import de.midelor.log4e.ui.BaseDialog;
import de.midelor.log4e.ui.DialogResult;

import org.eclipse.swt.widgets.Shell;

public class TaskPreparationDialog extends BaseDialog {

    /**
     * Stores steps and settings exactly as given; no range or null check is done here.
     */
    public TaskPreparationDialog(Shell parent, int steps, TaskSettings settings) {
        super(parent);
        this.steps = steps;
        this.settings = settings;
    }

    private TaskSettings settings;
    private int steps;

    /**
     * Always true, so closing is never blocked by this dialog's state.
     */
    @Override
    public boolean canClose()
    {
        return true;
    }

    @Override
    protected DialogResult getResult() {
        // This dialog produces no result; the inherited field is cleared and returned.
        result = null;

        return result;
    }

    /**
     * Title text comes from the message key each time it is requested.
     */
    @Override
    protected String getTitle() {
        return Messages.getString("operation.task.preparation");
    }
}
