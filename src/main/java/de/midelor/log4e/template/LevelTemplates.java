package de.midelor.log4e.template;

import de.midelor.log4e.preferences.profile.Profile;

/**
 * A profile's statement templates by level.
 */
public class LevelTemplates {

	private final Profile profile;

	public LevelTemplates(Profile profile) {
		this.profile = profile;
	}

	/**
	 * @return the template of the level's statement, or null when the profile lacks the level
	 */
	public String getTemplate(String level) {
		return profile.getString("LEVEL_" + level);
	}
}
