package support.text;

import java.util.Map;

import org.eclipse.jdt.core.IBuffer;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.formatter.DefaultCodeFormatterConstants;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.ReplaceEdit;
import org.eclipse.text.edits.TextEdit;
import org.eclipse.text.edits.TextEditGroup;

import de.midelor.util.StringUtil;

/**
 * Text edits of a buffer.
 */
public class EditUtil {

	/**
	 * Replaces a line's text, keeping the line's indentation.
	 *
	 * @param context the formatter options
	 * @param indent levels of indentation added to the line's own
	 * @param tag appended to the text after a blank, unless empty
	 * @return the edit, added to the root edit and the group
	 */
	public static TextEdit createEdit(IBuffer buffer, MultiTextEdit rootEdit, int start, int length, String text,
			Map<String, String> context, int indent, String tag, TextEditGroup editGroup) {
		String line = buffer.getText(start, length);
		String prefix = line.substring(0, line.length() - line.stripLeading().length());
		String newText = prefix + getIndentUnit(context).repeat(indent) + text
				+ (StringUtil.isEmpty(tag) ? "" : " " + tag);
		TextEdit edit = new ReplaceEdit(start, length, newText);
		rootEdit.addChild(edit);
		editGroup.addTextEdit(edit);
		return edit;
	}

	/**
	 * @return one level of indentation as the formatter options have it
	 */
	public static String getIndentUnit(Map<String, String> options) {
		if (JavaCore.TAB.equals(options.get(DefaultCodeFormatterConstants.FORMATTER_TAB_CHAR))) {
			return "\t";
		}
		return " ".repeat(Integer.parseInt(options.get(DefaultCodeFormatterConstants.FORMATTER_INDENTATION_SIZE)));
	}
}
