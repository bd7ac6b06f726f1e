package de.midelor.log4e.position;

import de.midelor.log4e.preferences.Preferences;
import de.midelor.log4e.preferences.profile.Profile;

/**
 * The settings of a position: a value the user stored under the position's key wins over the
 * active profile's.
 */
public abstract class PositionPreferences {

	/**
	 * @return the settings of the named position, those of other places when the name is unknown
	 */
	public static PositionPreferences forPosition(String name) {
		for (MethodPosition position : MethodPosition.all()) {
			if (position.getPosition().equals(name)) {
				return position;
			}
		}
		return new OtherPosition();
	}

	/**
	 * @return the profile's key of the position, such as "POS_START"
	 */
	public abstract String getKey();

	public boolean getBoolean(String suffix) {
		Object value = Preferences.getInstance().getValue(getKey() + suffix);
		return value != null ? Boolean.parseBoolean(value.toString()) : getProfile().getBoolean(getKey() + suffix);
	}

	protected Profile getProfile() {
		return Preferences.getInstance().getActiveProfile();
	}
}
