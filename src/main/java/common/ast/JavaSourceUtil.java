package common.ast;

import java.util.List;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Java source of AST nodes, and edits of it.
 */
public class JavaSourceUtil {

	/**
	 * Replaces a statement of the unit's source in the document that is being changed from it. The
	 * edits before are already in the document, those after are not.
	 *
	 * @param start the statement's offset in the unit's source
	 * @param lineStart the offset of the statement's line in the unit's source
	 * @param text the new text; its further lines are indented as the statement's line, and
	 *            indent levels more; ${enclosing_type} is the class name
	 * @return the shift of the document's offsets against the source's, after the edit
	 */
	public static int replace(ICompilationUnit unit, IDocument document, int start, int lineStart, int length,
			String text, ITextEditor editor, int indent, String name, int tabWidth) {
		String source = CompilationUnitUtil.getSource(unit);
		String lineIndent = source.substring(lineStart, start).replaceAll("\\S.*", "");
		String delimiter = source.contains("\r\n") ? "\r\n" : "\n";
		String newText = text.replace("${enclosing_type}", name).replace("\n", delimiter + lineIndent + "\t".repeat(indent));
		int shift = document.getLength() - source.length();
		try {
			document.replace(start + shift, length, newText);
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		}
		return document.getLength() - source.length();
	}

	/**
	 * @return the method's parameters as pairs of type and name
	 */
	public static String[][] getParameters(MethodDeclaration method) {
		List<?> parameters = method.parameters();
		String[][] result = new String[parameters.size()][];
		for (int i = 0; i < result.length; i++) {
			SingleVariableDeclaration parameter = (SingleVariableDeclaration) parameters.get(i);
			result[i] = new String[] { getTypeName(parameter.getType()) + (parameter.isVarargs() ? "..." : ""),
					parameter.getName().getIdentifier() };
		}
		return result;
	}

	/**
	 * @return the method's name with its parameter types, such as "save(String, int)"
	 */
	public static String getSignature(MethodDeclaration method) {
		StringBuilder signature = new StringBuilder(method.getName().getIdentifier()).append('(');
		String[][] parameters = getParameters(method);
		for (int i = 0; i < parameters.length; i++) {
			signature.append(i > 0 ? ", " : "").append(parameters[i][0]);
		}
		return signature.append(')').toString();
	}

	public static String getTypeName(Type type) {
		return type == null ? null : toSourceString(type);
	}

	public static Expression getExpression(MethodInvocation invocation) {
		return invocation.getExpression();
	}

	/**
	 * @return the node as source, or null
	 */
	public static String toSourceString(ASTNode node) {
		return node == null ? null : node.toString();
	}
}
