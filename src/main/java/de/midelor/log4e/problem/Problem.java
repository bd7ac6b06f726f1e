/*
 * Holds a message with the line and column it refers to in a workspace resource. All four values
 * are set once by the constructor and only read afterwards.
 */
package de.midelor.log4e.problem;

import org.eclipse.core.resources.IResource;

/**
 * A problem at a line and column of a file.
 */
public class Problem {

	private final IResource resource;

	private final int line;

	private final int column;

	private final String message;

	/**
	 * Nothing is checked here: null resource or message and any line or column value are stored as
	 * given.
	 */
	public Problem(IResource resource, int line, int column, String message) {
		this.resource = resource;
		this.line = line;
		this.column = column;
		this.message = message;
	}

	public IResource getResource() {
		return resource;
	}

	public int getLine() {
		return line;
	}

	public int getColumn() {
		return column;
	}

	public String getMessage() {
		return message;
	}
}
