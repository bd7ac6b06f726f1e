package pluginutil;

import java.io.File;

import org.eclipse.core.runtime.Plugin;

/**
 * Paths of a plug-in.
 */
public class PluginPaths {

	/** Names the state folder of a plug-in that runs outside the platform. */
	public static final String STATE_PROPERTY = "log4e.state";

	/**
	 * @return the plug-in's state folder as the platform gives it, or the folder that a host
	 *         running the plug-in outside the platform names in {@link #STATE_PROPERTY}
	 */
	public static File getStateLocation(Plugin plugin) {
		String folder = System.getProperty(STATE_PROPERTY);
		if (folder != null) {
			return new File(folder);
		}
		return plugin.getStateLocation().toFile();
	}
}
