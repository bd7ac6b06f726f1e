package de.midelor.log4e.core;

import java.lang.reflect.Proxy;
import java.util.Map;

import org.eclipse.jdt.core.IBuffer;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.dom.AbstractTypeDeclaration;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.formatter.DefaultCodeFormatterConstants;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.TextEdit;
import org.eclipse.text.edits.TextEditGroup;
import org.eclipse.ui.texteditor.ITextEditor;

import de.midelor.log4e.status.StatusCollector;
import de.midelor.log4e.task.TaskSettings;
import support.text.EditUtil;

/**
 * An edit session over a compilation unit: edits are collected in {@link #rootEdit} and applied
 * to the unit's buffer.
 */
public class SourceProcessor {

	protected SourceUnit unit;

	protected IBuffer buffer;

	protected MultiTextEdit rootEdit = new MultiTextEdit();

	protected TextEdit lastEdit;

	protected TextEditGroup editGroup = new TextEditGroup("log4e");

	protected int formatOptions;

	protected TaskSettings settings;

	private Map<String, String> formatterOptions = DefaultCodeFormatterConstants.getEclipseDefaultSettings();

	private StatusCollector status = new StatusCollector();

	private ITextEditor editor;

	public SourceProcessor(SourceUnit unit, int formatOptions, TaskSettings settings) {
		this.unit = unit;
		this.buffer = unit.getBuffer();
		this.formatOptions = formatOptions;
		this.settings = settings;
	}

	/**
	 * @param icu the Java element of the buffer; null for source that is only previewed
	 * @param formatterOptions null for Eclipse's defaults
	 * @param status where warnings go; null for a new collector
	 */
	public static SourceProcessor create(IBuffer buffer, CompilationUnit ast, ICompilationUnit icu,
			Map<String, String> formatterOptions, StatusCollector status) {
		SourceProcessor processor = new SourceProcessor(
				new SourceUnit(buffer, ast, icu != null ? icu : previewUnit(buffer, ast)), 0, null);
		if (formatterOptions != null) {
			processor.formatterOptions = formatterOptions;
		}
		if (status != null) {
			processor.status = status;
		}
		return processor;
	}

	/**
	 * @return a unit of source that is only previewed: it has no file
	 */
	private static ICompilationUnit previewUnit(IBuffer buffer, CompilationUnit ast) {
		String name = ast.types().isEmpty() ? "Preview"
				: ((AbstractTypeDeclaration) ast.types().get(0)).getName().getIdentifier();
		return (ICompilationUnit) Proxy.newProxyInstance(SourceProcessor.class.getClassLoader(),
				new Class[] { ICompilationUnit.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getSource":
						return buffer.getContents();
					case "getBuffer":
						return buffer;
					case "getElementName":
						return name + ".java";
					default:
						return null;
					}
				});
	}

	public SourceUnit getUnit() {
		return unit;
	}

	public Map<String, String> getFormatterOptions() {
		return formatterOptions;
	}

	/**
	 * @return the formatter options edits are indented with
	 */
	public Map<String, String> getContext() {
		return formatterOptions;
	}

	public StatusCollector getStatus() {
		return status;
	}

	public ITextEditor getEditor() {
		return editor;
	}

	public void setEditor(ITextEditor editor) {
		this.editor = editor;
	}

	public int getTabWidth() {
		return Integer.parseInt(formatterOptions.get(DefaultCodeFormatterConstants.FORMATTER_TAB_SIZE));
	}

	/**
	 * @return one level of indentation
	 */
	public String getIndentUnit() {
		return EditUtil.getIndentUnit(formatterOptions);
	}

	public String getLineDelimiter() {
		return buffer.getContents().contains("\r\n") ? "\r\n" : "\n";
	}

	/**
	 * @return the white space that starts the line of the offset
	 */
	public String getIndent(int offset) {
		String text = buffer.getContents();
		int start = text.lastIndexOf('\n', offset - 1) + 1;
		int end = start;
		while (end < text.length() && (text.charAt(end) == ' ' || text.charAt(end) == '\t')) {
			end++;
		}
		return text.substring(start, end);
	}

	/**
	 * Applies the collected edits to the buffer and parses it again.
	 *
	 * @return the applied edits, their regions now in the changed text
	 */
	public MultiTextEdit apply() {
		MultiTextEdit applied = rootEdit;
		rootEdit = new MultiTextEdit();
		if (!applied.hasChildren()) {
			return applied;
		}
		Document document = new Document(buffer.getContents());
		try {
			applied.apply(document);
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		}
		buffer.setContents(document.get());
		unit.reparse();
		return applied;
	}
}
