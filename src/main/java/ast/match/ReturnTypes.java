package ast.match;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.PrimitiveType;
import org.eclipse.jdt.core.dom.Type;

import resolve.ResolveException;

/**
 * Resolves the return types of method declarations.
 */
public class ReturnTypes {

	private static final ReturnTypes INSTANCE = new ReturnTypes();

	private final Resolver resolver = new Resolver();

	public static ReturnTypes getInstance() {
		return INSTANCE;
	}

	public Resolver getResolver() {
		return resolver;
	}

	public static class Resolver {

		/**
		 * @return the method's return type, void for a constructor
		 * @throws ResolveException when the declaration has no return type or is malformed
		 */
		public Type resolveReturnType(MethodDeclaration method) throws ResolveException {
			if ((method.getFlags() & ASTNode.MALFORMED) != 0
					|| method.getReturnType2() == null && !method.isConstructor()) {
				throw new ResolveException("The return type of " + method.getName() + "() can't be resolved");
			}
			return method.isConstructor() ? method.getAST().newPrimitiveType(PrimitiveType.VOID) : method.getReturnType2();
		}
	}
}
