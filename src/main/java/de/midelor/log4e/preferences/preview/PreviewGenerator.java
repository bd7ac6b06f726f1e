package de.midelor.log4e.preferences.preview;

import insert.InsertTask;
import modify.ModifyTask;
import replace.ReplaceTask;

import de.midelor.exception.BaseException;
import de.midelor.exception.StatementException;
import de.midelor.log4e.core.SourceProcessor;
import de.midelor.log4e.core.Task;
import de.midelor.log4e.preferences.Preferences;
import de.midelor.log4e.preferences.profile.Profile;
import de.midelor.log4e.statement.DeclarationBuilder;
import de.midelor.log4e.template.StatementBuilder;
import de.midelor.log4e.template.StatementInfo;
import de.midelor.log4e.template.TemplateContext;
import de.midelor.log4e.task.TaskSettings;
import de.midelor.util.ResourceReader;
import de.midelor.util.StringUtil;

import java.io.InputStream;
import java.util.Map;

import ast.AstService;
import codegen.buffer.CharArrayBuffer;
import codegen.format.SourceFormatter;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jdt.core.IBuffer;
import org.eclipse.jdt.core.dom.CompilationUnit;

/**
 * {@link PreviewGenerator} generates a readable preview for tasks.
 * 
 */
public class PreviewGenerator {

    private static final Logger LOG = Logger.getLogger(PreviewGenerator.class);

    public static final String INSERT_TASK = "Insert Task";
    public static final String MODIFY_TASK = "Modify Task";
    public static final String REPLACE_TASK = "Replace Task";

    /**
     * These are classpath resource paths read through ResourceReader, not file system paths.
     */
    private final String INSERT_PREVIEW_PATH = "de/midelor/log4e/preferences/preview/PreviewInsertClass.java.txt";
    private final String REAPPLY_PREVIEW_PATH = "de/midelor/log4e/preferences/preview/PreviewReApplyClass.java.txt";
    private final String REPLACE_PREVIEW_PATH = "de/midelor/log4e/preferences/preview/PreviewReplaceClass.java.txt";

    /**
     * Type of task the preview is built for, see <code>INSERT_TASK</code> etc.
     */
    protected String taskType;

    /** Name of the task. */
    protected String taskName;

    /**
     * Generator should build a preview for this task type.
     * 
     * @param type
     *            type of task, see <code>INSERT_TASK</code> etc.
     * @param taskName
     *            name of the task
     */
    public PreviewGenerator(final String type, final String taskName) {
        taskType = type;
        this.taskName = taskName;
    }

    /**
     * Get the preview text for the configured task.
     * 
     * @return previewText of configured task
     * @throws BaseException
     *             if building the unformatted class fails
     * @throws CoreException
     *             if formatting fails
     */
    public String getPreview() throws BaseException,
            CoreException {
        return createClassPreview();
    }

    /**
     * Applies the configured task to the preview class and formats the result.
     * 
     * @return formatted preview text
     */
    public String createClassPreview() throws OperationCanceledException,
            CoreException, BaseException {
        String source = createPreviewSource();
        // The buffer and the parsed unit come from the same characters, so AST positions line up
        // with buffer offsets when the task edits the source.
        IBuffer buffer = new CharArrayBuffer(source.toCharArray());
        SourceProcessor processor = createProcessor(buffer,
                AstService.getDefault()
                        .getParser()
                        .parse(buffer.getCharacters(),
                                null));
        Task task = createTask();
        try {
            task.execute(processor);
        } catch (InterruptedException e) {
            // If the task is interrupted, the error is only logged. The preview is still formatted
            // from whatever the buffer holds at that point.
            LOG.error("createClassPreview()",
                    e);
        }
        // Formatting reads the buffer only after the task has run, because the task edits the
        // buffer in place. Moving this above execute would show the preview without the task's
        // changes.
        String replacedText = SourceFormatter.format(buffer.getContents(),
                0,
                getLineSeparator(),
                null);
        if (LOG.isDebugEnabled()) {
            LOG.debug("createClassPreview() - preview="
                    + replacedText);
        }
        return replacedText;
    }

    /** Builds the unformatted preview source of the configured task. */
    public String createPreviewSource() throws BaseException {
        InputStream previewSource = ResourceReader
                .read(getPreviewPath());
        String typeName = "CopyPasteMistake";
        String packageName = "com.mycompany.myproject";
        String methodName = "copyPasteMistake";
        boolean addQualifications = false;
        Profile profile = Preferences.getInstance()
                .getActiveProfile();
        DeclarationBuilder declarationBuilder = new DeclarationBuilder(profile);

        String declaration;
        // Profiles of version 2 or lower use the legacy declaration form, which takes one extra
        // argument.
        if (profile.getVersion()
                <= 2) {
            declaration = declarationBuilder.buildLegacyDeclaration(packageName,
                    typeName, true, 1, "\n", addQualifications);
        } else {
            declaration = declarationBuilder.buildDeclaration(packageName,
                    typeName, true, "\n", addQualifications);
        }

        String loggerStatement;
        // When the profile produces no declaration, the initializer placeholder is replaced by
        // nothing, so the template gets no logger field.
        if (StringUtil.hasText(declaration)) {
            // indent every line of the logger declaration
            loggerStatement = declaration.replaceAll("\\n", "\\\n\\\t");
            // This leaves a blank line and one tab of indent before whatever follows the
            // initializer placeholder in the template.
            loggerStatement += "\n\n\t";
        } else {
            loggerStatement = "";
        }

        String previewClassPlace1 = buildStatement(typeName,
                packageName, methodName, "start", "DEBUG", null);

        String previewClassPlace2 = buildStatement(typeName,
                packageName, methodName, "trying something stupid...", "DEBUG",
                null);
        // This is the only ERROR statement. It carries an exception name and an empty message.
        String previewClassPlace3 = buildStatement(typeName,
                packageName, methodName, "", "ERROR", "myexception");
        String previewClassPlace4 = buildStatement(typeName,
                packageName, methodName, "end", "DEBUG", null);

        return ResourceReader
                .toText(previewSource)
                .replace("@LOGGER_INITIALIZER@", loggerStatement)
                .replace("@LOGGER_STATEMENT1@", previewClassPlace1)
                .replace("@LOGGER_STATEMENT2@", previewClassPlace2)
                .replace("@LOGGER_STATEMENT3@", previewClassPlace3)
                .replace("@LOGGER_STATEMENT4@", previewClassPlace4);
    }

    private String buildStatement(String typeName,
            String loggerName, String methodName, String content,
            String severity, String theException)
            throws StatementException {
        String beforeMethodName = null;
        String returnType = null;
        String superClassName = null;
        String[][] fields = null;
        String[][] parameters = {{"Boolean", "theBool"}};
        String[][] exceptions = null;
        String valueName = null;
        String[][] localVariables = null;
        TemplateContext statement = new TemplateContext(typeName,
                beforeMethodName, loggerName, methodName, returnType,
                superClassName, fields, parameters,
                exceptions, valueName, localVariables, null, null);
        StatementInfo options = new StatementInfo();
        options.setMessage(content);
        options.setLevel(severity);
        // The level guard is turned off, so each preview statement is a single bare log call.
        options.setEnabled(false);
        options.setException(theException);
        options.setPreview(true);
        options.setIndent(0);
        // Statements are built with "\n". The whole source is formatted with getLineSeparator()
        // afterwards.
        options.setLineDelim("\n");
        Profile profile = Preferences.getInstance()
                .getActiveProfile();
        return new StatementBuilder(profile)
                .build(statement,
                options);
    }

    /** Path of the preview resource for the configured task type. */
    private String getPreviewPath() {
        String result;
        if (INSERT_TASK.equals(taskType)) {
            result = INSERT_PREVIEW_PATH;
        } else if (MODIFY_TASK.equals(taskType)) {
            result = REAPPLY_PREVIEW_PATH;
        } else if (REPLACE_TASK.equals(taskType)) {
            result = REPLACE_PREVIEW_PATH;
        } else {
            // Any unknown or null task type falls back to the insert template. Keep this in step
            // with createTask, so the template and the task always match.
            result = INSERT_PREVIEW_PATH;
        }
        return result;
    }

    /**
     * Create the task that matches the configured task type.
     * 
     * @return task to apply to the preview class
     */
    private Task createTask() {
        Task result;
        if (INSERT_TASK.equals(taskType)) {
            result = new InsertTask(-1,
                    new TaskSettings());
        } else if (MODIFY_TASK.equals(taskType)) {
            result = new ModifyTask(-1,
                    new TaskSettings());
        } else if (REPLACE_TASK.equals(taskType)) {
            result = new ReplaceTask(-1,
                    new TaskSettings());
        } else {
            // Any unknown or null task type falls back to an insert task, matching the fallback in
            // getPreviewPath.
            result = new InsertTask(-1,
                    new TaskSettings());
        }
        return result;
    }

    /**
     * Line separator used when formatting the preview.
     * 
     * @return line separator as string
     */
    private String getLineSeparator() {
        // preview config is coded with this
        return "\r\n";
    }

    /**
     * Creates the processor for the preview class and makes its formatter
     * indent with tabs.
     * 
     * @param buffer
     *            buffer holding the preview source
     * @param unit
     *            parsed preview source
     * @return processor for the preview class
     */
    private SourceProcessor createProcessor(IBuffer buffer,
            CompilationUnit unit) {
        SourceProcessor processor = SourceProcessor.create(buffer,
                unit, null, null, null);
        Map eclipseFormatOptions = processor.getFormatterOptions();
        // If the processor has no formatter options, the tab setting is skipped and the formatter
        // keeps its own indentation.
        if (eclipseFormatOptions != null) {
            eclipseFormatOptions.put(
                    "org.eclipse.jdt.core.formatter.tabulation.char", "tab");
        }
        return processor;
    }
}
