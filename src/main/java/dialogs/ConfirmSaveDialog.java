/*
 * Lists every given file as a check box, checked at first, under a message. When OK is pressed,
 * the files whose boxes are still checked are gathered in their given order into the result that
 * getResult returns. The check boxes are kept at the same indexes as the files, and okPressed
 * relies on that.
 */
package dialogs;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import de.midelor.log4e.i18n.Messages;

/**
 * Asks which modified files to save; all are chosen at first.
 */
public class ConfirmSaveDialog extends Dialog {

	private final IFile[] files;

	/**
	 * choices.get(i) is the check box of files[i]; the list is filled only by createDialogArea.
	 */
	private final List<Button> choices = new ArrayList<>();

	private Object[] result;

	public ConfirmSaveDialog(Shell shell, IFile[] files) {
		super(shell);
		this.files = files;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(Messages.getString("confirm.save.title"));
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		new Label(area, SWT.WRAP).setText(Messages.getString("confirm.save.message"));
		for (IFile file : files) {
			Button choice = new Button(area, SWT.CHECK);
			choice.setText(file.getFullPath().toString());
			choice.setSelection(true);
			choices.add(choice);
		}
		return area;
	}

	@Override
	protected void okPressed() {
		List<IFile> chosen = new ArrayList<>();
		for (int i = 0; i < files.length; i++) {
			if (choices.get(i).getSelection()) {
				chosen.add(files[i]);
			}
		}
		// For example, files a, b and c with b unchecked give {a, c}; the array's type is
		// Object[], not IFile[].
		result = chosen.toArray();
		super.okPressed();
	}

	/**
	 * @return the files chosen
	 */
	public Object[] getResult() {
		// Null unless OK was pressed.
		return result;
	}
}
