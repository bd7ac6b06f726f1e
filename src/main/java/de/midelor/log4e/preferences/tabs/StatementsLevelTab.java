/*
 * Shows in one tab the profile's LEVELS setting and each setting keyed LEVEL_ followed by
 * anything.
 */
package de.midelor.log4e.preferences.tabs;

import de.midelor.log4e.preferences.profile.Profile;

/**
 * The statements of each level.
 */
public class StatementsLevelTab extends TabContent {

	public StatementsLevelTab(Profile profile, int width) {
		// The alternation is tested against the whole key, so LEVELSX or LEVEL alone would not
		// match.
		super(profile, width, "LEVELS|LEVEL_.*");
	}
}
