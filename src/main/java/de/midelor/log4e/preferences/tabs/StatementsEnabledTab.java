package de.midelor.log4e.preferences.tabs;

import de.midelor.log4e.preferences.profile.Profile;

/**
 * The checks whether a level is enabled.
 */
public class StatementsEnabledTab extends TabContent {

	public StatementsEnabledTab(Profile profile, int width) {
		super(profile, width, "ENABLED_.*");
	}
}
