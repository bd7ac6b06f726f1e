package de.midelor.log4e.position;

import de.midelor.log4e.preferences.Preferences;

/**
 *Position has often its own behavior when formatting.
 */
public class EmptyCatchPosition extends MethodPosition {
	
	/**
	 * Keys get no separator: method "debug" is looked up as "POS_EMPTY_CATCHdebug".
	 */
	protected String prefix = "POS_EMPTY_CATCH";
	
	public EmptyCatchPosition() {
		// Assigns the inherited name field, since this class declares none.
		name = "POSTION_METHOD_EMPTY_CATCH";
	}
	
	// A value stored in the preferences under prefix + method takes precedence over the inherited behavior.
	@Override
	public String describe(String method) {
		Object value =
			Preferences.getInstance().getValue(prefix+method);
		if (value == null) {
			return super.describe(method);
		} else {
			return ValueFormatter.INSTANCE.format(value);
		}
	}
	
	/**
	 * Measures the stored value under the same key as describe.
	 */
	@Override
	public int measure(String method) {
		Object value =
			Preferences.getInstance().getValue(prefix+method);
		if (value == null) {
			return super.measure(method);
		} else {
			return ValueFormatter.INSTANCE.length(value);
		}
	}
	
	/**
	 * A null lookup falls back to the superclass check.
	 */
	@Override
	public boolean isValid(String method) {
		Object value =
			Preferences.getInstance().getValue(prefix+method);
		if (value == null) {
			return super.isValid(method);
		} else {
			return ValueFormatter.INSTANCE.check(value);
		}
	}
}
