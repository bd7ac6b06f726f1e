package ast;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;

/**
 * Parses Java source into JDT's AST.
 */
public class AstService {

	/** The property of a parsed unit that holds its source. */
	private static final String SOURCE = "source";

	private static final AstService DEFAULT = new AstService();

	public static AstService getDefault() {
		return DEFAULT;
	}

	public AstService getParser() {
		return this;
	}

	/**
	 * @param options the compiler options; null for Java 17
	 */
	public CompilationUnit parse(char[] source, Map<String, String> options) {
		ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
		parser.setKind(ASTParser.K_COMPILATION_UNIT);
		parser.setSource(source);
		parser.setCompilerOptions(options != null ? options : getOptions());
		CompilationUnit unit = (CompilationUnit) parser.createAST(null);
		unit.setProperty(SOURCE, new String(source));
		return unit;
	}

	/**
	 * @return the source of the node, as it was parsed
	 */
	public static String getSource(ASTNode node) {
		String source = (String) node.getRoot().getProperty(SOURCE);
		return source.substring(node.getStartPosition(), node.getStartPosition() + node.getLength());
	}

	/**
	 * @return the compiler options for Java 17
	 */
	public static Map<String, String> getOptions() {
		Map<String, String> options = new HashMap<>();
		options.put(JavaCore.COMPILER_SOURCE, "17");
		options.put(JavaCore.COMPILER_COMPLIANCE, "17");
		options.put(JavaCore.COMPILER_CODEGEN_TARGET_PLATFORM, "17");
		return options;
	}
}
