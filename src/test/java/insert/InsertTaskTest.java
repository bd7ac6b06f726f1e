/*
 * Runs InsertTask on source that already imports and declares a Log4j logger, checking that
 * neither is duplicated while both methods get start, end and catch statements. It also checks
 * that a stored message for empty catch blocks overrides the default, while an empty stored value
 * leaves the catch empty.
 */
package insert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.midelor.log4e.preferences.Preferences;
import de.midelor.log4e.task.TaskSettings;
import testing.Sources;

public class InsertTaskTest {

	private static final String SOURCE = "import org.apache.log4j.Logger;\nclass A {\n"
			+ "    private static Logger logger = Logger.getLogger(A.class);\n"
			+ "    void a() { try { a(); } catch (RuntimeException e) { } }\n"
			+ "    int b(int x) { return x; }\n}\n";

	@Test
	public void declaredLoggerIsKeptAndBothMethodsGetStatements() throws Exception {
		Sources.start("Log4j");
		String result = Sources.run(new InsertTask(0, new TaskSettings()), SOURCE);
		// Splitting yields one more piece than there are occurrences, so minus one counts them; a
		// count of one means the existing declaration and import were kept, not added again.
		assertEquals(result, 1, result.split("Logger.getLogger").length - 1);
		assertEquals(result, 1, result.split("import").length - 1);
		assertTrue(result, result.contains("logger.debug(\"a() - start\");"));
		assertTrue(result, result.contains("logger.error(\"a() - exception ignored\", e);"));
		assertTrue(result, result.contains("logger.debug(\"b(int x) - start\");"));
		// The end statement of b has to come before return x, since nothing after the return would
		// run.
		assertTrue(result, result.indexOf("logger.debug(\"b() - end\");") > 0 && result.indexOf("b() - end") < result.indexOf("return x;"));
	}

	@Test
	public void storedValueOfAnEmptyCatchWins() throws Exception {
		Sources.start("Log4j");
		Preferences.getInstance().getStore().setValue("POS_EMPTY_CATCHerror", "swallowed");
		String result = Sources.run(new InsertTask(0, new TaskSettings()), SOURCE);
		assertTrue(result, result.contains("logger.error(\"a() - swallowed\", e);"));

		Preferences.getInstance().getStore().setValue("POS_EMPTY_CATCHerror", "");
		result = Sources.run(new InsertTask(0, new TaskSettings()), SOURCE);
		assertTrue(result, result.contains("catch (RuntimeException e) { }"));
	}
}
