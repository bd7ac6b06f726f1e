/*
 * Stand-in for the Eclipse IDE, which loads the plug-in and is not rebuilt: starts the plug-in as
 * the IDE would and hands it what the running platform gives a plug-in: a file-backed preference
 * store and a state folder.
 */
package host;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

import de.midelor.log4e.LoggerPlugin;
import pluginutil.PluginPaths;

public class Host {

	/**
	 * Starts the plug-in with its state in the folder, a new temporary one when null.
	 */
	public static LoggerPlugin start(File state) throws IOException {
		File folder = state != null ? state : Files.createTempDirectory("log4e").toFile();
		System.setProperty(PluginPaths.STATE_PROPERTY, folder.getPath());
		File preferences = new File(folder, "preferences.ini");
		PreferenceStore store = new PreferenceStore(preferences.getPath());
		if (preferences.exists()) {
			store.load();
		}
		return new LoggerPlugin() {
			@Override
			public IPreferenceStore getPreferenceStore() {
				return store;
			}
		};
	}
}
