/*
 * Asks the user which modified files backing a list of compilation units to save, saves the chosen
 * ones, and returns the units to continue with. confirmSave drives the flow: it gets the units'
 * files, keeps those whose path matches a unit, shows the dialog through openDialog, and saves
 * through saveResources, whose runnable from createSaveRunnable saves only dirty editors whose
 * file was selected. Each UI step runs through Display.syncExec, so callers block until it
 * finishes, and single-element arrays carry results out of the anonymous runnables.
 */
package util;

import de.midelor.common.CollectionUtil;
import de.midelor.log4e.i18n.Messages;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import dialogs.ConfirmSaveDialog;

import ui.factory.DialogFactory;

import core.resources.ResourceUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class ConfirmSaveModifiedResourcesUtil {

	List units;

	AbstractUIPlugin plugin;

	public ConfirmSaveModifiedResourcesUtil(List units, AbstractUIPlugin plugin) {
		this.units = units;
		this.plugin = plugin;
	}

	/**
	 * The dirty editors are read inside syncExec on the display thread, and the one-element array
	 * passes the value back to the caller.
	 */
	protected IEditorPart[] getEditors(final Shell shell) {
		Display display = shell.getDisplay();
		Object[] result = new Object[1];
		display.syncExec(new Runnable() {
			public void run() {
				result[0] = ResourceUtil.getDirtyEditors(plugin);
			}
		});
		return (IEditorPart[]) result[0];
	}

	/**
	 * Returns the dialog's result only when it closed with OK; an empty or null file array, a
	 * missing or disposed display, or any other return code gives null.
	 */
	public Object[] openDialog(final Shell shell, IFile[] files) {
		Object[] selected = null;
		if (files == null || files.length == 0) {
			return selected;
		}
		Display display = shell.getDisplay();
		if (display == null || display.isDisposed()) {
			return null;
		}
		final ConfirmSaveDialog dialog = DialogFactory.createConfirmSaveDialog(shell, files);
		final int[] code = new int[1];
		display.syncExec(new Runnable() {
			public void run() {
				code[0] = dialog.open();
			}
		});
		if (code[0] == Window.OK) {
			selected = dialog.getResult();
		}
		return selected;
	}

	/**
	 * Null files mean the dialog was cancelled, so nothing is saved.
	 */
	public boolean saveResources(final Shell shell, final Object[] files) {
		if (files == null) {
			return false;
		}
		final Display display = shell.getDisplay();
		if (display == null || display.isDisposed()) {
			return false;
		}

		// A false result comes from a missing display or from either exception of the progress
		// dialog run.
		final boolean[] result = new boolean[1];
		display.syncExec(new Runnable() {
			public void run() {
				try {
					// With fork and cancelable both false, the save runnable runs on this display
					// thread and cannot be cancelled by the user.
					new ProgressMonitorDialog(shell).run(false, false,
							createSaveRunnable(shell, files));
					result[0] = true;
				} catch (InvocationTargetException e) {
					result[0] = false;
				} catch (InterruptedException e) {
					result[0] = false;
				}
			}
		});
		return result[0];
	}

	protected IRunnableWithProgress createSaveRunnable(final Shell shell,
			final Object[] files) {
		return new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) {
				IEditorPart[] parts = getEditors(shell);

				// The task counts one unit per dirty editor, so with three dirty editors and one
				// selected, worked is still called three times.
				monitor.beginTask(" "
						+ Messages.getString("ConfirmSaveModifiedResourcesUtil.saving"),
						parts.length);
				try {
					List list = Arrays.asList(files);
					for (int i = 0; i < parts.length; i++) {
						// only save editors whose file was selected
						if ((parts[i].getEditorInput() instanceof IFileEditorInput)
								&& list
										.contains(((IFileEditorInput) parts[i]
												.getEditorInput()).getFile())) {
							parts[i].doSave(new SubProgressMonitor(monitor, 1));
						}
						monitor.worked(1);
					}
				} finally {
					// In finally, so the monitor is closed even if a doSave throws.
					monitor.done();
				}
			}
		};
	}

	/**
	 * Returns units unchanged when no file or no matching file is found, the filtered units after
	 * a successful save, and null when the dialog was cancelled or saving failed.
	 */
	public List confirmSave(Shell shell) {

		IFile[] files = ResourceUtil.getFiles(units);
		if (CollectionUtil.isEmpty(files)) {
			return units;
		}

		List list = collectFiles(files, units);

		if (CollectionUtil.isEmpty(list)) {
			return units;
		}

		Object[] selected = openDialog(shell, (IFile[]) list
				.toArray(new IFile[list.size()]));
		if (saveResources(shell, selected)) {
			return filterUnits(selected, files, units);
		}
		return null;

	}

	/**
	 * Changes units in place and returns it. Only null input yields a fresh empty list.
	 */
	private List filterUnits(Object[] selected, IFile[] files, List units) {
		LinkedList result = new LinkedList();

		if (selected == null) {
			return result;
		}

		if (units == null) {
			return result;
		}

		// Units whose resource path equals an entry of this array are removed from units.
		Object[] all = CollectionUtil.difference(files, selected);

		Iterator iterator = units.iterator();
		while (iterator.hasNext()) {
			ICompilationUnit unit = (ICompilationUnit) iterator.next();
			for (int i = 0; i < all.length; i++) {
				IFile file = (IFile) all[i];
				if (unit.getResource().getFullPath().equals(file.getFullPath())) {
					iterator.remove();
				}

			}
		}

		return units;
	}

	/**
	 * Collects the files whose full path equals some unit's resource path; a file matched by
	 * several units is added once per match.
	 */
	private List collectFiles(IFile[] files, List units) {
		List result = new LinkedList();

		if (files == null) {
			return result;
		}

		if (units == null) {
			return result;
		}

		for (Iterator iterator = units.iterator(); iterator.hasNext();) {
			ICompilationUnit unit = (ICompilationUnit) iterator.next();
			for (int i = 0; i < files.length; i++) {
				IFile file = files[i];
				if (unit.getResource().getFullPath().equals(file.getFullPath())) {
					result.add(files[i]);
				}

			}
		}

		return result;
	}
}
