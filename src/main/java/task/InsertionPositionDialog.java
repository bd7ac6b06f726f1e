/*
 * Shows one insertion position's settings in a dialog: the constructor keeps the index and task
 * settings, and createPage passes both to a new InsertionPositionPage. Help is switched off, and
 * the title is looked up through Messages.
 */
package task;

import de.midelor.log4e.dialogs.PageDialog;
import de.midelor.log4e.dialogs.SettingsPage;
import de.midelor.log4e.i18n.Messages;
import de.midelor.log4e.task.TaskSettings;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog for configuring an insertion position
 */
public class InsertionPositionDialog extends PageDialog {

	private TaskSettings settings;
	private int index;

	public InsertionPositionDialog(Shell shell,
			int index,
			TaskSettings settings) {
		super(shell);
		this.index = index;
		this.settings = settings;
	}
	
	@Override
	public boolean isHelpAvailable() {
		return false;
	}
	
	@Override
	protected SettingsPage createPage() {
		// the created page is kept in the inherited field
		page = new InsertionPositionPage(parent, index, settings);
		return page;
	}
	
	@Override
	protected String getTitle() {
		// The title is not fixed here but read under this key.
		return 
			Messages.getString(
				"operation.task.insertion_position");
	}
}
