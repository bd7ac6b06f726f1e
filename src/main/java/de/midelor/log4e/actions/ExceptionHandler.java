package de.midelor.log4e.actions;

import java.util.Map;
import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.texteditor.ITextEditor;

import de.midelor.Exceptions;
import de.midelor.exception.AbortException;
import de.midelor.log4e.CoreUtil;
import de.midelor.log4e.i18n.Messages;
import de.midelor.log4e.preferences.Preferences;

public abstract class ExceptionHandler {

    protected final Logger logger = Logger.getLogger(getClass());

    protected Shell shell;

    public abstract void start(String actionId, ITextEditor textEditor, ITextSelection selection);

    protected void handleError(final Exception e, final String actionId, final ITextEditor textEditor,
            final ITextSelection selection) {

        // The type test and the messages below use this cause rather than e, so a wrapped abort or
        // cancel still gets the offer.
        Throwable cause = CoreUtil.ExceptionUtil.getCause(e);

        // An aborted or cancelled operation offers to fall back to the 3.0 API setting.
        if (cause instanceof AbortException || cause instanceof ActionExceptions.CancelException) {

            // Read before the question but shown only if the user answers No.
            String abortedMessage = Messages.getString("info.operation.aborted");

            // Button index 0 ("Yes") is the default choice.
            if (DialogUtil.askQuestion(this.shell, Messages.getString("error.title"), null,
                    Messages.getString("info.eclipse_api_31.support"), MessageDialog.QUESTION,
                    new String[] { Messages.getString("message.yes"), Messages.getString("message.no") }, 0)) {

                // [Yes] Set the API version to 3.0 and repeat the action.
                try {
                    // The whole map is read, changed in one key and passed back, so the other
                    // settings go back as they were read.
                    Map values = Preferences.getInstance().getValues();
                    values.put("ECLIPSE_API_VERSION", "3.0");
                    Preferences.getInstance().setValues(values);
                } catch (final Exceptions.PreferenceException pex) {
                    // Log the failure.
                    logger.error(
                            "handleError(Exception e, String actionId, ITextEditor textEditor, ITextSelection selection)", //$NON-NLS-1$
                            pex);
                    // Show the information about the problem to the user.
                    final String message = CoreUtil.ExceptionUtil.getStackTrace(cause);
                    DialogUtil.showDetails(this.shell, Messages.getString("error.title"), message);
                    // Returning here skips the rerun, so the action is never repeated when the
                    // setting could not be stored.
                    return;
                }

                // Repeat the action with the changed setting.
                start(actionId, textEditor, selection);

            } else {

                // [No] Tell the user that the operation was aborted.
                DialogUtil.showMessage(this.shell, Messages.getString("info.title"), abortedMessage);
            }

        } else {

            // Show the information about the problem to the user.
            CoreUtil.ExceptionUtil.showMessage(this.shell, cause);
        }
    }

}
