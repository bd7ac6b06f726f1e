package de.midelor.log4e.position;

/**
 * A position named after its profile key: "POS_END" is the position "POSTION_METHOD_END".
 */
public class KeyedMethodPosition extends MethodPosition {

	public KeyedMethodPosition(String key) {
		name = PREFIX + key.substring("POS_".length());
	}
}
