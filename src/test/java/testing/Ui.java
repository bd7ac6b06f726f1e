package testing;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

import host.JavaFile;

/**
 * Answers the dialogs the plug-in opens, as a user would.
 */
public class Ui {

	/** The title of the dialog last answered. */
	public static String title;

	/**
	 * Presses the buttons of the labels, in the dialogs that open next, one each.
	 */
	public static void press(String... labels) {
		Display display = Display.getDefault();
		display.asyncExec(() -> {
			if (labels.length > 1) {
				press(java.util.Arrays.copyOfRange(labels, 1, labels.length));
			}
			for (Shell shell : display.getShells()) {
				String text = shell.getText();
				if (shell.isVisible() && click(shell, labels[0])) {
					title = text;
					return;
				}
			}
		});
	}

	private static boolean click(Control control, String label) {
		if (control instanceof Button && label.equals(((Button) control).getText())) {
			Button button = (Button) control;
			button.setSelection((button.getStyle() & SWT.CHECK) != 0 && !button.getSelection());
			control.notifyListeners(SWT.Selection, new Event());
			return true;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				if (click(child, label)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @return a unit over a new file of the source
	 */
	public static JavaFile file(String source) throws Exception {
		File file = new File(Files.createTempDirectory("src").toFile(), "A.java");
		Files.writeString(file.toPath(), source);
		return new JavaFile(file);
	}
}
