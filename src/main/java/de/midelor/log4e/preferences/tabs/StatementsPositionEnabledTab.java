package de.midelor.log4e.preferences.tabs;

import de.midelor.log4e.preferences.profile.Profile;

/**
 * Whether a position has a statement, and which parameters it logs.
 */
public class StatementsPositionEnabledTab extends TabContent {

	public StatementsPositionEnabledTab(Profile profile, int width) {
		super(profile, width, "POS_.*_(ENABLED|PARAM.*)");
	}
}
