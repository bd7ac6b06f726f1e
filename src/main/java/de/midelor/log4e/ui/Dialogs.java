package de.midelor.log4e.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import de.midelor.log4e.i18n.Messages;
import de.midelor.log4e.preferences.Preferences;
import de.midelor.log4e.ui.dialogs.WarningDialog;

/**
 * The plug-in's dialogs that ask.
 */
public class Dialogs {

	public static class Confirmation {

		/**
		 * A question about a message; it answers the id of the button pressed, and may offer not to be
		 * asked again.
		 */
		public static class ConfirmationDialog extends WarningDialog {

			private int[] buttonOrder = { 0 };

			private String[] buttonLabels = { "OK" };

			private boolean showToggle;

			public ConfirmationDialog(String title, String question, String message, Shell shell, int kind) {
				super(title, question, message, shell, kind);
			}

			/**
			 * @param buttonOrder the ids of the buttons, in their order
			 */
			public void setButtonOrder(int[] buttonOrder) {
				this.buttonOrder = buttonOrder;
			}

			public void setButtonLabels(String[] buttonLabels) {
				this.buttonLabels = buttonLabels;
			}

			/**
			 * @param showToggle whether the dialog offers to stop asking for confirmations
			 */
			public void setShowToggle(boolean showToggle) {
				this.showToggle = showToggle;
			}

			@Override
			protected Control createCustomArea(Composite parent) {
				Control details = super.createCustomArea(parent);
				if (showToggle) {
					Button toggle = new Button(parent, SWT.CHECK);
					toggle.setText(Messages.getString("warn.toggle"));
					toggle.addListener(SWT.Selection, event -> Preferences.getInstance().getStore()
							.setValue("UI_CONFIRMATION", !toggle.getSelection()));
				}
				return details;
			}

			@Override
			protected void createButtonsForButtonBar(Composite parent) {
				for (int i = 0; i < buttonOrder.length; i++) {
					createButton(parent, buttonOrder[i], buttonLabels[i], i == 0);
				}
			}
		}
	}
}
