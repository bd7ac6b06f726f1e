/*
 * Compares two method declarations field by field, but checks return types as given by a shared
 * resolver singleton rather than as written. If either return type cannot be resolved, the failure
 * is stored and the match is false. Callers read the stored failure through the getter after
 * calling match.
 */
package ast.match;

import de.midelor.common.ResolutionProblem;

import org.eclipse.jdt.core.dom.ASTMatcher;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Type;

public class MethodDeclarationMatcher extends ASTMatcher {


    @Override
    public boolean match(MethodDeclaration method, Object other) {
        // Any other argument, including null, gives false and leaves the stored result unchanged.
        if (!(other instanceof MethodDeclaration)) {
            return false;
        }
        MethodDeclaration o = (MethodDeclaration) other;

        // Resolve both return types first; if either cannot be resolved the failure is kept and there is no match.
        Type returnType;
        Type otherReturnType;
        try {
            returnType = ReturnTypes.getInstance()
                    .getResolver()
                    .resolveReturnType(method);
            otherReturnType = ReturnTypes.getInstance()
                    .getResolver()
                    .resolveReturnType(o);
        } catch (resolve.ResolveException e) {
            result = e;
            return false;
        }

        // The checks short-circuit from left to right, so the cheap int and boolean comparisons
        // run before any subtree walk. Bodies and type parameters are never compared, so two
        // methods that differ only in body still match.
        return method.getModifiers() == o.getModifiers()
                && method.isConstructor() == o.isConstructor()
                && (this.safeSubtreeMatch(method.getJavadoc(), o.getJavadoc()))
                && (this.safeSubtreeMatch(returnType, otherReturnType))
                && (this.safeSubtreeMatch(method.getName(), o.getName()))
                && (this.safeSubtreeListMatch(method.parameters(), o.parameters()))
                && method.getExtraDimensions() == o.getExtraDimensions()
                && (this.safeSubtreeListMatch(method.thrownExceptionTypes(), o.thrownExceptionTypes()));
    }

    /**
     * This is set only in the catch block, so it keeps the last failure through later successful
     * matches.
     */
    private ResolutionProblem result = null;

    /**
     * After a false match, a non-null value tells a resolution failure apart from a structural
     * mismatch.
     */
    public ResolutionProblem getResult() {
        return result;
    }
}
