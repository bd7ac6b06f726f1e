package common.ast;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Statement;

/**
 * A compilation unit's name and the layout of its source.
 */
public class CompilationUnitUtil {

	/**
	 * @return the unit's name without ".java"
	 */
	public static String getName(ICompilationUnit unit) {
		return unit.getElementName().replaceFirst("\\.java$", "");
	}

	/**
	 * @return the indent levels of the node's line, a tab counting tab width columns
	 */
	public static int getIndent(ICompilationUnit unit, ASTNode node, int tabWidth) {
		String source = getSource(unit);
		int columns = 0;
		for (int i = getLineStart(unit, node.getStartPosition()); source.charAt(i) == ' ' || source.charAt(i) == '\t'; i++) {
			columns += source.charAt(i) == '\t' ? tabWidth - columns % tabWidth : 1;
		}
		return columns / tabWidth;
	}

	/**
	 * @return the offset of the line the offset is in
	 */
	public static int getLineStart(ICompilationUnit unit, int offset) {
		return getSource(unit).lastIndexOf('\n', offset - 1) + 1;
	}

	/**
	 * @return the unit's source
	 * @throws IllegalStateException when the unit can't be read
	 */
	public static String getSource(ICompilationUnit unit) {
		try {
			return unit.getSource();
		} catch (JavaModelException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return the length of the statement the node is part of, from the node on
	 */
	public static int getStatementLength(ICompilationUnit unit, ASTNode node) {
		ASTNode statement = node;
		while (statement != null && !(statement instanceof Statement)) {
			statement = statement.getParent();
		}
		return statement == null ? node.getLength()
				: statement.getStartPosition() + statement.getLength() - node.getStartPosition();
	}
}
