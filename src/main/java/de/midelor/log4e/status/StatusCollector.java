package de.midelor.log4e.status;

import java.util.ArrayList;
import java.util.List;

import de.midelor.log4e.Warnings;
import de.midelor.log4e.Warnings.Warning;

/**
 * Collects the warnings of an action: those met while its operations run, and the errors its
 * changes leave.
 */
public class StatusCollector {

	private final List<Warning> warnings = new ArrayList<>();

	private final List<Warning> errors = new ArrayList<>();

	public void add(Warning warning) {
		(Warnings.ERROR.equals(warning.getType()) ? errors : warnings).add(warning);
	}

	public boolean hasWarnings() {
		return !warnings.isEmpty() || !errors.isEmpty();
	}

	public List<Warning> getWarnings() {
		return warnings;
	}

	public List<Warning> getErrors() {
		return errors;
	}
}
