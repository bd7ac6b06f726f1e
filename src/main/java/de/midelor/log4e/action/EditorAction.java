/*
 * Keeps the active editor when it is a text editor. run adapts that editor's input to a
 * compilation unit and starts the task named by the action's id on it, with the editor's shell as
 * the parent for dialogs.
 */
package de.midelor.log4e.action;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * The plug-in's actions in the Java editor; the action's id names the task.
 */
public class EditorAction implements IEditorActionDelegate {

	private ITextEditor editor;

	@Override
	public void setActiveEditor(IAction action, IEditorPart part) {
		editor = part instanceof ITextEditor ? (ITextEditor) part : null;
	}

	@Override
	public void run(IAction action) {
		// With no editor, or with an editor that is not a text editor, run does nothing.
		if (editor != null) {
			ICompilationUnit unit = (ICompilationUnit) editor.getEditorInput().getAdapter(IJavaElement.class);
			new StartAction(unit, editor.getSite().getShell()).start(action.getId(), editor, null);
		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
	}
}
