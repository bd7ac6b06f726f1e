package de.midelor.log4e;

import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.CompilationUnit;

import de.midelor.log4e.i18n.Messages;

/**
 * The warnings an operation collects.
 */
public class Warnings {

	public static final String WARNING = "WARNING";

	public static final String ERROR = "ERROR";

	/**
	 * A warning about a place in a file.
	 */
	public static class Warning {

		private final String type;

		private final String message;

		/**
		 * @param key the message key, its text formatted with the arguments
		 * @param type {@link Warnings#WARNING} (the default when null) or {@link Warnings#ERROR}
		 * @param resource the file, or null
		 * @param node the place in the file, or null
		 */
		public Warning(String key, String[] args, String type, IResource resource, ASTNode node) {
			this.type = type != null ? type : WARNING;
			String prefix = "";
			if (resource != null) {
				prefix = resource.getName();
				if (node != null && node.getRoot() instanceof CompilationUnit) {
					prefix += " (" + ((CompilationUnit) node.getRoot()).getLineNumber(node.getStartPosition()) + ")";
				}
				prefix += ": ";
			}
			this.message = prefix + Messages.getString(key, args);
		}

		public String getType() {
			return type;
		}

		public String getMessage() {
			return message;
		}
	}
}
