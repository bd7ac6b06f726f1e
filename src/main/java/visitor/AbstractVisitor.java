package visitor;

import org.apache.log4j.Logger;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.AbstractTypeDeclaration;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.PackageDeclaration;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.texteditor.ITextEditor;

import ast.match.ReturnTypes;
import common.ast.JavaSourceUtil;
import de.midelor.exception.AbortException;
import de.midelor.log4e.exchange.ProfileExchange;
import de.midelor.log4e.i18n.Messages;
import de.midelor.log4e.status.StatusCollector;
import de.midelor.util.StringUtil;
import resolve.ResolveException;

/**
 * Visits a compilation unit to change its statements in a document: keeps the current package,
 * class and method, and the first failure.
 */
public abstract class AbstractVisitor extends ASTVisitor {

	private static final Logger LOG = Logger.getLogger(AbstractVisitor.class);

	protected final ProfileExchange exchange;

	protected ICompilationUnit compilationUnit;

	/** The unit's source, being changed. */
	protected IDocument document;

	/** The first failure; it stops the task after the visit. */
	protected AbortException exception;

	protected StatusCollector status;

	protected int tabWidth = 4;

	/** The shift of the document's offsets against the unit's source, by the edits so far. */
	protected int sourceOffset;

	protected String methodName;

	protected String methodSignature;

	protected MethodDeclaration methodDeclaration;

	protected Type returnType;

	private String typeName;

	private String packageName;

	private ITextEditor editor;

	private boolean parameterValuesUsed;

	/**
	 * @param compUnitStart the offset of the unit's source in the document
	 */
	public AbstractVisitor(ProfileExchange exchange, int compUnitStart, StatusCollector status) {
		this.exchange = exchange;
		this.sourceOffset = compUnitStart;
		this.status = status;
	}

	/**
	 * Sets the unit visited and the document its changes go to.
	 */
	public void setUnit(ICompilationUnit unit, IDocument document, ITextEditor editor, int tabWidth) {
		this.compilationUnit = unit;
		this.document = document;
		this.editor = editor;
		this.tabWidth = tabWidth;
	}

	@Override
	public boolean visit(PackageDeclaration node) {
		packageName = node.getName().getFullyQualifiedName();
		return true;
	}

	@Override
	public boolean visit(MethodDeclaration node) {
		setMethod(node);
		return true;
	}

	@Override
	public void endVisit(MethodDeclaration node) {
		ASTNode outer = node.getParent();
		while (outer != null && !(outer instanceof MethodDeclaration)) {
			outer = outer.getParent();
		}
		setMethod((MethodDeclaration) outer);
	}

	private void setMethod(MethodDeclaration method) {
		methodDeclaration = method;
		methodName = method == null ? null : method.getName().getIdentifier();
		methodSignature = method == null ? null : JavaSourceUtil.getSignature(method);
		returnType = null;
		if (method != null) {
			if (method.getParent() instanceof AbstractTypeDeclaration) {
				typeName = ((AbstractTypeDeclaration) method.getParent()).getName().getIdentifier();
			}
			try {
				returnType = ReturnTypes.getInstance().getResolver().resolveReturnType(method);
			} catch (ResolveException e) {
				LOG.debug(e.getMessage());
			}
		}
	}

	/**
	 * @return whether the node is to be changed: it stands in a method
	 * @throws AbortException when the node's source has syntax errors
	 */
	protected boolean checkNode(ASTNode node) throws AbortException {
		if ((node.getFlags() & ASTNode.MALFORMED) != 0) {
			int line = ((CompilationUnit) node.getRoot()).getLineNumber(node.getStartPosition());
			throw new AbortException(Messages.getString("error.malformed", new String[] { typeName, String.valueOf(line) })
					+ " " + Messages.getString("info.operation.aborted"));
		}
		return methodDeclaration != null;
	}

	/**
	 * Takes the fallback for an empty message when it is to be used.
	 *
	 * @return whether there is a message
	 */
	protected boolean checkMessage(String[] message, String fallback, boolean useFallback) {
		if (StringUtil.isEmpty(message[0]) && useFallback) {
			message[0] = fallback;
		}
		return StringUtil.isNotEmpty(message[0]);
	}

	/**
	 * Notes a statement that is rewritten.
	 */
	protected void registerStatement(ASTNode statement, String className, int length) {
		if (LOG.isDebugEnabled()) {
			LOG.debug("rewriting " + className + "." + methodName + ": " + statement + " (" + length + ")");
		}
	}

	public AbortException getException() {
		return exception;
	}

	public ITextEditor getEditor() {
		return editor;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getPackageName() {
		return packageName;
	}

	public boolean isParameterValuesUsed() {
		return parameterValuesUsed;
	}

	public void setParameterValuesUsed(boolean parameterValuesUsed) {
		this.parameterValuesUsed = parameterValuesUsed;
	}
}
