/* Stand-in for the maker's shared library, which can't be had: a small working replacement of its text and collection checks. */
package de.midelor.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class StringUtil {

	public static boolean isEmpty(String text) {
		return !isNotEmpty(text);
	}

	/**
	 * @return whether the value is neither null nor an empty text, collection, map or array
	 */
	public static boolean isNotEmpty(Object value) {
		if (value instanceof CharSequence) {
			return ((CharSequence) value).length() > 0;
		}
		if (value instanceof Collection) {
			return !((Collection) value).isEmpty();
		}
		if (value instanceof Map) {
			return !((Map) value).isEmpty();
		}
		if (value != null && value.getClass().isArray()) {
			return Array.getLength(value) > 0;
		}
		return value != null;
	}

	/**
	 * @return whether the value is a text with more than white space
	 */
	public static boolean hasText(Object value) {
		return value != null && !value.toString().trim().isEmpty();
	}
}
