package de.midelor.log4e.template;

import org.eclipse.jdt.core.dom.Type;

/**
 * Where a statement is written: the class, the method and its parameters, and the values the
 * templates are filled with.
 */
public class TemplateContext {

	private final String typeName;

	private final String packageName;

	private final String methodName;

	private final String[][] parameters;

	private String returnValue;

	private String variables;

	private String message;

	/**
	 * The method's signature, declared return type, super class, fields, exceptions, local
	 * variables, exception name and return type's name are not used by the templates.
	 *
	 * @param parameters the method's parameters, as pairs of type and name
	 * @param returnValue the expression the method returns
	 */
	public TemplateContext(String typeName, String packageName, String methodSignature, String methodName,
			String declaredReturnType, String superClassName, String[][] fields, String[][] parameters,
			String[][] exceptions, String returnValue, String[][] localVariables, String exceptionName,
			String returnTypeName) {
		this.typeName = typeName;
		this.packageName = packageName;
		this.methodName = methodName;
		this.parameters = parameters;
		this.returnValue = returnValue;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getMethodName() {
		return methodName;
	}

	public String[][] getParameters() {
		return parameters;
	}

	public String getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(String returnValue) {
		this.returnValue = returnValue;
	}

	/**
	 * @return the further arguments of the logger call, such as ", e"
	 */
	public String getVariables() {
		return variables;
	}

	public void setVariables(String variables) {
		this.variables = variables;
	}

	/**
	 * @return the statement last built in this context
	 */
	public String getMessage() {
		return message;
	}

	void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return what a statement logs of the returned expression: the expression itself when it is a
	 *         name or a literal, null when logging it would compute it twice or the method
	 *         returns nothing
	 */
	public String getReturnReplacement(String expression, Type returnType) {
		if (expression == null || returnType == null || "void".equals(returnType.toString())) {
			return null;
		}
		return expression.matches("[\\w.]+|\"[^\"]*\"") ? expression : null;
	}
}
