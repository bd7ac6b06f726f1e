/*
 * Passes POS_OTHER to the keyed superclass; getPosition answers with the name field declared in
 * this class.
 */
package de.midelor.log4e.position;

public class OtherPosition extends KeyedMethodPosition {

	protected String name = "POSTION_METHOD_OTHER";
	
	public OtherPosition() {
		super("POS_OTHER");
	}
	
	@Override
	public String getPosition() {
		return name;
	}
	
	
}
