package de.midelor.log4e.position;

import de.midelor.util.StringUtil;

/**
 * Formats a position's stored value.
 */
public class ValueFormatter {

	public static final ValueFormatter INSTANCE = new ValueFormatter();

	public String format(Object value) {
		return value == null ? "" : value.toString();
	}

	public int length(Object value) {
		return format(value).length();
	}

	/**
	 * @return whether the value is a message to write
	 */
	public boolean check(Object value) {
		return StringUtil.isNotEmpty(format(value));
	}
}
