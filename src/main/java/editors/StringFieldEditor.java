/*
 * Adds a label and then a bordered text field that fills the row's width to the parent; the
 * GridData assumes the parent uses a GridLayout.
 */
package editors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A labelled text field.
 */
public class StringFieldEditor {

	private final Text text;

	public StringFieldEditor(Composite parent, String label, boolean editable) {
		new Label(parent, SWT.NONE).setText(label);
		text = new Text(parent, SWT.BORDER);
		text.setEditable(editable);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	public void setDefaultValue(String value) {
		// A null value shows as an empty field.
		text.setText(value != null ? value : "");
	}

	public String getStringValue() {
		return text.getText();
	}
}
