/*
 * Passes POS_START to the keyed superclass; getPosition answers with the name field declared in
 * this class.
 */
package de.midelor.log4e.position;

public class StartPosition extends KeyedMethodPosition {

	protected String name = "POSTION_METHOD_START";
	
	public StartPosition() {
		super("POS_START");
	}
	
	@Override
	public String getPosition() {
		return name;
	}
	
	
}
