/*
 * Builds log statements from the active profile for each method with a body and inserts them into
 * the unit's source. The insertions are collected by offset in the sorted inserts map, turned into
 * InsertEdits and applied by the processor in one step. Afterwards the first arguments of the
 * inserted logger calls may get a NON-NLS tag, and the logger is declared. With a position in the
 * settings, one statement goes at the start of the line holding the settings' offset. Otherwise
 * each method gets its start, catch, return and end statements.
 */
package insert;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.AbstractTypeDeclaration;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.CatchClause;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.ConstructorInvocation;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.PrimitiveType;
import org.eclipse.jdt.core.dom.ReturnStatement;
import org.eclipse.jdt.core.dom.Statement;
import org.eclipse.jdt.core.dom.SuperConstructorInvocation;
import org.eclipse.jdt.core.dom.ThrowStatement;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.text.edits.InsertEdit;
import org.eclipse.text.edits.TextEdit;

import common.ast.JavaSourceUtil;
import de.midelor.exception.BaseException;
import de.midelor.exception.TemplateException;
import de.midelor.log4e.core.SourceProcessor;
import de.midelor.log4e.core.Task;
import de.midelor.log4e.exchange.Parser;
import de.midelor.log4e.position.MethodPosition;
import de.midelor.log4e.position.PositionPreferences;
import de.midelor.log4e.preferences.Preferences;
import de.midelor.log4e.preferences.profile.Profile;
import de.midelor.log4e.task.TaskSettings;
import de.midelor.log4e.template.StatementBuilder;
import de.midelor.log4e.template.StatementInfo;
import de.midelor.log4e.template.TemplateContext;
import nls.NonNlsTagger;

/**
 * Declares the logger where the class lacks it and inserts the active profile's statements at the
 * enabled positions of each method; or, with one position in the settings, that position's
 * statement at the settings' offset.
 */
public class InsertTask extends Task {

	public static final String NON_NLS_TAG = "//$NON-NLS-1$";

	/**
	 * Set by execute and read by the helpers, so the helpers work only during execute.
	 */
	private Profile profile;

	private SourceProcessor processor;

	/** The text to insert, by offset. */
	private final Map<Integer, String> inserts = new TreeMap<>();

	public InsertTask(int index, TaskSettings settings) {
		super(index, settings);
	}

	@Override
	public void execute(SourceProcessor processor) throws InterruptedException, BaseException {
		this.processor = processor;
		profile = Preferences.getInstance().getActiveProfile();
		CompilationUnit ast = processor.getUnit().getAst();
		// getMethods includes the methods of nested and local classes; methods without a body,
		// such as abstract ones, are skipped.
		for (MethodDeclaration method : getMethods(ast)) {
			if (method.getBody() != null) {
				insertStatements(method);
			}
		}
		// The TreeMap yields its entries in ascending offset order, so the edits are added in
		// source order.
		for (Map.Entry<Integer, String> insert : inserts.entrySet()) {
			addEdit(processor, new InsertEdit(insert.getKey(), insert.getValue()));
		}
		// The children of the applied edit are the inserts; tagNonNls uses them to find the calls
		// that lie in inserted text.
		TextEdit[] inserted = processor.apply().getChildren();
		if (Preferences.getInstance().getBoolean("ADD_NON_NLS")) {
			tagNonNls(inserted);
		}
		// This runs after the edits are applied, so the declaration goes into the changed unit.
		declareLogger(processor, profile, profile);
	}

	private void insertStatements(MethodDeclaration method) throws TemplateException {
		Block body = method.getBody();
		if (settings.getPosition() != null) {
			int offset = settings.getOffset();
			// The offset must lie strictly inside the body's braces: a body at 100 with length 50
			// accepts offsets 101 to 149.
			if (offset > body.getStartPosition() && offset < body.getStartPosition() + body.getLength()) {
				// Finds the start of the offset's line: in "a\n  b" with offset 4,
				// lastIndexOf('\n', 3) is 1, which gives 2. On the first line the result is 0.
				int lineStart = processor.getUnit().getBuffer().getContents().lastIndexOf('\n', offset - 1) + 1;
				CatchClause clause = null;
				// Clauses are visited outer first, so the last one that contains the offset is the
				// innermost one.
				for (CatchClause candidate : getCatchClauses(method)) {
					Block block = candidate.getBody();
					if (offset > block.getStartPosition() && offset < block.getStartPosition() + block.getLength()) {
						clause = candidate;
					}
				}
				// The statement ends with a line delimiter, so the line that held the offset
				// follows it on its own line.
				String indent = processor.getIndent(offset);
				inserts.put(lineStart, indent + build(method, PositionPreferences.forPosition(settings.getPosition()),
						clause, indent) + processor.getLineDelimiter());
			}
			// Single-position mode ends here whether or not the offset was inside this method.
			return;
		}
		List<?> statements = body.statements();
		// As used below, index 0 is the start, 1 a catch with statements, 2 an empty catch, 3
		// before a return and 4 the end.
		MethodPosition[] positions = MethodPosition.all();
		// a constructor's start is after its call of another constructor
		boolean delegates = !statements.isEmpty() && (statements.get(0) instanceof ConstructorInvocation
				|| statements.get(0) instanceof SuperConstructorInvocation);
		// Index 1 puts the start statement after a leading this(...) or super(...) call.
		insert(method, positions[0], null, body, delegates ? 1 : 0);
		for (CatchClause clause : getCatchClauses(method)) {
			insert(method, clause.getBody().statements().isEmpty() ? positions[2] : positions[1], clause, clause.getBody(), 0);
		}
		for (ReturnStatement statement : getReturnStatements(method)) {
			// getReturnStatements keeps only returns whose parent is a Block, so this cast holds.
			Block block = (Block) statement.getParent();
			// Inserting at the return's own index puts the statement just before it.
			insert(method, positions[3], null, block, block.statements().indexOf(statement));
		}
		// && binds tighter than ||, so this is true for a constructor or for a void return type.
		boolean returnsNothing = method.isConstructor() || method.getReturnType2() instanceof PrimitiveType
				&& ((PrimitiveType) method.getReturnType2()).getPrimitiveTypeCode() == PrimitiveType.VOID;
		Object last = statements.isEmpty() ? null : statements.get(statements.size() - 1);
		// No end statement follows a last return or throw; index size places it after the last
		// statement.
		if (returnsNothing && !(last instanceof ReturnStatement) && !(last instanceof ThrowStatement)) {
			insert(method, positions[4], null, body, statements.size());
		}
	}

	/**
	 * Inserts the position's statement, when it is enabled, before the block's statement of the
	 * index.
	 */
	private void insert(MethodDeclaration method, MethodPosition position, CatchClause clause, Block block, int index)
			throws TemplateException {
		// Only positions enabled for their level get a statement.
		if (position.isValid(position.getLevel().toLowerCase())) {
			// Index 0 means just after the opening brace; otherwise the offset is the end of the
			// statement before the index, so index 2 means after the second statement.
			int offset = index == 0 ? block.getStartPosition() + 1 : end((Statement) block.statements().get(index - 1));
			// One indent unit deeper than the indent at the block's opening brace.
			String indent = processor.getIndent(block.getStartPosition()) + processor.getIndentUnit();
			// Two statements can fall on the same offset. In an empty void body, the start
			// statement (index 0) and the end statement (index size = 0) both go just after the
			// brace, so merge appends the end text to the start text. Each part begins with a line
			// delimiter, so they stay on separate lines.
			inserts.merge(offset, processor.getLineDelimiter() + indent + build(method, position, clause, indent),
					String::concat);
		}
	}

	private int end(ASTNode node) {
		// The end offset is exclusive, one past the node's last character.
		return node.getStartPosition() + node.getLength();
	}

	private String build(MethodDeclaration method, PositionPreferences preferences, CatchClause clause, String indent)
			throws TemplateException {
		// Throws ClassCastException if the preferences are not a MethodPosition.
		MethodPosition position = (MethodPosition) preferences;
		String level = position.getLevel();
		// getMethods collects only the methods of type declarations, so the parent is always a
		// type.
		AbstractTypeDeclaration type = (AbstractTypeDeclaration) method.getParent();
		CompilationUnit ast = (CompilationUnit) method.getRoot();
		TemplateContext context = new TemplateContext(type.getName().getIdentifier(),
				ast.getPackage() == null ? null : ast.getPackage().getName().getFullyQualifiedName(),
				JavaSourceUtil.getSignature(method), method.getName().getIdentifier(), null, null, null,
				JavaSourceUtil.getParameters(method), null, null, null, null,
				JavaSourceUtil.getTypeName(method.getReturnType2()));
		StatementInfo info = new StatementInfo();
		info.setMethodPosition(position.getPosition());
		info.setLevel(level);
		info.setMessage(position.describe(level.toLowerCase()));
		// Enabled when the profile's boolean CHECK_ plus the level, for example CHECK_DEBUG, is
		// set.
		info.setEnabled(profile.getBoolean("CHECK_" + level));
		// The name of the caught exception variable, or null outside a catch clause.
		info.setException(clause == null ? null : clause.getException().getName().getIdentifier());
		info.setGenerateParameterTypes(position.getBoolean("_PARAMTYPES"));
		info.setGenerateParameterNames(position.getBoolean("_PARAMNAMES"));
		info.setGenerateParameterValues(position.getBoolean("_PARAMVALUES"));
		info.setLineDelim(processor.getLineDelimiter());
		info.setName(type.getName().getIdentifier());
		String statement = new StatementBuilder(profile).build(context, info);
		// Every line delimiter inside a multi-line statement gets the indent after it, so the
		// following lines line up with the first; callers add the first line's indent.
		return statement.replace(processor.getLineDelimiter(), processor.getLineDelimiter() + indent);
	}

	/**
	 * Tags the message of each logger statement in the inserted text.
	 */
	private void tagNonNls(TextEdit[] inserted) {
		// Each matching first argument is registered with the tagger, which changes the source
		// only in apply.
		NonNlsTagger tagger = new NonNlsTagger(processor.getUnit(), 0, settings);
		Parser parser = new Parser(profile);
		processor.getUnit().getAst().accept(new ASTVisitor() {
			@Override
			public boolean visit(MethodInvocation node) {
				for (TextEdit edit : inserted) {
					// Covering a zero-length edit at the call's start means the call begins inside
					// inserted text; parser.isMethod decides whether the call is a logger call.
					if (parser.isMethod(node) && !node.arguments().isEmpty() && edit.covers(new InsertEdit(node.getStartPosition(), ""))) {
						tagger.tagNonNls((ASTNode) node.arguments().get(0), NON_NLS_TAG, 0);
					}
				}
				return true;
			}
		});
		tagger.apply();
	}

	/**
	 * Visiting goes on into types, so nested and local classes are included; anonymous classes and
	 * enums are not TypeDeclarations.
	 */
	private static List<MethodDeclaration> getMethods(CompilationUnit ast) {
		List<MethodDeclaration> methods = new ArrayList<>();
		ast.accept(new ASTVisitor() {
			@Override
			public boolean visit(TypeDeclaration node) {
				methods.addAll(List.of(node.getMethods()));
				return true;
			}
		});
		return methods;
	}

	/**
	 * MethodVisitor leaves out the catch clauses of nested classes and lambdas, but it finds
	 * clauses nested in other try statements.
	 */
	private static List<CatchClause> getCatchClauses(MethodDeclaration method) {
		List<CatchClause> clauses = new ArrayList<>();
		method.getBody().accept(new MethodVisitor() {
			@Override
			public boolean visit(CatchClause node) {
				clauses.add(node);
				return true;
			}
		});
		return clauses;
	}

	private static List<ReturnStatement> getReturnStatements(MethodDeclaration method) {
		List<ReturnStatement> statements = new ArrayList<>();
		method.getBody().accept(new MethodVisitor() {
			@Override
			public boolean visit(ReturnStatement node) {
				// Returns under a non-block parent, such as an if without braces, are left out
				// because nothing can be inserted before them in a block.
				if (node.getParent() instanceof Block) {
					statements.add(node);
				}
				return true;
			}
		});
		return statements;
	}

	/**
	 * Visits a method's body, not the classes and lambdas in it.
	 */
	private static class MethodVisitor extends ASTVisitor {

		/**
		 * Returning false skips the node's children, so the helpers see only code that runs in the
		 * method itself.
		 */
		@Override
		public boolean visit(TypeDeclaration node) {
			return false;
		}

		@Override
		public boolean visit(org.eclipse.jdt.core.dom.AnonymousClassDeclaration node) {
			return false;
		}

		@Override
		public boolean visit(org.eclipse.jdt.core.dom.LambdaExpression node) {
			return false;
		}
	}
}
