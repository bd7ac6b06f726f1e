/*
 * Classifies where a logger call stands in its method by walking from the call up to its enclosing
 * statement and checking that statement's place in its block. getPosition returns a name built on
 * MethodPosition.PREFIX. For the return position it stores the returned expression in a field,
 * which getReturnExpression reads afterwards, so both calls belong on the same instance and in
 * that order.
 */
package de.midelor.log4e.position;

import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.CatchClause;
import org.eclipse.jdt.core.dom.IfStatement;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.ReturnStatement;
import org.eclipse.jdt.core.dom.Statement;

import de.midelor.log4e.exchange.Parser;
import de.midelor.log4e.preferences.profile.Profile;

/**
 * Tells at which position of its method a logger statement stands.
 */
public class PositionResolver {

	private final Profile profile;

	private String returnExpression;

	public PositionResolver(Profile profile) {
		this.profile = profile;
	}

	/**
	 * @return the name of the statement's position; a statement in its level's check stands where
	 *         the check stands
	 */
	public String getPosition(MethodInvocation invocation) {
		// Reset on each call, so an expression from an earlier statement never carries into a
		// later result.
		returnExpression = null;
		ASTNode statement = invocation;
		while (!(statement instanceof Statement)) {
			statement = statement.getParent();
		}
		ASTNode parent = statement.getParent();
		// In if (logger.isDebugEnabled()) { logger.debug(..); } a one-statement block sits between
		// the call and the if, so the block is skipped to reach the if.
		if (parent instanceof Block && ((Block) parent).statements().size() == 1) {
			parent = parent.getParent();
		}
		// The if takes the call's place only when its condition is the profile's level check.
		if (parent instanceof IfStatement && new Parser(profile).isIfStatement((IfStatement) parent) != null) {
			statement = parent;
		}
		if (!(statement.getParent() instanceof Block)) {
			return MethodPosition.PREFIX + "OTHER";
		}
		List<?> statements = ((Block) statement.getParent()).statements();
		int index = statements.indexOf(statement);
		ASTNode owner = statement.getParent().getParent();
		// The checks run in order, so being first in a catch or method body wins over a following
		// return. For example, { logger.debug(..); return x; } as a method body gives START and
		// leaves returnExpression null.
		if (owner instanceof CatchClause && index == 0) {
			return MethodPosition.PREFIX + (statements.size() == 1 ? "EMPTY_CATCH" : "CATCH");
		}
		if (owner instanceof MethodDeclaration && index == 0) {
			return MethodPosition.PREFIX + "START";
		}
		if (index + 1 < statements.size() && statements.get(index + 1) instanceof ReturnStatement) {
			ReturnStatement next = (ReturnStatement) statements.get(index + 1);
			returnExpression = next.getExpression() == null ? null : next.getExpression().toString();
			return MethodPosition.PREFIX + "RETURN";
		}
		if (owner instanceof MethodDeclaration && index == statements.size() - 1) {
			return MethodPosition.PREFIX + "END";
		}
		return MethodPosition.PREFIX + "OTHER";
	}

	/**
	 * @return the expression returned after the statement last resolved, or null
	 */
	public String getReturnExpression() {
		return returnExpression;
	}
}
