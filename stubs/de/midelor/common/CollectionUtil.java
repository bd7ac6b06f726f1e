/* Stand-in for the maker's shared library, which can't be had: a small working replacement of its collection checks. */
package de.midelor.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.midelor.util.StringUtil;

public class CollectionUtil {

	public static boolean isEmpty(Object values) {
		return !StringUtil.isNotEmpty(values);
	}

	/**
	 * @return the elements of all that are not in some, in their order
	 */
	public static Object[] difference(Object[] all, Object[] some) {
		List<Object> rest = new ArrayList<>(Arrays.asList(all));
		rest.removeAll(Arrays.asList(some));
		return rest.toArray();
	}
}
