package de.midelor.log4e.preferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;

import de.midelor.Exceptions;
import de.midelor.log4e.LoggerPlugin;
import de.midelor.log4e.preferences.profile.Profile;

/**
 * The plug-in's preferences and its logger profiles, kept in the plug-in's preference store.
 */
public class Preferences {

	private static final Logger LOG = Logger.getLogger(Preferences.class);

	public static final String ACTIVE_PROFILE = "ACTIVE_PROFILE";

	/** Names of the user's profiles, separated by commas. */
	public static final String PROFILES = "PROFILES";

	private static final String[][] DEFAULTS = {
			{ "UI_OUTPUT_ENABLED", "true" },
			{ "UI_CONFIRMATION", "true" },
			{ "UI_CONSOLE_ENABLED", "true" },
			{ "UI_CONSOLE_ACTIVATE", "false" },
			{ "ADD_NON_NLS", "false" },
			{ "ECLIPSE_API_VERSION", "3.1" },
			{ ACTIVE_PROFILE, "Log4j" },
			{ PROFILES, "" } };

	private static final Preferences INSTANCE = new Preferences();

	public static Preferences getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the plug-in's preference store, with the defaults of every key set
	 */
	public IPreferenceStore getStore() {
		IPreferenceStore store = LoggerPlugin.getDefault().getPreferenceStore();
		if (!store.contains(DEFAULTS[0][0])) {
			for (String[] entry : DEFAULTS) {
				store.setDefault(entry[0], entry[1]);
			}
		}
		return store;
	}

	/**
	 * @return the stored text of the key, or null when neither a value nor a default is stored
	 */
	public Object getValue(String key) {
		IPreferenceStore store = getStore();
		return store.contains(key) ? store.getString(key) : null;
	}

	public boolean getBoolean(String key) {
		return getStore().getBoolean(key);
	}

	/**
	 * @return the plug-in's settings by key
	 */
	public Map getValues() {
		Map values = new HashMap();
		for (String[] entry : DEFAULTS) {
			values.put(entry[0], getStore().getString(entry[0]));
		}
		return values;
	}

	/**
	 * Stores every value of the map and saves the store.
	 */
	public void setValues(Map values) throws Exceptions.PreferenceException {
		for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			getStore().setValue((String) entry.getKey(), String.valueOf(entry.getValue()));
		}
		try {
			save();
		} catch (IOException e) {
			throw new Exceptions.PreferenceException(e);
		}
	}

	/**
	 * Saves the profiles, with their versions.
	 */
	public void saveVersion() {
		try {
			save();
		} catch (IOException e) {
			LOG.error("saveVersion()", e);
		}
	}

	private void save() throws IOException {
		IPreferenceStore store = getStore();
		if (store instanceof IPersistentPreferenceStore && store.needsSaving()) {
			((IPersistentPreferenceStore) store).save();
		}
	}

	/**
	 * @return the built-in profiles, then the user's
	 */
	public List<Profile> getProfiles() {
		List<Profile> profiles = new ArrayList<>(Profile.getBuiltIns());
		for (String name : getStore().getString(PROFILES).split(",")) {
			if (!name.isEmpty()) {
				profiles.add(new Profile(name));
			}
		}
		return profiles;
	}

	/**
	 * @return the profile of that name, or null
	 */
	public Profile getProfile(String name) {
		for (Profile profile : getProfiles()) {
			if (profile.getName().equals(name)) {
				return profile;
			}
		}
		return null;
	}

	/**
	 * @return the profile the statements are written with, the first built-in one when the chosen
	 *         profile is gone
	 */
	public Profile getActiveProfile() {
		Profile profile = getProfile(getStore().getString(ACTIVE_PROFILE));
		return profile != null ? profile : Profile.getBuiltIns().get(0);
	}
}
