/*
 * Stand-in for the Eclipse IDE: the example that plays it. It starts the plug-in, opens the .java
 * file given in a Java editor, runs the plug-in's action of the id given through the plug-in's
 * action class, and saves the file as the IDE would.
 *
 * Arguments: the file, the action id, and the cursor's offset (0 when left out); or "preferences",
 * which opens the plug-in's preference page as the IDE's preferences would.
 */
package host;

import java.io.File;
import java.util.Map;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.texteditor.ITextEditor;

import de.midelor.log4e.action.EditorAction;
import de.midelor.log4e.preferences.LoggerPreferencePage;
import pluginutil.PluginPaths;

public class Ide {

	public static void main(String[] args) throws Exception {
		Display display = new Display();
		Shell shell = new Shell(display);
		String state = System.getProperty(PluginPaths.STATE_PROPERTY);
		Host.start(state != null ? new File(state) : null);
		if (args[0].equals("preferences")) {
			PreferenceManager pages = new PreferenceManager();
			pages.addToRoot(new PreferenceNode("log4e", new LoggerPreferencePage()));
			new PreferenceDialog(shell, pages).open();
			display.dispose();
			return;
		}
		JavaFile file = new JavaFile(new File(args[0]));
		ITextEditor editor = Host.open(file, shell, args.length > 2 ? Integer.parseInt(args[2]) : 0);
		IAction action = Proxies.of(IAction.class, Map.of("getId", arguments -> args[1]));
		EditorAction delegate = new EditorAction();
		delegate.setActiveEditor(action, editor);
		delegate.run(action);
		file.buffer.save(null, true);
		display.dispose();
	}
}
