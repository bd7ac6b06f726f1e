/*
 * Drives the plug-in's user actions end to end against temporary Java files. These are an editor
 * action and a selection action inserting log statements, an exchange that ends without changing
 * its unit, and the save confirmation for modified files. The file also covers the message built
 * from problems and the warning confirmation with confirmation switched off. Dialogs are answered
 * ahead of time through Ui.press, which queues clicks on the display thread, so each press must be
 * queued before the call that opens the dialog it answers.
 */
package de.midelor.log4e.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.junit.Before;
import org.junit.Test;

import de.midelor.log4e.LoggerPlugin;
import de.midelor.log4e.Warnings;
import de.midelor.log4e.i18n.Messages;
import de.midelor.log4e.preferences.Preferences;
import de.midelor.log4e.problem.Problem;
import de.midelor.log4e.status.StatusCollector;
import de.midelor.log4e.ui.WarningConfirmation;
import de.midelor.log4e.util.ExceptionMessageBuilder;
import host.Host;
import host.JavaFile;
import host.Proxies;
import testing.Sources;
import testing.Ui;
import util.ConfirmSaveModifiedResourcesUtil;

public class ActionRunnerTest {

	/**
	 * One class with an empty method; the insert tests expect the start statement three tabs deep,
	 * one level below the method body.
	 */
	private static final String SOURCE = "class A {\n\tvoid a() {\n\t}\n}\n";

	/**
	 * Parent shell handed to the actions and dialogs; each test instance creates its own.
	 */
	private final Shell shell = new Shell();

	@Before
	public void start() throws Exception {
		// Fresh plug-in state with the Log4j profile active, so inserted statements take the
		// logger.debug form the assertions look for.
		Sources.start("Log4j");
	}

	@Test
	public void insertActionRunsThroughTheActionClass() throws Exception {
		JavaFile file = Ui.file(SOURCE);
		// A proxy whose only configured call is getId, answering with StartAction.INSERT.
		IAction action = Proxies.of(IAction.class, Map.of("getId", args -> StartAction.INSERT));
		EditorAction delegate = new EditorAction();
		delegate.setActiveEditor(action, Host.open(file, shell, 0));
		delegate.run(action);
		assertTrue(file.buffer.getContents(), file.buffer.getContents().contains("\t\t\tlogger.debug(\"a() - start\");"));
	}

	@Test
	public void insertActionRunsOnTheSelectedUnits() throws Exception {
		JavaFile first = Ui.file(SOURCE);
		JavaFile second = Ui.file(SOURCE);
		IAction action = Proxies.of(IAction.class, Map.of("getId", args -> StartAction.INSERT));
		IWorkbenchPartSite site = Proxies.of(IWorkbenchPartSite.class, Map.of("getShell", args -> shell));
		SelectionAction delegate = new SelectionAction();
		delegate.setActivePart(action, Proxies.of(IWorkbenchPart.class, Map.of("getSite", args -> site)));
		delegate.selectionChanged(action, new StructuredSelection(new Object[] { first.unit, second.unit }));
		// Queued before run so the dialog the run opens is answered with OK; the title check below
		// confirms it was the preparation dialog.
		Ui.press("OK");
		delegate.run(action);
		assertEquals(Messages.getString("operation.task.preparation"), Ui.title);
		for (JavaFile file : new JavaFile[] { first, second }) {
			assertTrue(file.buffer.getContents(), file.buffer.getContents().contains("\t\t\tlogger.debug(\"a() - start\");"));
		}
	}

	@Test
	public void abortedExchangeLeavesTheUnitAsItWas() throws Exception {
		// Restarts with SLF4J active while the source uses a Log4j logger and a fatal call, so the
		// exchange has a differing source and target form.
		Sources.start("SLF4J");
		String source = "import org.apache.log4j.Logger;\n\nclass A {\n"
				+ "\tprivate static final Logger logger = Logger.getLogger(A.class);\n\n\tvoid a() {\n\t\tlogger.fatal(\"a() - halting\");\n\t}\n}\n";
		JavaFile file = Ui.file(source);
		Display display = Display.getDefault();
		// Queued on the display thread before the exchange starts: it selects the first row of any
		// table found in an open shell, so the listing dialog has a selection when its OK is
		// pressed.
		display.asyncExec(() -> Arrays.stream(display.getShells()).map(open -> Ui.find(open, control -> control instanceof Table))
				.filter(Objects::nonNull).forEach(table -> ((Table) table).setSelection(0)));
		// Three answers in order for the dialogs the exchange opens; the last one answered must be
		// titled Information, and the buffer must still equal the source.
		Ui.press("OK", "No", "OK");
		new StartAction(file.unit, shell).start(StartAction.EXCHANGE, null, null);
		assertEquals("Information", Ui.title);
		assertEquals(source, file.buffer.getContents());
	}

	@Test
	public void confirmSaveKeepsTheUnitsWhoseFilesWereChosen() throws Exception {
		JavaFile kept = Ui.file(SOURCE);
		JavaFile left = Ui.file(SOURCE);
		List units = new ArrayList(List.of(kept.unit, left.unit));
		for (JavaFile file : new JavaFile[] { kept, left }) {
			// Opening each file in an editor and appending to its buffer leaves both units
			// modified but unsaved, which is what the save confirmation lists.
			Host.open(file, shell, 0);
			file.buffer.append("//");
		}
		// Ui.click flips a check button, so clicking the entry with the left file's path unchecks
		// it before OK. Only the kept unit is then saved and returned, and only its file on disk
		// gains the appended //.
		Ui.press(left.file.getPath(), "OK");
		List result = new ConfirmSaveModifiedResourcesUtil(units, LoggerPlugin.getDefault()).confirmSave(shell);
		assertEquals(List.of(kept.unit), result);
		assertEquals(SOURCE + "//", Files.readString(kept.file.toPath()));
		assertEquals(SOURCE, Files.readString(left.file.toPath()));
	}

	@Test
	public void messageOfTwoProblemsHasTheirPlacesAndOneSeparator() throws Exception {
		JavaFile file = Ui.file(SOURCE);
		// Each problem carries a line and a column. The expected text shows that a column of 0
		// drops the whole parenthesised place, line included, and that the two messages are joined
		// by one blank line.
		List problems = List.of(new Problem(file.resource, 3, 5, "first"), new Problem(file.resource, 4, 0, "second"));
		assertEquals("Failed: A.java (3, 5): first\n\nA.java: second",
				new ExceptionMessageBuilder().buildMessage("Failed: ", problems).toString());
	}

	@Test
	public void confirmationOffLeavesPreviewAsItIs() {
		// With UI_CONFIRMATION off, the result echoes the preview flag first and reports false
		// second, even with a warning collected.
		Preferences.getInstance().getStore().setValue("UI_CONFIRMATION", false);
		StatusCollector warnings = new StatusCollector();
		warnings.add(new Warnings.Warning("warn.title", null, null, null, null));
		assertArrayEquals(new boolean[] { true, false }, new WarningConfirmation(shell).showConfirmation(true, warnings));
		assertArrayEquals(new boolean[] { false, false }, new WarningConfirmation(shell).showConfirmation(false, warnings));
	}
}
