package de.midelor.log4e.preferences.profile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.jface.preference.IPreferenceStore;

import de.midelor.log4e.preferences.Preferences;

/**
 * A logger profile: the templates and settings statements are written with. The built-in
 * profiles are read-only resource files; a user's profile is kept in the preference store under
 * "PROFILE.name.key" and takes what it doesn't set from the built-in profile it is based on
 * ("PROFILE.name.BASE").
 */
public class Profile {

	/** Id of the built-in profiles. */
	public static final String APPLICATION = "Application";

	public static final String USER = "User";

	public static final int CURRENT_VERSION = 3;

	private static final String[] BUILT_INS = { "log4j", "slf4j" };

	private static List<Profile> builtIns;

	private final String name;

	private final Properties settings;

	private final String prefix;

	private Profile(Properties settings) {
		this.name = settings.getProperty("name");
		this.settings = settings;
		this.prefix = null;
	}

	/**
	 * A user's profile of that name.
	 */
	public Profile(String name) {
		this.name = name;
		this.prefix = "PROFILE." + name + ".";
		Profile base = null;
		for (Profile builtIn : getBuiltIns()) {
			if (builtIn.getName().equals(getStore().getString(prefix + "BASE"))) {
				base = builtIn;
			}
		}
		this.settings = (base != null ? base : getBuiltIns().get(0)).settings;
	}

	public static synchronized List<Profile> getBuiltIns() {
		if (builtIns == null) {
			builtIns = new ArrayList<>();
			for (String file : BUILT_INS) {
				Properties settings = new Properties();
				try (InputStream in = Profile.class.getResourceAsStream(file + ".properties")) {
					settings.load(in);
				} catch (IOException e) {
					throw new IllegalStateException(file, e);
				}
				builtIns.add(new Profile(settings));
			}
		}
		return builtIns;
	}

	private IPreferenceStore getStore() {
		return Preferences.getInstance().getStore();
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return prefix == null ? APPLICATION : USER;
	}

	/**
	 * @return the setting of the key, or null
	 */
	public String getString(String key) {
		if (prefix != null && getStore().contains(prefix + key)) {
			return getStore().getString(prefix + key);
		}
		return settings.getProperty(key);
	}

	/**
	 * Stores a setting of a user's profile.
	 */
	public void setString(String key, String value) {
		getStore().setValue(prefix + key, value);
	}

	/**
	 * @return the keys of the profile's settings, sorted
	 */
	public java.util.SortedSet<String> getKeys() {
		return new java.util.TreeSet<>(settings.stringPropertyNames());
	}

	public boolean getBoolean(String key) {
		return Boolean.parseBoolean(getString(key));
	}

	public int getVersion() {
		return Integer.parseInt(getString("version"));
	}

	public void setVersion(int version) {
		setString("version", Integer.toString(version));
	}

	public int getCurrentVersion() {
		return CURRENT_VERSION;
	}

	public boolean isDeprecated() {
		return getVersion() < getCurrentVersion();
	}

	@Override
	public String toString() {
		return name;
	}
}
