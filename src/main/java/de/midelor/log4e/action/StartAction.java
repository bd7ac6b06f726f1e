package de.midelor.log4e.action;

import de.midelor.log4e.core.Log4eRuntime;
import java.util.LinkedList;
import java.util.List;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.texteditor.ITextEditor;

public class StartAction {

    private List units;
    
    private Shell shell;
    
    /**
     * A null unit is still added, giving a one-element list.
     */
    public StartAction(ICompilationUnit unit, Shell parent) {
        List temp = new LinkedList();
        temp.add(unit);
        units = temp;
        if (parent != null) {
            shell = parent;
        } else {
            // Without a parent, a new top-level Shell is created.
            shell = new Shell();
        }
        instance = new ActionContext();

    }
    
    public StartAction(List list, Shell parent) {
        units = list;
        if (parent != null) {
            shell = parent;
        } else {
            shell = new Shell();
        }
        
        instance = new ActionContext();
    }

    
    public void start(String actionId, ITextEditor textEditor, ITextSelection selection) {
        if (logger.isInfoEnabled()) {
            logger.info("start(String actionId, ITextEditor textEditor, ITextSelection selection) - start");
        }

        if (logger.isInfoEnabled()) {
            logger.info("start(String actionId, ITextEditor textEditor, ITextSelection selection) - actionId=" + actionId);
        }
        
        // Runs outside the try, so its failures reach the caller, not handleError.
        initialize();
        try {
            if (Log4eRuntime.getInstance().isEnabled()) {
                try {
                    Log4eRuntime.getInstance().check();
                } catch (NoClassDefFoundError e) {
                    throw new Log4eExceptions.ActionException(e);
                }
            }

            // Without an explicit selection, take the editor's current one
            if (selection == null && textEditor != null) {
                // A provider returning another selection type fails this cast, and the exception
                // goes to handleError.
                selection = (ITextSelection) textEditor.getSelectionProvider().getSelection();
            }
            doStart(actionId, textEditor, selection);

        } catch (Exception ex) {
            handleError(ex, actionId, textEditor, selection);
        }
        if (logger.isInfoEnabled()) {
            logger.info("start(String actionId, ITextEditor textEditor, ITextSelection selection) - end");
        }
    }

}
