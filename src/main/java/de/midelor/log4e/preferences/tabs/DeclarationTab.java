/*
 * Shows in one tab the profile's LOGGER, IMPORT and DECLARATION settings, each in a field.
 */
package de.midelor.log4e.preferences.tabs;

import de.midelor.log4e.preferences.profile.Profile;

/**
 * The logger's declaration.
 */
public class DeclarationTab extends TabContent {

	public DeclarationTab(Profile profile, int width) {
		// String.matches tests the whole key, so only these three exact keys match.
		super(profile, width, "LOGGER|IMPORT|DECLARATION");
	}
}
