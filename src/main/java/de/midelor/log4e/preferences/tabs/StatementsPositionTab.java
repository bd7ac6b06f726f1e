package de.midelor.log4e.preferences.tabs;

import de.midelor.log4e.preferences.profile.Profile;

/**
 * The message and level of each position.
 */
public class StatementsPositionTab extends TabContent {

	public StatementsPositionTab(Profile profile, int width) {
		super(profile, width, "POS_.*_(MSG|LEVEL)");
	}
}
