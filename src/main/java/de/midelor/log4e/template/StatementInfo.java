package de.midelor.log4e.template;

import de.midelor.log4e.sourcecode.SourcecodeConfiguration;

/**
 * The settings of one statement to build: its position, message, level, whether it is wrapped in
 * its level's check, its exception and parameters, and these.
 */
public class StatementInfo extends SourcecodeConfiguration {

	/** The logger variable; null for the profile's. */
	private String loggerName;

	/** The class the statement is written in. */
	private String name;

	/** Whether the statement is only previewed. */
	private boolean preview;

	public String getLoggerName() {
		return loggerName;
	}

	public void setLoggerName(String loggerName) {
		this.loggerName = loggerName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isPreview() {
		return preview;
	}

	public void setPreview(boolean preview) {
		this.preview = preview;
	}
}
