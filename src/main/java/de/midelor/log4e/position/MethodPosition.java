package de.midelor.log4e.position;

/**
 * A place in a method where a statement goes, with the message and level of its statement.
 */
public class MethodPosition extends PositionPreferences {

	public static final String PREFIX = "POSTION_METHOD_";

	protected String name;

	/**
	 * @return every position, in the order their statements are inserted
	 */
	public static MethodPosition[] all() {
		return new MethodPosition[] { new StartPosition(), new KeyedMethodPosition("POS_CATCH"),
				new EmptyCatchPosition(), new KeyedMethodPosition("POS_RETURN"), new KeyedMethodPosition("POS_END"),
				new OtherPosition() };
	}

	public String getPosition() {
		return name;
	}

	/**
	 * @return "POS_START" for "POSTION_METHOD_START"
	 */
	@Override
	public String getKey() {
		return "POS_" + getPosition().substring(PREFIX.length());
	}

	/**
	 * @param method the logger method the statement calls, such as "debug"
	 * @return the message of the statement
	 */
	public String describe(String method) {
		return ValueFormatter.INSTANCE.format(getProfile().getString(getKey() + "_MSG"));
	}

	public int measure(String method) {
		return ValueFormatter.INSTANCE.length(describe(method));
	}

	/**
	 * @return whether a statement that calls the logger method goes to this position
	 */
	public boolean isValid(String method) {
		return getProfile().getBoolean(getKey() + "_ENABLED");
	}

	/**
	 * @return the level of the position's statement
	 */
	public String getLevel() {
		return getProfile().getString(getKey() + "_LEVEL");
	}
}
