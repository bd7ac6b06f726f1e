/* Stand-in for the maker's shared library, which can't be had: a small working replacement: a problem met while resolving source. */
package de.midelor.common;

public interface ResolutionProblem {

	String getMessage();
}
