package de.midelor.log4e.ui;

import de.midelor.log4e.i18n.Messages;

/**
 * The titles of the kinds of warnings.
 */
public class WarningTitles {

	public static String getTitle(String type) {
		return Messages.getString("warn.type." + type);
	}
}
