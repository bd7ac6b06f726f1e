/*
 * Stand-in for the Eclipse IDE, which loads the plug-in and is not rebuilt: starts the plug-in as
 * the IDE would and hands it what the running platform gives a plug-in: a file-backed preference
 * store, a state folder, the bundle's version, the workbench with its editors, which it opens over
 * files, and the workspace, whose projects are the folders of the working directory.
 */
package host;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.texteditor.ITextEditor;

import de.midelor.log4e.LoggerPlugin;
import pluginutil.PluginPaths;

public class Host {

	/** The editors open in the workbench. */
	public static final List<IEditorPart> EDITORS = new ArrayList<>();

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
		IWorkbenchPage page = Proxies.of(IWorkbenchPage.class, Map.of("getDirtyEditors",
				args -> EDITORS.stream().filter(IEditorPart::isDirty).toArray(IEditorPart[]::new)));
		IWorkbenchWindow window = Proxies.of(IWorkbenchWindow.class, Map.of("getPages", args -> new IWorkbenchPage[] { page }));
		IWorkbench workbench = Proxies.of(IWorkbench.class, Map.of("getWorkbenchWindows", args -> new IWorkbenchWindow[] { window }));
		List<IProject> projects = new ArrayList<>();
		for (File project : new File(".").getAbsoluteFile().listFiles(File::isDirectory)) {
			projects.add(Proxies.of(IProject.class, Map.of("getName", args -> project.getName())));
		}
		IWorkspaceRoot root = Proxies.of(IWorkspaceRoot.class, Map.of("getProjects", args -> projects.toArray(new IProject[0])));
		IWorkspace workspace = Proxies.of(IWorkspace.class, Map.of("getRoot", args -> root));
		EDITORS.clear();
		return new LoggerPlugin() {
			@Override
			public IPreferenceStore getPreferenceStore() {
				return store;
			}

			@Override
			public IWorkbench getWorkbench() {
				return workbench;
			}

			@Override
			public IWorkspace getWorkspace() {
				return workspace;
			}

			@Override
			public String getVersion() {
				try (FileInputStream manifest = new FileInputStream("META-INF/MANIFEST.MF")) {
					return new Manifest(manifest).getMainAttributes().getValue("Bundle-Version");
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
		};
	}

	/**
	 * Opens the file in a Java editor of the workbench, the cursor at the offset.
	 */
	public static ITextEditor open(JavaFile file, Shell shell, int offset) {
		IFileEditorInput input = Proxies.of(IFileEditorInput.class, Map.of("getFile", args -> file.resource,
				"getAdapter", args -> args[0] == IJavaElement.class ? file.unit : null));
		ISelectionProvider selection = Proxies.of(ISelectionProvider.class, Map.of("getSelection", args -> new TextSelection(offset, 0)));
		IEditorSite site = Proxies.of(IEditorSite.class, Map.of("getShell", args -> shell));
		ITextEditor editor = Proxies.of(ITextEditor.class, Map.of("getEditorInput", args -> input,
				"getSelectionProvider", args -> selection, "getSite", args -> site,
				"isDirty", args -> file.buffer.hasUnsavedChanges(), "doSave", args -> {
					file.buffer.save(null, true);
					return null;
				}));
		EDITORS.add(editor);
		return editor;
	}
}
