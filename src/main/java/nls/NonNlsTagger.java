/*
 * Adds two helpers to a source processor: one replaces an empty, null or empty-quoted expression
 * with a quoted tag and returns an error flag; the other, after user confirmation and with
 * ADD_NON_NLS enabled, edits the line holding an AST node using its text without NON-NLS markers.
 */
package nls;

import de.midelor.log4e.task.TaskSettings;
import de.midelor.util.StringUtil;

import support.text.EditUtil;
import support.text.PositionUtil;

import org.eclipse.jdt.core.dom.ASTNode;

public class NonNlsTagger
        extends de.midelor.log4e.core.SourceProcessor {

    public NonNlsTagger(de.midelor.log4e.core.SourceUnit unit, int formatOptions, TaskSettings settings) {
        super(unit, formatOptions, settings);
    }

    /**
     * expr is a one-element in/out array. For example, {"null"} with tag X becomes {"\"X\""} and
     * returns true, while {""} returns true only if the tag is empty and error is set.
     */
    protected boolean quote(String[] expr, String nonNlsTag, boolean error) {
        String myExpr = expr[0];
        boolean err = StringUtil.isNotEmpty(myExpr);
        if (StringUtil.isEmpty(myExpr) || "null".equals(myExpr) || "\"\"".equals(myExpr)) {
            if (StringUtil.isEmpty(nonNlsTag) && error) {
                err = true;
            }
            if (StringUtil.isNotEmpty(nonNlsTag)) {
                myExpr = "\"" + nonNlsTag + "\"";
            }
        }
        expr[0] = myExpr;
        return err;
    }

    public void tagNonNls(ASTNode msg, String tag, int offset) {
        if (de.midelor.log4e.ui.UserPrompts.getDefault().confirm("message.ui.warning2")
                && de.midelor.log4e.preferences.Preferences.getInstance().getBoolean("ADD_NON_NLS")) {
            int[] line = PositionUtil.getPositions(this.buffer, msg.getStartPosition() + offset);
            // A negative start means no line was found, so no edit is made.
            if (line[0] >= 0) {
                // line text without any existing NON-NLS markers
                String lineText = this.buffer.getText(line[0], line[1]).replaceAll("//\\$NON-NLS-\\d+\\$", "").trim();
                this.lastEdit = EditUtil.createEdit(this.buffer, this.rootEdit, line[0], line[1], lineText,
                        this.getContext(), 0, tag, this.editGroup);
            }
        }
    }
}
