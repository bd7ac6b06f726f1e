/*
 * Rewrites logging code written for a source profile into the form a target profile defines, while
 * walking a Java syntax tree. For an if statement the source parser recognizes, only the log call
 * inside it is replaced by the target's level or position template. For a recognized logger call,
 * the message, user message and variables are pulled out with the source template, rebuilt with
 * the target builder and written back over the old statement. Every failure records only the first
 * exception in the inherited field. Every rewrite updates sourceOffset, and the shared replaced
 * flag reports whether anything changed.
 */
package app.task2;

import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.IfStatement;
import org.eclipse.jdt.core.dom.MethodInvocation;

import common.ast.CompilationUnitUtil;
import common.ast.JavaSourceUtil;
import de.midelor.exception.AbortException;
import de.midelor.exception.NoTemplateException;
import de.midelor.exception.TemplateException;
import de.midelor.log4e.exchange.Parser;
import de.midelor.log4e.exchange.ProfileExchange;
import de.midelor.log4e.i18n.Messages;
import de.midelor.log4e.position.PositionPreferences;
import de.midelor.log4e.position.PositionResolver;
import de.midelor.log4e.preferences.profile.Profile;
import de.midelor.log4e.status.StatusCollector;
import de.midelor.log4e.Warnings.Warning;
import de.midelor.log4e.template.LevelTemplates;
import de.midelor.log4e.template.StatementBuilder;
import de.midelor.log4e.template.StatementInfo;
import de.midelor.log4e.template.TemplateContext;
import de.midelor.util.StringUtil;
import visitor.AbstractVisitor;

public class ReplaceIfStatementVisitor extends AbstractVisitor {

	private static final Logger LOGGER = Logger.getLogger(ReplaceIfStatementVisitor.class);
	private Profile sourceProfile;
	private Profile targetProfile;
	private LevelTemplates levelTemplates;
	/**
	 * Accumulated across all visits by OR-ing, so once a replacement succeeds it stays true for
	 * the rest of the traversal.
	 */
	private boolean replaced = false;
	
	public ReplaceIfStatementVisitor(ProfileExchange exchange, int compUnitStart, StatusCollector status) {
		super(exchange, compUnitStart, status);
		
		this.sourceProfile = exchange.getSourceProfile();
		// Built from the source profile because it looks up the old statement's template by level
		// when a logger call has no position key.
		this.levelTemplates = new LevelTemplates(sourceProfile);
		this.targetProfile = exchange.getTargetProfile();
	}
	
	@Override
	public boolean visit(IfStatement ifStatement) {
		try {
			// A node that fails the check is skipped, but its children are still visited (true).
			// An AbortException stops descent into this subtree instead (false).
			if (!checkNode(ifStatement)) {
				return true;
			}
		} catch (AbortException e) {
			// Only the first failure is kept so that later ones cannot hide the original cause.
			if (exception == null) {
				exception = e;
			}
			return false;
		}
		
		// A non-null result means the if matches the source profile's guarded-log pattern.
		if (new Parser(sourceProfile).isIfStatement(ifStatement) != null) {
			// The call stands before the OR so it still runs when replaced is already true;
			// writing replaced first would short-circuit and skip the rewrite.
			replaced = replaceIfStatement(ifStatement) || replaced;
		}
		
		return true;
	}

	protected boolean replaceIfStatement(IfStatement ifStatement) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("replaceIfStatement(IfStatement ifStatement) - start"); //$NON-NLS-1$
		}
		
		Parser parser = new Parser(sourceProfile);
		MethodInvocation methodInvocation = parser.getMethodInvocation(ifStatement);
		
		// The replaced range is that of the inner method invocation, not the whole if statement.
		int statementStart = methodInvocation.getStartPosition();
		int statementLength = methodInvocation.getLength();
		String name = CompilationUnitUtil.getName(this.compilationUnit);
		
		// Indentation is taken from the if statement so the inserted template lines up with it.
		int indent = CompilationUnitUtil.getIndent(this.compilationUnit, ifStatement, tabWidth);
		// get position key and level
		String message = parser.getMessage(ifStatement);
		String level = parser.getLevel(ifStatement);
		StatementBuilder builder = new StatementBuilder(targetProfile);

		String template;
		// A level wins over a message; for example level "debug" selects the target's "debug"
		// template, and only without a level is the message used as a position key.
		if (StringUtil.isNotEmpty(level)) {
			template = builder.getLevelTemplate(level);
			if (StringUtil.isEmpty(template)) {
				if (exception == null) {
					exception = new NoTemplateException("The if<Level>Statements in "
							+ getTypeName()
							+ "."
							+ methodName
							+ "() couldn't be exchanged because no template statement is defined for the level " + level
							+ ". \n\n"
							+ Messages.getString("info.operation.aborted"));
				}
				return false;
			}
		}
		else {
			// Neither level nor message: nothing is changed and no exception is recorded, so the
			// traversal continues silently.
			if (!StringUtil.isNotEmpty(message)) {
				return false;
			}
			template = builder.getPositionTemplate(message);
			if (StringUtil.isEmpty(template)) {
				if (exception == null) {
					exception = new NoTemplateException("The if<Position>Statements in "
							+ getTypeName()
							+ "."
							+ methodName
							+ "() couldn't be exchanged because no template statement is defined for the current position. \n\n"
							+ Messages.getString("info.operation.aborted"));
				}
				return false;
			}
		}

		int positionLine = CompilationUnitUtil.getLineStart(this.compilationUnit, statementStart);
		// The returned offset replaces the shared sourceOffset so later edits account for this
		// one.
		sourceOffset = JavaSourceUtil.replace(this.compilationUnit, document, statementStart, positionLine, statementLength, template, getEditor(), indent, name, tabWidth);
		
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("replaceIfStatement(IfStatement ifStatement) - end"); //$NON-NLS-1$
		}
		return true;
	}

	@Override
	public boolean visit(MethodInvocation methodInvocation) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("visit(MethodInvocation methodInvocation) - start"); //$NON-NLS-1$
		}

		boolean visitResult;
		
		try {
			visitResult = checkNode(methodInvocation);
		} catch (AbortException e) {
			if (exception == null) {
				exception = e;
			}
			return false;
		}
		
		// A node that fails the check is skipped here, but the method still returns true so its
		// children are visited.
		if (!visitResult) {
			return true;
		}

		if (new Parser(sourceProfile).isMethod(methodInvocation)) {
			try {
				replaced = expandLogger(methodInvocation) || replaced;
			} catch (JavaModelException e) {
				visitResult = super.visit(methodInvocation);
				LOGGER.error("visit(MethodInvocation methodInvocation) - end", e); //$NON-NLS-1$
				return visitResult;
			}
		}

		visitResult = super.visit(methodInvocation);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("visit(MethodInvocation methodInvocation) - end"); //$NON-NLS-1$
		}
		return visitResult;
	}
	
	/**
	 * Exchanges the given logger statement with the statement built from the target profile.
	 * @param methodInvocation the logger statement
	 * @return true if the source was changed
	 * @throws JavaModelException
	 */
	protected boolean expandLogger(MethodInvocation methodInvocation) throws JavaModelException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("expandLogger(MethodInvocation methodInvocation) - start"); //$NON-NLS-1$
		}

		boolean success = false;

		Parser sourceParser = new Parser(sourceProfile);
		String loggerLevel = sourceParser.getLevel(methodInvocation);
		// The target parser is used only to look up keys; all reading of the existing statement
		// goes through the source parser.
		Parser targetParser = new Parser(targetProfile);
		PositionResolver positionResolver = new PositionResolver(sourceProfile);
		String positionKey = sourceParser.getPositionKey(methodInvocation);
		String positionName = positionResolver.getPosition(methodInvocation);
		PositionPreferences positionPreferences = PositionPreferences.forPosition(positionName);
		// Position is filled only for position-keyed statements, so level-based statements reach
		// StatementInfo with a null position.
		String position = null;
		if (StringUtil.isNotEmpty(positionKey)) {
			position = positionName;
		}
		
		// methodDeclaration, returnType, methodSignature and methodName are inherited state
		// describing the enclosing method, set during the traversal.
		String[][] parameters = JavaSourceUtil.getParameters(methodDeclaration);
		String returnTypeName = JavaSourceUtil.getTypeName(returnType);
		TemplateContext context = new TemplateContext(getTypeName(),
				getPackageName(),
				methodSignature,
				methodName,
				null, null, null, parameters, null, null, null, null, returnTypeName);
		
		IResource underlyingResource = null;
		String positionString = null;
		// The old statement's template comes from the profile string under the position key,
		// otherwise from the level. With neither, keyMap stays null: no rebuild happens, and only
		// the warning and return replacement below can run.
		if (StringUtil.isNotEmpty(positionKey)) {
			underlyingResource = this.compilationUnit.getUnderlyingResource();
			positionString = sourceProfile.getString(positionKey);
		}
		else if (StringUtil.isNotEmpty(loggerLevel)) {
			underlyingResource = this.compilationUnit.getUnderlyingResource();
			positionString = levelTemplates.getTemplate(loggerLevel);
		}

		Map keyMap = null;
		try {
			if (positionString != null) {
				// Matches the existing invocation against the source template to pull out
				// placeholder values such as ${message}, ${message_user} and ${variables}.
				keyMap = sourceParser.getVariables(methodInvocation, context, positionString, positionPreferences, status, underlyingResource);
			}
		}
		catch (TemplateException e) {
			String positionText;
			if (StringUtil.isNotEmpty(loggerLevel)) {
				positionText = "level " + loggerLevel;
			}
			else {
				positionText = "current position";
			}
			if (exception == null) {
				exception = new NoTemplateException("The logger statements in "
						+ getTypeName()
						+ "."
						+ methodName
						+ "() couldn't be exchanged because no template statement is defined for the " + positionText + ". \n\n"
						+ Messages.getString("info.operation.aborted"));
			}
			return false;
		}

		boolean validateMessage = false;
		boolean validateUserMessage = false;

		String message = null;
		String userMessage = null;
		
		if (StringUtil.isNotEmpty(keyMap)) {
			String messageValue = (String) keyMap.get("${message}");
			// The one-element array lets checkMessage replace the value in place while its boolean
			// result says whether the message passed.
			String messageTemp[] = {messageValue};

			validateMessage = checkMessage(messageTemp, targetParser.getKey("_MSG"), true);
			message = messageTemp[0];
			
			// user message
			String userMessageValue = (String) keyMap.get("${message_user}");
			String userMessageTemp[] = {userMessageValue};

			validateUserMessage = checkMessage(userMessageTemp, targetParser.getKey("_MSG_USER"), false);
			userMessage = userMessageTemp[0];
		}
		
		// Both flags stay false when keyMap is empty too, so the warning fires then as well; it
		// does not stop the rebuild.
		if (!validateMessage && !validateUserMessage) {
			status.add(new Warning("warn.operation.modify.missing_message", new String[]{methodInvocation.toString()}, null, this.compilationUnit.getUnderlyingResource(), methodInvocation));
		}
		if (StringUtil.isNotEmpty(keyMap)) {
			context.setVariables((String) keyMap.get("${variables}"));
		}
		
		String newReturnString = positionResolver.getReturnExpression();
		// At a method-return position with return replacement enabled, the return expression is
		// rewritten. The same condition triggers replaceReturn further down.
		if ("POSTION_METHOD_RETURN".equals(positionName) && positionPreferences.getBoolean("_RETURN_REPLACEMENT")) {
			newReturnString = context.getReturnReplacement(positionResolver.getReturnExpression(), returnType);
		}
		
		String className = CompilationUnitUtil.getName(this.compilationUnit);
		
		if (StringUtil.isNotEmpty(keyMap)) {
			String loggerName = JavaSourceUtil.toSourceString(JavaSourceUtil.getExpression(methodInvocation));
			if ("POSTION_METHOD_RETURN".equals(positionName) && positionPreferences.getBoolean("_RETURN_VALUE")) {
				// A key defined in the target profile for the return expression takes precedence
				// over the computed return string.
				String redefine = targetParser.getKey(positionResolver.getReturnExpression());
				if (StringUtil.isNotEmpty(redefine)) {
					context.setReturnValue(redefine);
				}
				else {
					context.setReturnValue(newReturnString);
				}
			}
			
			// Measured before any edit, because it fixes the range that replace overwrites and
			// that registerStatement records.
			int statementLength = CompilationUnitUtil.getStatementLength(this.compilationUnit, methodInvocation);
			registerStatement(methodInvocation, className, statementLength);

			// settings of the statement to build
			StatementInfo info = new StatementInfo();
			info.setMethodPosition(position);
			info.setMessage(message);
			info.setMessageUser(userMessage);
			info.setLevel(loggerLevel);
			// The built statement is not wrapped in an enabled-check guard; indentation is left at
			// zero here and in the replace call below.
			info.setEnabled(false);
			info.setLoggerName(loggerName);
			info.setGenerateParameterTypes(positionPreferences.getBoolean("_PARAMTYPES"));
			info.setGenerateParameterNames(positionPreferences.getBoolean("_PARAMNAMES"));
			info.setGenerateParameterValues(positionPreferences.getBoolean("_PARAMVALUES"));
			info.setIndent(0);
			info.setName(className);
			StatementBuilder builder = new StatementBuilder(targetProfile);

			String statement;
			try {
				// A TemplateException is reported like the one from getVariables above, naming the
				// level if there is one, otherwise the current position.
				statement = builder.build(context, info);
			} catch (TemplateException e) {
				String positionText;
				if (StringUtil.isNotEmpty(loggerLevel)) {
					positionText = "level " + loggerLevel;
				}
				else {
					positionText = "current position";
				}
				if (exception == null) {
					exception = new NoTemplateException("The logger statements in "
							+ getTypeName()
							+ "."
							+ methodName
							+ "() couldn't be exchanged because no template statement is defined for the " + positionText
							+ ". \n\n"
							+ Messages.getString("info.operation.aborted"));
				}
				return false;
			}
			
			int statementStart = methodInvocation.getStartPosition();
			int lineStart = CompilationUnitUtil.getLineStart(this.compilationUnit, statementStart);
			sourceOffset = JavaSourceUtil.replace(this.compilationUnit, document, statementStart, lineStart, statementLength, statement, getEditor(), 0, className, tabWidth);
			success = true;
			// Marks in shared state that parameter values were inserted, when the message holds
			// variables and parameter values are enabled for this position.
			if (builder.containsVariables(context.getMessage(), positionPreferences.getBoolean("_PARAMVALUES"))) {
				setParameterValuesUsed(true);
			}
		}
		
		// This runs whether or not the logger statement was rebuilt, and it sets success by
		// itself. It runs after that replacement, so its sourceOffset overwrites the one set there.
		if ("POSTION_METHOD_RETURN".equals(positionName) && positionPreferences.getBoolean("_RETURN_REPLACEMENT")) {
			int indent = CompilationUnitUtil.getIndent(this.compilationUnit, methodInvocation, tabWidth);
			sourceOffset = sourceParser.replaceReturn(this.compilationUnit, document, tabWidth, positionResolver.getReturnExpression(), newReturnString, returnType, indent, className, methodInvocation, getEditor());
			success = true;
		}
		
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("expandLogger(MethodInvocation methodInvocation) - end"); //$NON-NLS-1$
		}
		return success;
	}
	
	/**
	 * Returns true if an if statement or a logger statement was changed
	 * @return boolean replaced
	 */
	public boolean isReplaced() {
		return this.replaced;
	}

}
