/*
 * Checks that MethodDeclarationMatcher treats two declarations with the same return type as a
 * match and a different return type as none. It also checks that a declaration whose return type
 * was removed fails to match and leaves a ResolveException as the matcher's result.
 */
package ast.match;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.junit.Test;

import ast.AstService;
import resolve.ResolveException;

public class MethodDeclarationMatcherTest {

	/**
	 * Parses the source with the shared parser and returns the methods of its first top-level type
	 * in written order, so index 0 is the first method in the string.
	 */
	private MethodDeclaration[] methods(String source) {
		return ((TypeDeclaration) AstService.getDefault().getParser().parse(source.toCharArray(), null).types().get(0))
				.getMethods();
	}

	@Test
	public void declarationsMatchByReturnTypeAndKeepTheFailedResolution() {
		MethodDeclaration[] m = methods("class A { int a(int x) { return 1; } int a(int x) { return 2; } long a(int x) { return 3; } }");
		MethodDeclarationMatcher matcher = new MethodDeclarationMatcher();
		assertTrue(m[0].subtreeMatch(matcher, m[1]));
		assertFalse(m[0].subtreeMatch(matcher, m[2]));
		// A plain mismatch, such as int against long, leaves no result behind.
		assertNull(matcher.getResult());

		// The copy lives in m[0]'s AST, so its return type can be cleared without changing the
		// parsed second method.
		MethodDeclaration broken = (MethodDeclaration) ASTNode.copySubtree(m[0].getAST(), m[1]);
		broken.setReturnType2(null);
		assertFalse(m[0].subtreeMatch(matcher, broken));
		assertTrue(matcher.getResult() instanceof ResolveException);
	}
}
