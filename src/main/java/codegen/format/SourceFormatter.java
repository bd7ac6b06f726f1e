package codegen.format;

import java.util.Map;

import org.eclipse.jdt.core.ToolFactory;
import org.eclipse.jdt.core.formatter.CodeFormatter;
import org.eclipse.jdt.core.formatter.DefaultCodeFormatterConstants;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.text.edits.TextEdit;

import ast.AstService;

/**
 * Formats Java source with JDT's code formatter.
 */
public class SourceFormatter {

	/**
	 * @param options the formatter options; null for Eclipse's defaults
	 * @return the formatted source, or the source as it is when it can't be formatted
	 */
	public static String format(String source, int indent, String lineSeparator, Map<String, String> options) {
		Map<String, String> settings = DefaultCodeFormatterConstants.getEclipseDefaultSettings();
		settings.putAll(AstService.getOptions());
		if (options != null) {
			settings.putAll(options);
		}
		TextEdit edit = ToolFactory.createCodeFormatter(settings).format(CodeFormatter.K_COMPILATION_UNIT, source, 0,
				source.length(), indent, lineSeparator);
		if (edit == null) {
			return source;
		}
		IDocument document = new Document(source);
		try {
			edit.apply(document);
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		}
		return document.get();
	}
}
