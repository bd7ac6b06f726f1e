package de.midelor.log4e.task;

/**
 * The settings a task runs with.
 */
public class TaskSettings {

	/** The one position a statement is inserted for, at the offset; null for all enabled positions. */
	private String position;

	/** The offset of the editor's selection, or -1. */
	private int offset = -1;

	private boolean replaceOut = true;

	private boolean replaceErr = true;

	/** The level of the statements that replace print calls. */
	private String level = "INFO";

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public boolean isReplaceOut() {
		return replaceOut;
	}

	public void setReplaceOut(boolean replaceOut) {
		this.replaceOut = replaceOut;
	}

	public boolean isReplaceErr() {
		return replaceErr;
	}

	public void setReplaceErr(boolean replaceErr) {
		this.replaceErr = replaceErr;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
