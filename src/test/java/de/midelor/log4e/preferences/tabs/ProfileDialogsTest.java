/*
 * Opens the profile dialogs without blocking and drives their widgets directly. Each test starts
 * with Log4j active and a user profile Old at version 2. Editing Old and pressing OK stores the
 * field and writes version 3 to preferences.ini in the state directory. A built-in profile opens
 * read-only, and the mapping dialog moves a chosen project from the available list to the mapped
 * list and returns the typed name.
 */
package de.midelor.log4e.preferences.tabs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Before;
import org.junit.Test;

import de.midelor.log4e.preferences.Preferences;
import de.midelor.log4e.preferences.mappages.ProfileMappingDialog;
import pluginutil.PluginPaths;
import testing.Sources;
import testing.Ui;

public class ProfileDialogsTest {

	private final Shell shell = new Shell();

	private IPreferenceStore store;

	@Before
	public void start() throws Exception {
		Sources.start("Log4j");
		store = Preferences.getInstance().getStore();
		store.setValue(Preferences.PROFILES, "Old");
		store.setValue("PROFILE.Old.version", "2");
	}

	private ProfileInfoDialog open(String profile) {
		ProfileInfoDialog dialog = new ProfileInfoDialog(shell, Preferences.getInstance().getProfile(profile));
		// Without blocking, open returns at once, so the test can find and change controls and
		// then close the dialog or press OK itself.
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	private Text field(ProfileInfoDialog dialog, String key) {
		Control label = Ui.find(dialog.getShell(), key);
		List<Control> controls = List.of(label.getParent().getChildren());
		// Each field sits right after its label in the same parent, so the control following the
		// label with the key's text is that key's text box.
		return (Text) controls.get(controls.indexOf(label) + 1);
	}

	@Test
	public void okSavesTheChangedTabAsVersion3() throws Exception {
		// Queued for the Information dialog that opening the version-2 profile shows, as the title
		// check confirms.
		Ui.press("OK");
		ProfileInfoDialog dialog = open("Old");
		assertEquals("Information", Ui.title);
		assertEquals(6, dialog.tabFolder.getItemCount());
		field(dialog, "POS_START_MSG").setText("begin");
		// This second answer is taken by the dialog that the OK click on the next line opens.
		Ui.press("OK");
		Ui.click(dialog.getShell(), "OK");
		assertEquals("begin", store.getString("PROFILE.Old.POS_START_MSG"));
		String saved = Files.readString(new File(System.getProperty(PluginPaths.STATE_PROPERTY), "preferences.ini").toPath());
		assertTrue(saved, saved.contains("PROFILE.Old.version=3") && saved.contains("PROFILE.Old.POS_START_MSG=begin"));
	}

	@Test
	public void builtInProfileIsReadOnly() {
		ProfileInfoDialog dialog = open("Log4j");
		assertEquals("Log4j (read-only) - Version 3", dialog.getShell().getText());
		assertFalse(((Button) Ui.find(dialog.getShell(), "OK")).isEnabled());
		assertFalse(field(dialog, "LOGGER").getEditable());
		dialog.close();
	}

	@Test
	public void mappingDialogMovesAProject() {
		ProfileMappingDialog dialog = new ProfileMappingDialog(shell, "Old", null, new String[] { "alpha", "beta" },
				new String[] { "gamma" }, true);
		dialog.setBlockOnOpen(false);
		dialog.open();
		org.eclipse.swt.widgets.List available = (org.eclipse.swt.widgets.List) Ui.find(dialog.getShell(),
				control -> control instanceof org.eclipse.swt.widgets.List);
		available.select(0);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is captured around Add because the click prints the move as
		// newProfile=alpha; finally restores it so later output reaches the console again.
		System.setOut(new PrintStream(printed));
		try {
			Ui.click(dialog.getShell(), "Add >");
		} finally {
			System.setOut(out);
		}
		assertArrayEquals(new String[] { "beta" }, available.getItems());
		assertTrue(printed.toString(), printed.toString().contains("newProfile=alpha"));
		Control[] lists = available.getParent().getChildren();
		// The last child of the lists' parent is the mapped list, now holding its item gamma
		// followed by the added alpha.
		assertArrayEquals(new String[] { "gamma", "alpha" }, ((org.eclipse.swt.widgets.List) lists[lists.length - 1]).getItems());
		((Text) Ui.find(dialog.getShell(), control -> control instanceof Text)).setText("New");
		Ui.click(dialog.getShell(), "OK");
		assertEquals("New", dialog.getProfileName());
	}
}
