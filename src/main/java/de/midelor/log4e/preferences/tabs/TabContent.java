package de.midelor.log4e.preferences.tabs;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import de.midelor.log4e.preferences.profile.Profile;

/**
 * A tab of a profile's settings: those whose keys match, each in a field; a built-in profile's
 * can't be edited.
 */
public abstract class TabContent {

	private final Profile profile;

	private final int width;

	private final String keys;

	private final Map<String, Text> fields = new LinkedHashMap<>();

	/**
	 * @param keys a pattern of the keys of the tab's settings
	 */
	protected TabContent(Profile profile, int width, String keys) {
		this.profile = profile;
		this.width = width;
		this.keys = keys;
	}

	public Control createControl(Composite parent) {
		Composite tab = new Composite(parent, SWT.NONE);
		tab.setLayout(new GridLayout(2, false));
		for (String key : profile.getKeys()) {
			if (key.matches(keys)) {
				new Label(tab, SWT.NONE).setText(key);
				Text field = new Text(tab, SWT.BORDER);
				field.setText(profile.getString(key));
				field.setEditable(!Profile.APPLICATION.equals(profile.getId()));
				GridData data = new GridData(GridData.FILL_HORIZONTAL);
				data.widthHint = width / 2;
				field.setLayoutData(data);
				fields.put(key, field);
			}
		}
		return tab;
	}

	/**
	 * Writes the changed settings to the profile.
	 */
	public void save() {
		fields.forEach((key, field) -> {
			if (!field.getText().equals(profile.getString(key))) {
				profile.setString(key, field.getText());
			}
		});
	}
}
