/*
 * Collects the print and println calls on System.out or System.err, as the settings allow, that
 * stand alone as statements inside a method declared in a type. Each such statement is replaced
 * with a statement built from the active profile at the settings' level, carrying the printed text
 * as its message. All edits are applied in one step, and then the logger is declared.
 */
package replace;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.AbstractTypeDeclaration;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.ExpressionStatement;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.StringLiteral;
import org.eclipse.text.edits.ReplaceEdit;

import common.ast.JavaSourceUtil;
import de.midelor.exception.BaseException;
import de.midelor.log4e.core.SourceProcessor;
import de.midelor.log4e.core.Task;
import de.midelor.log4e.preferences.Preferences;
import de.midelor.log4e.preferences.profile.Profile;
import de.midelor.log4e.task.TaskSettings;
import de.midelor.log4e.template.StatementBuilder;
import de.midelor.log4e.template.StatementInfo;
import de.midelor.log4e.template.TemplateContext;

/**
 * Replaces the System.out and System.err print calls of a class's methods with the active
 * profile's statements of the settings' level, and declares the logger.
 */
public class ReplaceTask extends Task {

	public ReplaceTask(int index, TaskSettings settings) {
		super(index, settings);
	}

	@Override
	public void execute(SourceProcessor processor) throws InterruptedException, BaseException {
		Profile profile = Preferences.getInstance().getActiveProfile();
		List<MethodInvocation> calls = new ArrayList<>();
		processor.getUnit().getAst().accept(new ASTVisitor() {
			@Override
			public boolean visit(MethodInvocation node) {
				// This compares the expression's source text, so only the spellings System.out and
				// System.err match. A call without an expression gives "null" and matches neither.
				String stream = String.valueOf(node.getExpression());
				String name = node.getName().getIdentifier();
				// && binds tighter than ||, so each stream is accepted only when its own setting
				// is on.
				if ((settings.isReplaceOut() && stream.equals("System.out") || settings.isReplaceErr() && stream.equals("System.err"))
						&& (name.equals("println") || name.equals("print")) && node.getParent() instanceof ExpressionStatement
						&& getMethod(node) != null) {
					calls.add(node);
				}
				return true;
			}
		});
		// With no matching call the task changes nothing and does not declare the logger.
		if (calls.isEmpty()) {
			return;
		}
		for (MethodInvocation call : calls) {
			MethodDeclaration method = getMethod(call);
			CompilationUnit ast = (CompilationUnit) call.getRoot();
			TemplateContext context = new TemplateContext(((AbstractTypeDeclaration) method.getParent()).getName().getIdentifier(),
					ast.getPackage() == null ? null : ast.getPackage().getName().getFullyQualifiedName(),
					JavaSourceUtil.getSignature(method), method.getName().getIdentifier(), null, null, null,
					JavaSourceUtil.getParameters(method), null, null, null, null, null);
			StatementInfo info = new StatementInfo();
			info.setLevel(settings.getLevel());
			info.setMessage(getMessage(call));
			String statement = new StatementBuilder(profile).build(context, info);
			// The parent is the ExpressionStatement, so the edit also replaces the trailing
			// semicolon.
			ASTNode replaced = call.getParent();
			addEdit(processor, new ReplaceEdit(replaced.getStartPosition(), replaced.getLength(), statement));
		}
		processor.apply();
		declareLogger(processor, profile, profile);
	}

	/**
	 * @return the printed text, as the inside of a string literal
	 */
	private String getMessage(MethodInvocation call) {
		// A call without arguments, such as println(), gives an empty message.
		if (call.arguments().isEmpty()) {
			return "";
		}
		Expression argument = (Expression) call.arguments().get(0);
		if (argument instanceof StringLiteral) {
			String literal = ((StringLiteral) argument).getEscapedValue();
			// The escaped value keeps its quotes and escapes; cutting the first and last character
			// turns "Hi\n" into Hi\n, with the escape kept.
			return literal.substring(1, literal.length() - 1);
		}
		// Any other argument is spliced into the literal: x + 1 becomes " + x + 1 + ", so the
		// message closes the quote, adds the expression and reopens the quote.
		return "\" + " + argument + " + \"";
	}

	private static MethodDeclaration getMethod(ASTNode node) {
		// Walks up the tree to the nearest enclosing method; the result is null if that method's
		// parent is not a type declaration, as in an anonymous class.
		ASTNode method = node.getParent();
		while (method != null && !(method instanceof MethodDeclaration)) {
			method = method.getParent();
		}
		return method != null && method.getParent() instanceof AbstractTypeDeclaration ? (MethodDeclaration) method : null;
	}
}
