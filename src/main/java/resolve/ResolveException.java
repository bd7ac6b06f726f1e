package resolve;

import de.midelor.common.ResolutionProblem;

/**
 * A type that could not be resolved.
 */
public class ResolveException extends Exception implements ResolutionProblem {

	public ResolveException(String message) {
		super(message);
	}
}
