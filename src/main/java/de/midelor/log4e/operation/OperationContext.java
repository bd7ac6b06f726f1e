package de.midelor.log4e.operation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.core.IBuffer;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.ui.texteditor.ITextEditor;

import ast.AstService;
import de.midelor.log4e.core.SourceProcessor;
import de.midelor.log4e.core.SourceUnit;
import de.midelor.log4e.core.Task;
import de.midelor.log4e.status.StatusCollector;

/**
 * What an action's operations run with: the action's units, the editor, the warnings, and the
 * units' texts before they were changed.
 */
public class OperationContext {

	private List units = new ArrayList();

	private ITextEditor editor;

	private final StatusCollector status = new StatusCollector();

	private final Map<ICompilationUnit, String> originals = new LinkedHashMap<>();

	/**
	 * Runs the task on the buffer of the unit of the index.
	 */
	public void run(int index, Task task) throws Exception {
		ICompilationUnit unit = (ICompilationUnit) units.get(index);
		IBuffer buffer = unit.getBuffer();
		originals.putIfAbsent(unit, buffer.getContents());
		run(new SourceUnit(buffer, AstService.getDefault().getParser().parse(buffer.getCharacters(), null), unit), task);
	}

	/**
	 * Runs the task on a unit that is parsed already.
	 */
	public void run(SourceUnit unit, Task task) throws Exception {
		SourceProcessor processor = SourceProcessor.create(unit.getBuffer(), unit.getAst(), unit.getUnit(), null, status);
		processor.setEditor(editor);
		task.execute(processor);
	}

	/**
	 * Gives the changed units back their texts.
	 */
	public void restore() {
		originals.forEach((unit, text) -> {
			try {
				unit.getBuffer().setContents(text);
			} catch (org.eclipse.jdt.core.JavaModelException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/**
	 * @return the changed units, with their texts before
	 */
	public Map<ICompilationUnit, String> getOriginals() {
		return originals;
	}

	public void setUnits(List units) {
		this.units = units;
	}

	public void setEditor(ITextEditor editor) {
		this.editor = editor;
	}

	public StatusCollector getStatus() {
		return status;
	}
}
