/*
 * Builds a preference page on a four-column grid: a profile combo with info and project-mapping
 * buttons, a task combo above a read-only preview, and a licence key field with an activate
 * button. Selecting a profile or a task calls showPreview, which stores the chosen profile as the
 * active one at once and regenerates the preview. The active profile therefore changes before OK
 * is pressed, and OK itself only saves the version.
 */
package de.midelor.log4e.preferences;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

import de.midelor.log4e.LoggerPlugin;
import de.midelor.log4e.actions.DialogUtil;
import de.midelor.log4e.i18n.Messages;
import de.midelor.log4e.licensing.LicensePlugin;
import de.midelor.log4e.preferences.mappages.ProfileMappingDialog;
import de.midelor.log4e.preferences.preview.PreviewGenerator;
import de.midelor.log4e.preferences.profile.Profile;
import de.midelor.log4e.preferences.tabs.ProfileInfoDialog;

/**
 * The plug-in's preferences: the active profile, its settings, the projects it is mapped to, the
 * preview of each task, and the licence key.
 */
public class LoggerPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	/**
	 * These are the items of the task combo; the first is selected when the page opens.
	 */
	private static final String[] TASKS = { PreviewGenerator.INSERT_TASK, PreviewGenerator.MODIFY_TASK,
			PreviewGenerator.REPLACE_TASK };

	private Combo profiles;

	private Combo task;

	private Text preview;

	@Override
	public void init(IWorkbench workbench) {
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite page = new Composite(parent, SWT.NONE);
		page.setLayout(new GridLayout(4, false));
		// Row one holds the label, the profile combo and two buttons, filling the four columns.
		new Label(page, SWT.NONE).setText(Messages.getString("pref.logger.profile"));
		profiles = new Combo(page, SWT.READ_ONLY);
		for (Profile profile : Preferences.getInstance().getProfiles()) {
			profiles.add(profile.getName());
		}
		// The combo starts on the active profile, so the first showPreview writes that same name
		// back.
		profiles.setText(Preferences.getInstance().getActiveProfile().getName());
		profiles.addListener(SWT.Selection, event -> showPreview());
		// Each click looks up the profile named in the combo anew.
		button(page, "pref.logger.info").addListener(SWT.Selection, event -> new ProfileInfoDialog(getShell(), getProfile()).open());
		button(page, "pref.logger.projects").addListener(SWT.Selection, event -> {
			List<String> projects = new ArrayList<>();
			// The mapping dialog is offered the names of all projects in the workspace root.
			for (IProject project : LoggerPlugin.getDefault().getWorkspace().getRoot().getProjects()) {
				projects.add(project.getName());
			}
			new ProfileMappingDialog(getShell(), getProfile().getName(), null, projects.toArray(new String[0]),
					new String[0], true).open();
		});
		new Label(page, SWT.NONE).setText(Messages.getString("pref.logger.preview"));
		task = new Combo(page, SWT.READ_ONLY);
		task.setItems(TASKS);
		task.select(0);
		task.addListener(SWT.Selection, event -> showPreview());
		// Spanning four columns, the preview does not fit after the task label and combo, so
		// GridLayout moves it to a row of its own.
		preview = new Text(page, SWT.BORDER | SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.horizontalSpan = 4;
		data.heightHint = 300;
		data.widthHint = 500;
		preview.setLayoutData(data);
		new Label(page, SWT.NONE).setText(Messages.getString("pref.license.key"));
		Text key = new Text(page, SWT.BORDER);
		key.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		button(page, "pref.license.activate").addListener(SWT.Selection, event -> activate(key.getText()));
		// Fills the preview once, before any selection event.
		showPreview();
		return page;
	}

	private Button button(Composite parent, String key) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(Messages.getString(key));
		return button;
	}

	private Profile getProfile() {
		return Preferences.getInstance().getProfile(profiles.getText());
	}

	/**
	 * Makes the chosen profile the active one and shows its preview of the chosen task.
	 */
	private void showPreview() {
		// The store is written on every selection, so the choice stays in effect even if the page
		// is later cancelled.
		Preferences.getInstance().getStore().setValue(Preferences.ACTIVE_PROFILE, profiles.getText());
		try {
			preview.setText(new PreviewGenerator(task.getText(), task.getText()).getPreview());
		} catch (Exception e) {
			// Any failure is shown as its message in the preview; a null message shows as "null".
			preview.setText(String.valueOf(e.getMessage()));
		}
	}

	private void activate(String key) {
		boolean activated;
		try {
			// The activation gets the plug-in version, the OS name and architecture from system
			// properties, and the key as typed.
			activated = new LicensePlugin().activate(LoggerPlugin.getDefault().getVersion(),
					System.getProperty("os.name"), System.getProperty("os.arch"), key);
		} catch (Exception e) {
			// Any exception during activation is reported the same way as a refused key.
			activated = false;
		}
		DialogUtil.showMessage(getShell(), Messages.getString("info.title"),
				Messages.getString(activated ? "pref.license.activated" : "pref.license.refused"));
	}

	@Override
	public boolean performOk() {
		// The active profile was already stored by showPreview, so OK only saves the version.
		Preferences.getInstance().saveVersion();
		return true;
	}
}
