package de.midelor.log4e.preferences.tabs;

import de.midelor.log4e.preferences.profile.Profile;

/**
 * Which levels are checked before a statement.
 */
public class FormatTab extends TabContent {

	public FormatTab(Profile profile, int width) {
		super(profile, width, "CHECK_.*");
	}
}
