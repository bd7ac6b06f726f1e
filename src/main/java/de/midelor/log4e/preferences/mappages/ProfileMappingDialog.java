/*
 * A JFace dialog for editing a profile's name and for moving projects between an available list
 * and the profile's own list. The constructor stores the starting values. createDialogArea builds
 * both editors and fills them. okPressed copies the edited values back into the fields before the
 * dialog closes, so callers read the results through the getters afterwards. The property listener
 * only prints add and remove events.
 */
package de.midelor.log4e.preferences.mappages;

import editors.StringFieldEditor;
import editors.ProjectListEditor;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class ProfileMappingDialog extends Dialog {

	protected String title;

	protected String profileName;

	protected IInputValidator validator;

	String[] availableProjects;

	protected String[] profileProjects;

	protected boolean editable;

	private StringFieldEditor nameEdit;

	private ProjectListEditor projectsEditor;

	public ProfileMappingDialog(Shell parentShell, String name,
			IInputValidator validator,
			String[] available, String[] profile, boolean editable) {
		super(parentShell);
		this.profileName = name;
		this.validator = validator;
		this.availableProjects = available;
		this.profileProjects = profile;
		this.editable = editable;
		// The window title is fixed here from the starting name, so a later setProfileName does
		// not change it.
		title = name;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		nameEdit = new StringFieldEditor(parent, "Name of profile", true);
		nameEdit.setDefaultValue(profileName);
		projectsEditor = new ProjectListEditor("Available projects", "Profile projects", null, true);
		projectsEditor.createControl(parent);
		projectsEditor.addPropertyChangeListener(getPropertyChangeListener());
		// The flag picks the side: true fills the available list and false fills the profile list,
		// matching the reads in okPressed.
		projectsEditor.setItems(availableProjects, true);
		projectsEditor.setItems(profileProjects, false);
		// This does nothing in this class; an override runs after both editors exist.
		addListeners();
		return parent;
	}

	protected SelectionListener getSelectionListener() {
		return null;
	}

	protected IPropertyChangeListener getPropertyChangeListener() {
		return new IPropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent event) {
				String newValue;
				String oldValue;
				String property = event.getProperty();

				// Added events print the old and new values, and removed events print only the old
				// value; any other property is ignored.
				if ("PROP_ADDED".equals(property)) {
					oldValue = (String) event.getOldValue();
					System.out.println("originalProfile=" + oldValue);
					newValue = (String) event.getNewValue();
					System.out.println("newProfile=" + newValue);
				} else if ("PROP_REMOVED".equals(property)) {
					oldValue = (String) event.getOldValue();
					System.out.println("oldValue=" + oldValue);
				}
			}
		};
	}

	protected void addListeners() {
	}

	@Override
	protected void okPressed() {
		// The values are read before super.okPressed closes the dialog. On Cancel, the fields keep
		// their constructor values.
		profileName = nameEdit.getStringValue();
		availableProjects = projectsEditor.getItems(true);
		profileProjects = projectsEditor.getItems(false);
		super.okPressed();
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		// With a null name, the shell keeps its default text.
		if (title != null)
			shell.setText(title);
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String name) {
		this.profileName = name;
	}

}
