package de.midelor.log4e.ui;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

import de.midelor.log4e.i18n.Messages;

/**
 * Questions to the user, each asked once a session.
 */
public class UserPrompts {

	private static final UserPrompts DEFAULT = new UserPrompts();

	private final Map<String, Boolean> answers = new HashMap<>();

	public static UserPrompts getDefault() {
		return DEFAULT;
	}

	/**
	 * @param key the message key of the question
	 * @return the user's answer, asked the first time
	 */
	public boolean confirm(String key) {
		return answers.computeIfAbsent(key, question -> MessageDialog.openQuestion(
				Display.getDefault().getActiveShell(), Messages.getString("info.title"), Messages.getString(question)));
	}
}
