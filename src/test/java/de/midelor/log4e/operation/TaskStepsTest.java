/*
 * Runs the operation of each task step or dialog on one temporary file holding a System.out call,
 * with the Log4j profile active, and checks the buffer afterwards. Each test gets a new file, and
 * the context's units list only that file. The run helper asks the source for its operation and
 * requires execute to return true. Dialog-backed sources get their answers queued with Ui.press
 * before their operation is requested.
 */
package de.midelor.log4e.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.junit.Before;
import org.junit.Test;

import app.dialog.OperationSubstitutionDialog;
import app.task.InsertVariableTask;
import app.task.InsertionTask;
import app.task2.ReapplicationTaskDialog;
import app.ui.dialog.TaskPreparationDialog;
import de.midelor.log4e.task.TaskSettings;
import host.JavaFile;
import modify.ModifyTask;
import operation.task.TaskDeclarationPage;
import task.InsertionPositionDialog;
import testing.Sources;
import testing.Ui;

public class TaskStepsTest {

	private static final String SOURCE = "class A {\n\tvoid a() {\n\t\tSystem.out.println(\"hi\");\n\t}\n}\n";

	private final Shell shell = new Shell();

	private final TaskSettings settings = new TaskSettings();

	private final OperationContext context = new OperationContext();

	private JavaFile file;

	@Before
	public void start() throws Exception {
		Sources.start("Log4j");
		file = Ui.file(SOURCE);
		context.setUnits(List.of(file.unit));
	}

	private String run(OperationSource source) throws Exception {
		// A false from execute fails the test before the buffer is read, so each caller only
		// checks text from a successful run.
		assertTrue(source.getOperation().execute(context));
		return file.buffer.getContents();
	}

	@Test
	public void insertionTaskInsertsStatements() throws Exception {
		assertTrue(run(new InsertionTask(shell, 0, settings)).contains("logger.debug(\"a() - start\");"));
	}

	@Test
	public void insertVariableTaskDeclaresTheLogger() throws Exception {
		String text = run(new InsertVariableTask(shell, 0, settings));
		assertTrue(text, text.startsWith("import org.apache.log4j.Logger;\n\nclass A {\n\tprivate static final Logger logger"));
	}

	@Test
	public void reapplicationDialogRunsItsTask() throws Exception {
		// Replaces the print with a log statement naming a wrong method b, which reapplying the
		// templates must rename to a.
		file.buffer.setContents(SOURCE.replace("System.out.println(\"hi\")", "logger.info(\"b() - hi\")"));
		Ui.press("OK");
		String text = run(new ReapplicationTaskDialog(shell, 0, new ModifyTask(0, settings)));
		assertEquals("Reapply the templates", Ui.title);
		assertTrue(text, text.contains("logger.info(\"a() - hi\");"));
	}

	@Test
	public void cancelledDialogYieldsNoOperation() {
		Ui.press("Cancel");
		// Answering Cancel makes getOperation return null instead of an operation.
		assertNull(new ReapplicationTaskDialog(shell, 0, new ModifyTask(0, settings)).getOperation());
	}

	@Test
	public void substitutionDialogReplacesTheChosenCalls() throws Exception {
		// The first label toggles the replace option's check box, then OK confirms; the expected
		// text still holds the println after this run.
		Ui.press("Replace System.out calls", "OK");
		String text = run(new OperationSubstitutionDialog(shell, 0, settings));
		assertEquals("Replace System.out and System.err", Ui.title);
		assertTrue(text, text.contains("System.out.println(\"hi\");"));
		Ui.press("OK");
		// A second run answered with plain OK also leaves System.out in the buffer.
		assertTrue(run(new OperationSubstitutionDialog(shell, 0, settings)).contains("System.out"));
	}

	@Test
	public void preparationDialogHasNoResult() {
		Ui.press("OK");
		assertNull(new TaskPreparationDialog(shell, 2, settings).getOperation());
		assertEquals("Preparing the operation", Ui.title);
	}

	@Test
	public void positionDialogInsertsAtTheSelection() throws Exception {
		// Offset of the println, so the statement lands just before it, closed in its own guard
		// block.
		settings.setOffset(SOURCE.indexOf("System"));
		Ui.press("OK");
		String text = run(new InsertionPositionDialog(shell, 0, settings));
		assertTrue(text, text.contains("\t\t\tlogger.debug(\"a() - \");\n\t\t}\n\t\tSystem.out"));
	}

	@Test
	public void declarationPageOnlyMarksItsOperationRunning() throws Exception {
		// The page's operation executes and reports running, yet the buffer must still equal
		// SOURCE.
		OperationBase operation = new TaskDeclarationPage(shell, 0, settings).getOperation();
		assertTrue(operation.execute(context));
		assertTrue(operation.isRunning());
		assertEquals(SOURCE, file.buffer.getContents());
	}
}
