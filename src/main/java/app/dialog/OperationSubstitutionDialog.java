/*
 * Dialog that wraps a substitution panel built from the index and task settings given at
 * construction, titled from the localized message bundle.
 */
package app.dialog;

import de.midelor.log4e.task.TaskSettings;
import de.midelor.log4e.ui.ContentPanel;
import de.midelor.log4e.ui.BaseDialog;

import org.eclipse.swt.widgets.Shell;

public class OperationSubstitutionDialog
        extends BaseDialog {

    private TaskSettings config;

    private int index;

    public OperationSubstitutionDialog(Shell parent, int index,
                                       TaskSettings config) {
        super(parent);
        this.index = index;
        this.config = config;
    }

    @Override
    public boolean canClose() {
        // No check is made here, so the dialog may close whatever the panel's state.
        return true;
    }

    @Override
    protected ContentPanel createContents() {
        // The new panel is kept in the inherited contents field as well as returned.
        contents = new SubstitutionPanel(this.index, this.config);
        return contents;
    }

    @Override
    protected String getTitle() {
        return de.midelor.log4e.i18n.Messages.getString("operation.task.substitution");
    }

}
