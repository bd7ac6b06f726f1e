/*
 * Stand-in for the Eclipse IDE: the example that plays it. It starts the plug-in, opens the .java
 * file given in a Java editor, or selects the units of several files, runs the plug-in's action of
 * the id given through the plug-in's action class, and saves the files as the IDE would.
 *
 * Arguments: the files, the action id, and for one file the cursor's offset (0 when left out); or
 * "preferences", which opens the plug-in's preference page as the IDE's preferences would.
 */
package host;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;

import de.midelor.log4e.action.EditorAction;
import de.midelor.log4e.action.SelectionAction;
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
			String name = Files.readString(Path.of("plugin.xml")).replaceAll("(?s).*<page [^>]*name=\"([^\"]*)\".*", "$1");
			pages.addToRoot(new PreferenceNode("de.midelor.log4e.preferences", name, null, LoggerPreferencePage.class.getName()));
			new PreferenceDialog(shell, pages).open();
			display.dispose();
			return;
		}
		int count = (int) Arrays.stream(args).filter(arg -> arg.endsWith(".java")).count();
		List<JavaFile> files = new ArrayList<>();
		for (int index = 0; index < count; index++) {
			files.add(new JavaFile(new File(args[index])));
		}
		IAction action = Proxies.of(IAction.class, Map.of("getId", arguments -> args[count]));
		if (count == 1) {
			EditorAction delegate = new EditorAction();
			delegate.setActiveEditor(action, Host.open(files.get(0), shell, args.length > 2 ? Integer.parseInt(args[2]) : 0));
			delegate.run(action);
		} else {
			IWorkbenchPartSite site = Proxies.of(IWorkbenchPartSite.class, Map.of("getShell", arguments -> shell));
			SelectionAction delegate = new SelectionAction();
			delegate.setActivePart(action, Proxies.of(IWorkbenchPart.class, Map.of("getSite", arguments -> site)));
			delegate.selectionChanged(action, new StructuredSelection(files.stream().map(file -> file.unit).toArray()));
			delegate.run(action);
		}
		for (JavaFile file : files) {
			file.buffer.save(null, true);
		}
		display.dispose();
	}
}
