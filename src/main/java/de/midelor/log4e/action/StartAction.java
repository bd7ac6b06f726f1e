/*
 * Runs one of the plug-in's actions on compilation units, as named by an action id. start checks
 * the runtime, takes the editor's selection when none is given, and hands on to doStart; any
 * exception restores the shared OperationContext before it is reported. doStart has the user save
 * modified units, stops on syntax errors in any saved unit, and asks for counts or a profile where
 * needed. It then runs the operations of each unit's steps against that one context. Last, the
 * user either keeps the changes, which are re-checked for syntax errors, or has them undone.
 */
package de.midelor.log4e.action;

import de.midelor.log4e.core.Log4eRuntime;
import java.util.LinkedList;
import java.util.List;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.texteditor.ITextEditor;

import app.dialog.OperationSubstitutionDialog;
import app.task.InsertVariableTask;
import app.task.InsertionTask;
import app.task2.ReapplicationOperation;
import app.task2.ReapplicationTaskDialog;
import app.ui.dialog.TaskPreparationDialog;
import ast.AstService;
import de.midelor.log4e.LoggerPlugin;
import de.midelor.log4e.Warnings;
import de.midelor.log4e.actions.ExceptionHandler;
import de.midelor.log4e.core.WarningsDialog;
import de.midelor.log4e.exchange.ExchangeTask;
import de.midelor.log4e.i18n.Messages;
import de.midelor.log4e.operation.OperationBase;
import de.midelor.log4e.operation.OperationContext;
import de.midelor.log4e.operation.OperationSource;
import de.midelor.log4e.preferences.Preferences;
import de.midelor.log4e.preferences.profile.Profile;
import de.midelor.log4e.problem.Problem;
import de.midelor.log4e.task.TaskSettings;
import de.midelor.log4e.ui.WarningConfirmation;
import de.midelor.log4e.ui.dialogs.WarningDialog;
import java.util.ArrayList;
import java.util.Map;
import modify.ModifyTask;
import operation.task.TaskDeclarationPage;
import org.eclipse.jdt.core.compiler.IProblem;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.dialogs.ListDialog;
import task.InsertionPositionDialog;
import util.ConfirmSaveModifiedResourcesUtil;

/**
 * Runs an action of the plug-in on compilation units: the runtime check, the saving of modified
 * files, the action's steps on each unit, the confirmation of warnings before the changes are kept
 * and the warnings after.
 */
public class StartAction extends ExceptionHandler {

    /**
     * Action ids that getSteps matches; any other id makes getSteps throw
     * IllegalArgumentException, which start catches and passes to handleError.
     */
    public static final String INSERT = "de.midelor.log4e.insert";
    public static final String DECLARE = "de.midelor.log4e.declare";
    public static final String POSITION = "de.midelor.log4e.position";
    public static final String REAPPLY = "de.midelor.log4e.reapply";
    public static final String SUBSTITUTE = "de.midelor.log4e.substitute";
    public static final String EXCHANGE = "de.midelor.log4e.exchange";

    /**
     * Raw list of the units given at construction; only the list returned by the save confirmation
     * is walked after that.
     */
    private List units;
    
    /**
     * Shared by every step of every unit; it gathers the changed units' originals and the warning
     * status, and restore is called on cancel and on failure.
     */
    private OperationContext context;
    
    /**
     * Wraps the single unit in a list; without a parent shell a new Shell is made for the
     * inherited shell field.
     */
    public StartAction(ICompilationUnit unit, Shell parent) {
        units = new LinkedList();
        units.add(unit);
        if (parent != null) {
            shell = parent;
        } else {
            shell = new Shell();
        }
        context = new OperationContext();

    }
    
    /**
     * Keeps the given list itself rather than a copy.
     */
    public StartAction(List list, Shell parent) {
        units = list;
        if (parent != null) {
            shell = parent;
        } else {
            shell = new Shell();
        }
        
        context = new OperationContext();
    }

    
    public void start(String actionId, ITextEditor textEditor, ITextSelection selection) {
        if (logger.isInfoEnabled()) {
            logger.info("start(String actionId, ITextEditor textEditor, ITextSelection selection) - start");
        }

        if (logger.isInfoEnabled()) {
            logger.info("start(String actionId, ITextEditor textEditor, ITextSelection selection) - actionId=" + actionId);
        }
        
        // Runs before the try so the context holds the units even when the catch restores it.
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
                selection = (ITextSelection) textEditor.getSelectionProvider().getSelection();
            }
            doStart(actionId, textEditor, selection);

        } catch (Exception ex) {
            // The context is restored first, as on cancel in doStart, then the error is reported
            // with the action id and selection.
            context.restore();
            handleError(ex, actionId, textEditor, selection);
        }
        if (logger.isInfoEnabled()) {
            logger.info("start(String actionId, ITextEditor textEditor, ITextSelection selection) - end");
        }
    }

    private void initialize() {
        context.setUnits(units);
    }

    private void doStart(String actionId, ITextEditor editor, ITextSelection selection) throws Exception {
        // A null or empty result ends the action before anything is parsed or changed.
        List saved = new ConfirmSaveModifiedResourcesUtil(units, LoggerPlugin.getDefault()).confirmSave(shell);
        if (saved == null || saved.isEmpty()) {
            return;
        }
        TaskSettings settings = new TaskSettings();
        // Only an explicit or editor selection sets the offset; otherwise the settings keep their
        // own default.
        if (selection != null) {
            settings.setOffset(selection.getOffset());
        }
        // Every saved unit is parsed before any step runs; errors from all units are gathered, so
        // two in one unit and one in another give one exception carrying three problems.
        List<Problem> problems = new ArrayList<>();
        for (Object unit : saved) {
            problems.addAll(getProblems((ICompilationUnit) unit));
        }
        if (!problems.isEmpty()) {
            throw new Log4eExceptions.ActionException(Messages.getString("error.syntax"), problems);
        }
        // Only shown for more than one unit, e.g. with 3 saved units it gets the count 3; anything
        // but OK ends the action.
        if (saved.size() > 1 && new TaskPreparationDialog(shell, saved.size(), settings).open() != Window.OK) {
            return;
        }
        // Only EXCHANGE asks for a profile, and closing that dialog without a choice ends the
        // action with nothing changed.
        Profile source = EXCHANGE.equals(actionId) ? chooseProfile() : null;
        if (EXCHANGE.equals(actionId) && source == null) {
            return;
        }
        context.setUnits(saved);
        context.setEditor(editor);
        // Steps run in array order for each unit index, so DECLARE runs the declaration page
        // before the variable insertion. A null operation restores the context and stops the whole
        // action, including units already handled.
        for (int index = 0; index < saved.size(); index++) {
            for (OperationSource step : getSteps(actionId, index, settings, source)) {
                OperationBase operation = step.getOperation();
                if (operation == null) {
                    context.restore();
                    return;
                }
                operation.execute(context);
            }
        }
        // If either returned flag is set, the changes are undone; the first flag also opens a
        // preview of each changed unit's current source before that.
        boolean[] answer = new WarningConfirmation(shell).showConfirmation(false, context.getStatus());
        if (answer[0] || answer[1]) {
            for (Map.Entry<ICompilationUnit, String> changed : context.getOriginals().entrySet()) {
                if (answer[0]) {
                    new WarningDialog(Messages.getString("preview.title"), changed.getKey().getElementName(),
                            changed.getKey().getSource(), shell, 0).open();
                }
            }
            context.restore();
            return;
        }
        // Changes are kept, so each changed unit is parsed again and any new syntax error is added
        // to the status as an ERROR warning with its line and message.
        for (ICompilationUnit unit : context.getOriginals().keySet()) {
            for (Problem problem : getProblems(unit)) {
                context.getStatus().add(new Warnings.Warning("warn.operation.syntax",
                        new String[] { String.valueOf(problem.getLine()), problem.getMessage() }, Warnings.ERROR,
                        problem.getResource(), null));
            }
        }
        new WarningsDialog(shell, context.getStatus()).showWarnings();
    }

    /**
     * @return the syntax errors of the unit's text
     */
    private List<Problem> getProblems(ICompilationUnit unit) throws Exception {
        // Only problems flagged as errors are kept; the column comes from getColumnNumber plus
        // one, so an error at the first character of a line gets column 1.
        CompilationUnit ast = AstService.getDefault().getParser().parse(unit.getSource().toCharArray(), null);
        List<Problem> problems = new ArrayList<>();
        for (IProblem problem : ast.getProblems()) {
            if (problem.isError()) {
                problems.add(new Problem(unit.getResource(), problem.getSourceLineNumber(),
                        ast.getColumnNumber(problem.getSourceStart()) + 1, problem.getMessage()));
            }
        }
        return problems;
    }

    /**
     * @return the profile the units' statements are written with, as the user chooses it
     */
    private Profile chooseProfile() {
        ListDialog dialog = new ListDialog(shell);
        dialog.setTitle(Messages.getString("operation.task.exchange"));
        dialog.setContentProvider(ArrayContentProvider.getInstance());
        dialog.setLabelProvider(new LabelProvider());
        dialog.setInput(Preferences.getInstance().getProfiles());
        // Null on cancel or an empty choice; only the first chosen profile is used.
        if (dialog.open() != Window.OK || dialog.getResult().length == 0) {
            return null;
        }
        return (Profile) dialog.getResult()[0];
    }

    /**
     * @return the steps of the action on the unit of the index
     */
    private OperationSource[] getSteps(String actionId, int index, TaskSettings settings, Profile source) {
        switch (actionId) {
        case INSERT:
            return new OperationSource[] { new InsertionTask(shell, index, settings) };
        case DECLARE:
            return new OperationSource[] { new TaskDeclarationPage(shell, index, settings),
                    new InsertVariableTask(shell, index, settings) };
        case POSITION:
            return new OperationSource[] { new InsertionPositionDialog(shell, index, settings) };
        case REAPPLY:
            // The dialog is given a ModifyTask built for the same index and settings.
            return new OperationSource[] { new ReapplicationTaskDialog(shell, index, new ModifyTask(index, settings)) };
        case SUBSTITUTE:
            return new OperationSource[] { new OperationSubstitutionDialog(shell, index, settings) };
        case EXCHANGE:
            // No dialog here: the lambda always returns a new ReapplicationOperation holding an
            // ExchangeTask for the chosen profile, so this step never yields a null operation.
            return new OperationSource[] { () -> new ReapplicationOperation(index, new ExchangeTask(index, settings, source)) };
        default:
            throw new IllegalArgumentException(actionId);
        }
    }
}
