package de.midelor.log4e;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in's activator; the IDE creates it once and starts it.
 */
public class LoggerPlugin extends AbstractUIPlugin {

	public static final String ID = "de.midelor.log4e";

	private static LoggerPlugin plugin;

	public LoggerPlugin() {
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static LoggerPlugin getDefault() {
		return plugin;
	}

	/**
	 * @return the workspace whose projects a profile can be mapped to
	 */
	public IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}

	/**
	 * @return the plug-in's version, as the bundle states it
	 */
	public String getVersion() {
		return getBundle().getVersion().toString();
	}
}
