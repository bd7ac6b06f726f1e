/*
 * Builds a two-column panel with two check boxes and a read-only level choice, and each widget
 * writes its value straight back into the shared settings as the user changes it. getOperation
 * wraps a replace task over those same settings, so the task sees whatever the widgets last set.
 */
package app.dialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import app.task2.ReapplicationOperation;
import de.midelor.log4e.i18n.Messages;
import de.midelor.log4e.operation.OperationBase;
import de.midelor.log4e.preferences.Preferences;
import de.midelor.log4e.task.TaskSettings;
import de.midelor.log4e.ui.ContentPanel;
import replace.ReplaceTask;

/**
 * The settings of the replace task: which print calls, at which level.
 */
public class SubstitutionPanel extends ContentPanel {

	private final int index;

	private final TaskSettings config;

	public SubstitutionPanel(int index, TaskSettings config) {
		this.index = index;
		this.config = config;
	}

	@Override
	public Control createControl(Composite parent) {
		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayout(new GridLayout(2, false));
		Button out = new Button(panel, SWT.CHECK);
		out.setText(Messages.getString("operation.task.substitution.out"));
		out.setSelection(config.isReplaceOut());
		out.addListener(SWT.Selection, event -> config.setReplaceOut(out.getSelection()));
		Button err = new Button(panel, SWT.CHECK);
		err.setText(Messages.getString("operation.task.substitution.err"));
		err.setSelection(config.isReplaceErr());
		err.addListener(SWT.Selection, event -> config.setReplaceErr(err.getSelection()));
		new Label(panel, SWT.NONE).setText(Messages.getString("operation.task.substitution.level"));
		Combo level = new Combo(panel, SWT.READ_ONLY);
		// The level choices come from the active profile's LEVELS entry split on commas, so
		// "DEBUG,INFO" gives two items.
		level.setItems(Preferences.getInstance().getActiveProfile().getString("LEVELS").split(","));
		// In SWT a read-only combo takes this text only when it matches an item, so a stored level
		// missing from the list leaves no choice shown.
		level.setText(config.getLevel());
		level.addListener(SWT.Selection, event -> config.setLevel(level.getText()));
		return panel;
	}

	@Override
	public OperationBase getOperation() {
		// A new operation is built on each call, with the panel's index and the same settings
		// object the widgets edit.
		return new ReapplicationOperation(index, new ReplaceTask(index, config));
	}
}
