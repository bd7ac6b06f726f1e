package de.midelor.log4e.exchange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.IfStatement;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.ReturnStatement;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.Statement;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.texteditor.ITextEditor;

import ast.AstService;
import common.ast.CompilationUnitUtil;
import common.ast.JavaSourceUtil;
import de.midelor.exception.TemplateException;
import de.midelor.log4e.position.PositionPreferences;
import de.midelor.log4e.position.PositionResolver;
import de.midelor.log4e.preferences.profile.Profile;
import de.midelor.log4e.status.StatusCollector;
import de.midelor.log4e.template.StatementBuilder;
import de.midelor.log4e.template.TemplateContext;

/**
 * Recognises a profile's logger statements and their level checks in source, and reads them
 * back against the profile's templates.
 */
public class Parser {

	private final Profile profile;

	public Parser(Profile profile) {
		this.profile = profile;
	}

	/**
	 * @return the condition of the if statement when it is a check of the profile's logger, such as
	 *         logger.isDebugEnabled(), else null
	 */
	public MethodInvocation isIfStatement(IfStatement statement) {
		if (statement.getExpression() instanceof MethodInvocation) {
			MethodInvocation check = (MethodInvocation) statement.getExpression();
			String name = check.getName().getIdentifier();
			if (isLogger(check.getExpression()) && name.startsWith("is") && name.endsWith("Enabled")) {
				return check;
			}
		}
		return null;
	}

	public MethodInvocation getMethodInvocation(IfStatement statement) {
		return isIfStatement(statement);
	}

	/**
	 * @return the level the if statement checks, null when it is no level check of the profile
	 */
	public String getLevel(IfStatement statement) {
		MethodInvocation check = isIfStatement(statement);
		for (String level : getLevels()) {
			String template = profile.getString("ENABLED_" + level);
			if (check != null && template != null && match(check, template) != null) {
				return level;
			}
		}
		return null;
	}

	/**
	 * @return the if statement's check as source
	 */
	public String getMessage(IfStatement statement) {
		return JavaSourceUtil.toSourceString(isIfStatement(statement));
	}

	/**
	 * @return whether the node is a call of a level method of the profile's logger
	 */
	public boolean isMethod(ASTNode node) {
		return node instanceof MethodInvocation && isLogger(((MethodInvocation) node).getExpression())
				&& getLevel((MethodInvocation) node) != null;
	}

	/**
	 * @return the level of the logger method called, or null
	 */
	public String getLevel(MethodInvocation invocation) {
		String level = invocation.getName().getIdentifier().toUpperCase();
		return getLevels().contains(level) ? level : null;
	}

	/**
	 * @return the key of the template the profile has for the statement's position, when the
	 *         statement is written with it; else null
	 */
	public String getPositionKey(ASTNode node) {
		String position = new PositionResolver(profile).getPosition((MethodInvocation) node);
		String key = PositionPreferences.forPosition(position).getKey() + "_TEMPLATE";
		String template = profile.getString(key);
		return template != null && match(node, template) != null ? key : null;
	}

	/**
	 * @return the profile's setting of the key, or null
	 */
	public String getKey(String key) {
		return key == null ? null : profile.getString(key);
	}

	/**
	 * @return the template's variables, by "${name}", as the statement has them; none when the
	 *         statement is not written with the template
	 * @throws TemplateException when there is no template
	 */
	public Map getVariables(MethodInvocation invocation, TemplateContext context, String template,
			PositionPreferences preferences, StatusCollector status, IResource resource) throws TemplateException {
		if (template == null) {
			throw new TemplateException("No template for " + invocation);
		}
		Map<String, String> values = match(invocation, template);
		return values != null ? values : new HashMap<>();
	}

	/**
	 * Writes the replacement for the expression the statement's method returns.
	 *
	 * @return the shift of the document's offsets against the source's
	 */
	public int replaceReturn(ICompilationUnit unit, IDocument document, int tabWidth, String expression,
			String replacement, Type returnType, int indent, String className, MethodInvocation invocation,
			ITextEditor editor) {
		ASTNode statement = invocation;
		while (!(statement instanceof Statement)) {
			statement = statement.getParent();
		}
		List<?> statements = ((org.eclipse.jdt.core.dom.Block) statement.getParent()).statements();
		Expression returned = ((ReturnStatement) statements.get(statements.indexOf(statement) + 1)).getExpression();
		if (replacement == null || returned == null || replacement.equals(expression)) {
			return document.getLength() - CompilationUnitUtil.getSource(unit).length();
		}
		return JavaSourceUtil.replace(unit, document, returned.getStartPosition(),
				CompilationUnitUtil.getLineStart(unit, returned.getStartPosition()), returned.getLength(), replacement,
				editor, indent, className, tabWidth);
	}

	private List<String> getLevels() {
		return Arrays.asList(profile.getString("LEVELS").split(","));
	}

	private boolean isLogger(Expression expression) {
		return expression instanceof SimpleName
				&& ((SimpleName) expression).getIdentifier().equals(profile.getString("LOGGER"));
	}

	/**
	 * @return the template's variables as the node's source has them, or null when it doesn't
	 *         match the template
	 */
	private Map<String, String> match(ASTNode node, String template) {
		String text = template.endsWith(";") ? template.substring(0, template.length() - 1) : template;
		Matcher variable = StatementBuilder.VARIABLE.matcher(text);
		StringBuilder regex = new StringBuilder();
		List<String> names = new ArrayList<>();
		int last = 0;
		while (variable.find()) {
			regex.append(Pattern.quote(text.substring(last, variable.start())));
			regex.append("logger".equals(variable.group(1)) ? "([\\w.]+)" : "(.*?)");
			names.add(variable.group());
			last = variable.end();
		}
		regex.append(Pattern.quote(text.substring(last)));
		Matcher source = Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(AstService.getSource(node));
		if (!source.matches()) {
			return null;
		}
		Map<String, String> values = new HashMap<>();
		for (int i = 0; i < names.size(); i++) {
			values.putIfAbsent(names.get(i), source.group(i + 1));
		}
		return values;
	}
}
