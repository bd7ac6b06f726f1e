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

	private TaskSettings title;
	private int task;

	/**
	 * Both arguments are passed unchanged to the page when it is created.
	 */
	public InsertionPositionDialog(Shell shell,
			int task,
			TaskSettings title) {
		super(shell);
		this.task = task;
		this.title = title;
	}
	
	@Override
	public boolean isHelpAvailable() {
		return false;
	}
	
	/**
	 * Each call builds a new page and replaces the previous one in the inherited field, so earlier
	 * references become stale.
	 */
	@Override
	protected SettingsPage getPages() {
		// the created page is kept in the inherited field
		page = new InsertionPositionPage(parent, task, title);
		return page;
	}
	
	@Override
	protected String getPagesHelp() {
		return 
			Messages.getString(
				"operation.task.insertion_position");
	}
}
