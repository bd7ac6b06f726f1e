package operation.task;

import de.midelor.log4e.operation.OperationBase;
import de.midelor.log4e.operation.TaskPage;
import de.midelor.log4e.i18n.Messages;
import de.midelor.log4e.task.TaskSettings;
import org.eclipse.swt.widgets.Shell;

public class TaskDeclarationPage extends TaskPage
{
    private TaskSettings settings;
    private int pageIndex;

    /**
     * The index and settings are only stored here; createPage hands both to each new
     * TaskOperation.
     */
    public TaskDeclarationPage( Shell shell , int pageIndex , TaskSettings operationSettings )
    {
        super( shell );
        this.pageIndex = pageIndex;
        this.settings = operationSettings;
        
    }

    /**
     * Always reports valid, since no condition is checked.
     */
    @Override
    public boolean isValid()
    {
        return true;
    }

    /**
     * Creates the operation for this page and keeps it in the inherited field.
     */
    @Override
    protected OperationBase createPage()
    {
        // Each call builds a fresh operation and replaces any earlier one in the field.
        operation = new TaskOperation( pageIndex, settings );
        return operation;
    }

    // Localized page name looked up by key.
    @Override
    protected String getName() {
    	return Messages.getString("operation.task.declaration");
    }

}
