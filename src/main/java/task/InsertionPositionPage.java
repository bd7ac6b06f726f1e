/*
 * Shows a read-only combo of the method positions, each named by its key without the POS_ prefix.
 * Choosing one writes its position into the settings, and getOperation passes the same settings
 * object to the operation. createControl selects the last position and writes it, so the settings
 * hold a position even if the combo is never touched.
 */
package task;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import app.task.InsertionOperation;
import de.midelor.log4e.dialogs.SettingsPage;
import de.midelor.log4e.i18n.Messages;
import de.midelor.log4e.operation.OperationBase;
import de.midelor.log4e.position.MethodPosition;
import de.midelor.log4e.task.TaskSettings;

/**
 * Picks the position whose statement is inserted at the editor's selection.
 */
public class InsertionPositionPage extends SettingsPage {

	private final int index;

	private final TaskSettings settings;

	public InsertionPositionPage(Shell parent, int index, TaskSettings settings) {
		this.index = index;
		this.settings = settings;
	}

	@Override
	public Control createControl(Composite parent) {
		Composite page = new Composite(parent, SWT.NONE);
		page.setLayout(new GridLayout(2, false));
		new Label(page, SWT.NONE).setText(Messages.getString("operation.task.position"));
		Combo combo = new Combo(page, SWT.READ_ONLY);
		MethodPosition[] positions = MethodPosition.all();
		for (MethodPosition position : positions) {
			// A key "POS_X" shows as "X"; each key must be at least four characters long.
			combo.add(position.getKey().substring("POS_".length()));
		}
		// The combo items follow the order of the positions array, so the selection index maps
		// straight to a position.
		combo.addListener(SWT.Selection, event -> settings.setPosition(positions[combo.getSelectionIndex()].getPosition()));
		combo.select(positions.length - 1);
		// A programmatic select sends no Selection event, so the default is written here.
		settings.setPosition(positions[positions.length - 1].getPosition());
		return page;
	}

	@Override
	public OperationBase getOperation() {
		return new InsertionOperation(index, settings);
	}
}
