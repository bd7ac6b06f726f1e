/*
 * Runs ExchangeTask over in-memory Log4j source with SLF4J as the active profile and checks the
 * rewritten text. Imports, the logger declaration, guards and statements move to the target's
 * form. A level the target lacks stops the exchange with NoTemplateException after the rest has
 * already been converted. Guards outside methods stay as they are, and a return-value template
 * uses the returned expression.
 */
package de.midelor.log4e.exchange;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.Test;

import de.midelor.exception.NoTemplateException;
import de.midelor.log4e.preferences.Preferences;
import de.midelor.log4e.task.TaskSettings;
import testing.Sources;

public class ExchangeTaskTest {

	/**
	 * Log4j source covering each rewritten piece: the logger field, a guarded debug start, an
	 * error with a throwable inside a catch, and a plain info end.
	 */
	private static final String SOURCE = "import org.apache.log4j.Logger;\n\nclass A {\n"
			+ "\tprivate static final Logger logger = Logger.getLogger(A.class);\n\n"
			+ "\tvoid a(String s) {\n\t\tif (logger.isDebugEnabled()) {\n\t\t\tlogger.debug(\"a(String s) - start\");\n\t\t}\n"
			+ "\t\ttry {\n\t\t\ts.wait();\n\t\t} catch (Exception e) {\n\t\t\tlogger.error(\"a() - failed\", e);\n\t\t}\n"
			+ "\t\tlogger.info(\"a() - end\");\n\t}\n}\n";

	/**
	 * The task is built with the Log4j profile as the form to read, while Sources.start makes
	 * SLF4J the active profile the statements are rewritten to.
	 */
	private String exchange(String source) throws Exception {
		Sources.start("SLF4J");
		return Sources.run(new ExchangeTask(0, new TaskSettings(), Preferences.getInstance().getProfile("Log4j")), source);
	}

	@Test
	public void statementsGuardsAndDeclarationTakeTheTargetsForm() throws Exception {
		String result = exchange(SOURCE);
		assertTrue(result, result.startsWith("import org.slf4j.Logger;\nimport org.slf4j.LoggerFactory;\n\nclass A {\n"
				+ "\tprivate static final Logger logger = LoggerFactory.getLogger(A.class);"));
		assertFalse(result, result.contains("log4j"));
		assertTrue(result, result.contains("\t\tif (logger.isDebugEnabled()) {\n\t\t\tlogger.debug(\"a(String s) - start\");"));
		assertTrue(result, result.contains("logger.error(\"a() - failed\", e);"));
		assertTrue(result, result.contains("logger.info(\"a() - end\");"));
	}

	@Test
	public void levelTheTargetLacksLeavesItsStatementAndIsReported() throws Exception {
		// Turns the info end into fatal, a level the expectations below show the SLF4J target
		// cannot express.
		String source = SOURCE.replace("logger.info(\"a() - end\")", "logger.fatal(\"a() - end\")");
		try {
			exchange(source);
			fail();
		} catch (NoTemplateException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("A.a() couldn't be exchanged") && e.getMessage().contains("FATAL"));
		}
		// Sources.last still holds the buffer of the failed run. The partial result shows the
		// declaration already converted while the fatal statement stays as written.
		String result = Sources.last.getContents();
		assertTrue(result, result.contains("\t\tlogger.fatal(\"a() - end\");"));
		assertTrue(result, result.contains("Logger logger = LoggerFactory.getLogger(A.class);"));
	}

	@Test
	public void guardOutsideAMethodStaysAndTheReturnedExpressionIsLogged() throws Exception {
		// Makes Mine the only listed profile, with isFineEnabled as its debug guard and a return
		// template that appends the return value.
		Sources.start("Mine");
		IPreferenceStore store = Preferences.getInstance().getStore();
		store.setValue(Preferences.PROFILES, "Mine");
		store.setValue("PROFILE.Mine.ENABLED_DEBUG", "${logger}.isFineEnabled()");
		store.setValue("PROFILE.Mine.POS_RETURN_TEMPLATE", "${logger}.debug(\"${enclosing_method}() - ${message}: \" + ${return_value});");
		store.setValue("PROFILE.Mine.POS_RETURN_RETURN_VALUE", "true");
		String guard = "if (logger.isDebugEnabled()) {\n\t\t\tlogger.debug(\"x\");\n\t\t}";
		String source = "class A {\n\tstatic {\n\t\t" + guard + "\n\t}\n\n\tint a(int x) {\n\t\t" + guard + "\n\t}\n}\n";
		String result = Sources.run(new ExchangeTask(0, new TaskSettings(), Preferences.getInstance().getProfile("Log4j")), source);
		// The guard in the static initialiser keeps its Log4j form, while the one inside a() takes
		// the Mine guard.
		assertTrue(result, result.contains("static {\n\t\t" + guard) && result.contains("\t\tif (logger.isFineEnabled()) {"));

		// An end statement naming method b and an unrelated y before a return; exchanging Mine to
		// Mine rewrites the name to a and the value to the returned x.
		source = "class A {\n\tint a(int x) {\n\t\tx++;\n\t\tlogger.debug(\"b() - end: \" + y);\n\t\treturn x;\n\t}\n}\n";
		result = Sources.run(new ExchangeTask(0, new TaskSettings(), Preferences.getInstance().getProfile("Mine")), source);
		assertTrue(result, result.contains("\t\tlogger.debug(\"a() - end: \" + x);"));
	}
}
