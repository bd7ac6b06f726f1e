package de.midelor.log4e.action;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * The plug-in's actions on the compilation units selected in the IDE; the action's id names the task.
 */
public class SelectionAction implements IObjectActionDelegate {

	private List units;

	private IWorkbenchPart part;

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		part = targetPart;
	}

	@Override
	public void run(IAction action) {
		new StartAction(new ArrayList(units), part.getSite().getShell()).start(action.getId(), null, null);
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		units = ((IStructuredSelection) selection).toList();
	}
}
