package de.midelor.log4e.core;

import org.eclipse.jdt.core.IBuffer;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.dom.CompilationUnit;

import ast.AstService;

/**
 * A compilation unit being changed: its buffer, the buffer's AST and the Java element.
 */
public class SourceUnit {

	private final IBuffer buffer;

	private final ICompilationUnit unit;

	private CompilationUnit ast;

	public SourceUnit(IBuffer buffer, CompilationUnit ast, ICompilationUnit unit) {
		this.buffer = buffer;
		this.ast = ast;
		this.unit = unit;
	}

	public IBuffer getBuffer() {
		return buffer;
	}

	public CompilationUnit getAst() {
		return ast;
	}

	public ICompilationUnit getUnit() {
		return unit;
	}

	/**
	 * Parses the buffer again, after it was changed.
	 */
	public void reparse() {
		ast = AstService.getDefault().getParser().parse(buffer.getCharacters(), null);
	}
}
