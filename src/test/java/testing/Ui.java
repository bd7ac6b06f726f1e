package testing;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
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
				if (shell.isVisible() && !java.util.Arrays.stream(shell.getShells()).anyMatch(Shell::isVisible)
						&& find(shell, labels[0]) != null) {
					title = shell.getText();
					click(shell, labels[0]);
					return;
				}
			}
		});
	}

	/**
	 * Clicks the button of the label.
	 */
	public static void click(Control root, String label) {
		Button button = (Button) find(root, label);
		button.setSelection((button.getStyle() & SWT.CHECK) != 0 && !button.getSelection());
		button.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * @return the button or label of the text
	 */
	public static Control find(Control root, String text) {
		return find(root, control -> control instanceof Button && text.equals(((Button) control).getText())
				|| control instanceof Label && text.equals(((Label) control).getText()));
	}

	public static Control find(Control root, Predicate<Control> test) {
		if (test.test(root)) {
			return root;
		}
		if (root instanceof Composite) {
			for (Control child : ((Composite) root).getChildren()) {
				Control found = find(child, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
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
