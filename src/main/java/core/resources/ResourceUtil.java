package core.resources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The files of compilation units and their editors.
 */
public class ResourceUtil {

	/**
	 * @return the files of the units that have unsaved changes
	 */
	public static IFile[] getFiles(List units) {
		List<IFile> files = new ArrayList<>();
		for (Object unit : units) {
			try {
				if (((ICompilationUnit) unit).hasUnsavedChanges()) {
					files.add((IFile) ((ICompilationUnit) unit).getResource());
				}
			} catch (JavaModelException e) {
				throw new IllegalStateException(e);
			}
		}
		return files.toArray(new IFile[0]);
	}

	/**
	 * @return the editors of the plug-in's workbench with unsaved changes
	 */
	public static IEditorPart[] getDirtyEditors(AbstractUIPlugin plugin) {
		List<IEditorPart> editors = new ArrayList<>();
		for (IWorkbenchWindow window : plugin.getWorkbench().getWorkbenchWindows()) {
			for (IWorkbenchPage page : window.getPages()) {
				Collections.addAll(editors, page.getDirtyEditors());
			}
		}
		return editors.toArray(new IEditorPart[0]);
	}

	public static String getFileName(IFile file) {
		return file.getName();
	}
}
