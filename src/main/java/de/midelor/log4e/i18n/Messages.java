package de.midelor.log4e.i18n;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The plug-in's message bundle.
 */
public class Messages {

	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("de.midelor.log4e.i18n.messages");

	/**
	 * @return the text of the key, or the key marked with '!' when the bundle lacks it
	 */
	public static String getString(String key) {
		try {
			return BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	/**
	 * @return the text of the key with {0}, {1} ... replaced by the arguments
	 */
	public static String getString(String key, String[] args) {
		return MessageFormat.format(getString(key), (Object[]) args);
	}
}
