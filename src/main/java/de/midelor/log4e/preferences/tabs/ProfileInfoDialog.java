/*
 * Shows one logger profile in a dialog with six tabs, each backed by a TabContent that builds its
 * own control and later saves its settings. createDialogArea builds the tabs through addTab, which
 * keeps each content in tabs. On OK, okPressed calls save on each content in that order, sets the
 * profile version to 3 and persists versions through Preferences. A profile whose id is
 * "Application" is read-only: its title says so, OK is disabled and okPressed skips saving.
 */
package de.midelor.log4e.preferences.tabs;

import java.util.LinkedList;
import java.util.List;

import de.midelor.log4e.i18n.Messages;
import de.midelor.log4e.actions.DialogUtil;
import de.midelor.log4e.preferences.Preferences;
import de.midelor.log4e.preferences.profile.Profile;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import sizing.DialogSizeHelper;

/**
 * Dialog showing the settings of a logger profile in tabs
 */
public class ProfileInfoDialog extends Dialog {

	protected Profile profile;

	/**
	 * Created in the first addTab call, so it stays null until a tab exists; okPressed checks for
	 * that before saving.
	 */
	protected List<TabContent> tabs;

	TabFolder tabFolder;

	protected String title;

	/**
	 * basic constructor
	 *
	 * @param shell
	 *            Shell
	 * @param profile
	 *            Profile
	 */
	public ProfileInfoDialog(Shell shell, Profile profile) {
		super(shell);
		this.profile = profile;
		// The title is name, mode label, then version; a writable profile named Default at version
		// 2 reads "Default <write label> - Version 2".
		title = profile.getName();
		if ("Application".equals(profile.getId())) {
			title += " " + Messages.getString("pref.logger.profiles.mode.readonly");
		} else {
			title += " " + Messages.getString("pref.logger.profiles.mode.write");
		}
		title += " - Version " + profile.getVersion();
	}

	@Override
	protected Control createDialogArea(Composite parent) {

		// creates the tabFolder
		this.tabFolder = new TabFolder(parent, 0);

		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);

		this.tabFolder.setLayoutData(data);

		// getTabWidth is recomputed for every tab, so all six tabs get the same width from the
		// current shell.
		addTab(tabFolder, Messages.getString("pref.logger.declaration"), new DeclarationTab(
				profile, getTabWidth()));

		addTab(tabFolder, Messages.getString("pref.logger.statements_level"),
				new StatementsLevelTab(profile, getTabWidth()));

		addTab(tabFolder, Messages.getString("pref.logger.statements_enabled"),
				new StatementsEnabledTab(profile, getTabWidth()));

		addTab(tabFolder, Messages.getString("pref.logger.statements_position"),
				new StatementsPositionTab(profile, getTabWidth()));

		addTab(tabFolder, Messages.getString("pref.logger.statements_position_enabled"),
				new StatementsPositionEnabledTab(profile, getTabWidth()));

		addTab(tabFolder, Messages.getString("pref.logger.format"),
				new FormatTab(profile, getTabWidth()));

		// The notice is shown while the dialog area is built. A version 1 profile gets both the
		// version 2 and version 3 notes appended; a version 2 profile gets only the version 3
		// note.
		if (profile.isDeprecated()) {
			String message = Messages.getString("version.info.deprecated", new String[] {
					Integer.toString(profile.getVersion()),
					Integer.toString(profile.getCurrentVersion()) });
			if (profile.getVersion() < 2) {
				message += "\n\n";
				message += Messages.getString("version.2.info.deprecated");
			}
			if (profile.getVersion() < 3) {
				message += "\n\n";
				message += Messages.getString("version.3.info.deprecated");
			}
			DialogUtil.showMessage(getShell(), Messages.getString("info.title"), message);
		}

		return tabFolder;
	}

	/**
	 * adds a tabItem to the tabFolder
	 * 
	 * @param folder
	 *            TabFolder
	 * @param name
	 *            String
	 * @param content
	 *            TabContent
	 */
	protected void addTab(TabFolder folder, String name, TabContent content) {
		if (tabs == null) {
			tabs = new LinkedList<>();
		}
		// The list order is the order in which okPressed saves the tabs.
		tabs.add(content);

		TabItem item = new TabItem(folder, SWT.NONE);
		item.setText(name);
		item.setData(content);
		// The content builds its control with the folder as parent, and setData keeps the content
		// reachable from the item.
		item.setControl(content.createControl(folder));

		// apply the dialog font to the tabs
		applyDialogFont(item.getControl());
	}

	@Override
	protected void okPressed() {
		// the application profile is read-only
		if ("Application".equals(profile.getId())) {
			super.okPressed();
			return;
		}

		// Read before the tabs save and the version is changed, so the update notice reflects the
		// profile as it was when OK was pressed.
		boolean deprecated = false;
		if (profile.isDeprecated()) {
			deprecated = true;
		}

		if (tabs != null) {
			// save the properties depending on the tabs
			for (TabContent tabContent : tabs) {
				tabContent.save();
			}
			// The version is raised only when tabs exist, and saveVersion then persists it.
			profile.setVersion(3);
			Preferences.getInstance().saveVersion();
		}

		if (deprecated) {
			DialogUtil
					.showMessage(
							getShell(),
							Messages.getString("info.title"),
							Messages.getString("version.info.updated", new String[] { Integer
									.toString(profile.getCurrentVersion()) }));
		}

		super.okPressed();
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// create OK and Cancel buttons by default
		super.createButtonsForButtonBar(parent);
		if ("Application".equals(profile.getId())) {

			// disable the "ok"-Button
			Button okButton = getButton(IDialogConstants.OK_ID);
			// getButton can return null, so the button is disabled only when it was created.
			if (okButton != null) {
				okButton.setEnabled(false);
			}
		}
	}

	/**
	 * Configure the shell so that its title can be changed
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		if (title != null) {
			newShell.setText(title);
		}

		// onResize is an empty hook here, so a subclass must override it to react to shell
		// resizes.
		newShell.addListener(SWT.Resize, new Listener() {

			public void handleEvent(Event event) {
				onResize(event);
			}

		});
	}

	/**
	 * @see org.eclipse.jface.window.Window#getInitialSize()
	 */
	@Override
	protected Point getInitialSize() {
		Point initialSize = super.getInitialSize();
		Point size = DialogSizeHelper.getDefaultSize(getShell(), initialSize);
		// Width comes from DialogSizeHelper, while height keeps the size JFace computed from the
		// contents.
		return new Point(size.x, initialSize.y);
	}

	/**
	 * @see org.eclipse.jface.window.Window#getInitialLocation(org.eclipse.swt.graphics.Point)
	 */
	@Override
	protected Point getInitialLocation(Point initialSize) {
		return DialogSizeHelper.getDefaultLocation(getShell(), initialSize,
				super.getInitialLocation(initialSize));
	}

	/**
	 * This Method is called on resizing the Dialog
	 * 
	 * @param event
	 *            Event
	 */
	public void onResize(Event event) {
	}

	protected int getTabWidth() {
		// A 500 by 500 base goes to the helper, and 14 is taken off its width; a helper width of
		// 500 gives tabs 486 wide.
		Point size = DialogSizeHelper.getDefaultSize(getShell(), new Point(500, 500));
		return size.x - 14;
	}

	/**
	 * @return the profile
	 */
	public Profile getProfile() {
		return profile;
	}

	/**
	 * @param profile
	 *            the profile to set
	 */
	public void setProfile(Profile profile) {
		// Only the field changes; the title and any tabs already built keep the profile given at
		// construction.
		this.profile = profile;
	}
}
