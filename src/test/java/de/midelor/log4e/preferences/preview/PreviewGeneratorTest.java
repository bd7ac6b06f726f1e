/*
 * Generates the preference-page preview for the insert, reapply and replace tasks under a given
 * active profile and checks the text produced. The preview helper turns CRLF into LF so
 * expectations hold for either line separator. A null or unknown type yields the same text as the
 * insert preview. Changing the active profile or its stored templates changes the next preview.
 */
package de.midelor.log4e.preferences.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.midelor.log4e.preferences.Preferences;
import testing.Sources;

public class PreviewGeneratorTest {

	private String preview(String type) throws Exception {
		return new PreviewGenerator(type, "task").getPreview().replace("\r\n", "\n");
	}

	@Test
	public void insertPreviewDeclaresTheLoggerAndLogsStartEndAndCatch() throws Exception {
		Sources.start("Log4j");
		String preview = preview(PreviewGenerator.INSERT_TASK);
		assertTrue(preview, preview.contains("private static final Logger logger = Logger.getLogger(CopyPasteMistake.class);"));
		assertTrue(preview, preview.contains("\t\tif (logger.isDebugEnabled()) {\n\t\t\tlogger.debug(\"save(Boolean theBool) - start\");"));
		assertTrue(preview, preview.contains("logger.error(\"save() - exception ignored\", myexception);"));
		assertTrue(preview, preview.contains("logger.debug(\"save() - end\");"));
		assertEquals(preview, preview(null));
		assertEquals(preview, preview("unknown"));

		Sources.start("SLF4J");
		// After restarting with SLF4J, the same preview declares the logger through LoggerFactory.
		assertTrue(preview(null).contains("Logger logger = LoggerFactory.getLogger(CopyPasteMistake.class);"));
	}

	@Test
	public void reapplyPreviewRewritesCopiedStatementsToTheirMethod() throws Exception {
		Sources.start("Log4j");
		String preview = preview(PreviewGenerator.MODIFY_TASK);
		// The sample holds statements naming copyPasteMistake; after reapplying none remain, each
		// being rewritten to name save.
		assertFalse(preview, preview.contains("copyPasteMistake"));
		assertTrue(preview, preview.contains("logger.debug(\"save(Boolean theBool) - start\");"));
		assertTrue(preview, preview.contains("logger.debug(\"save() - trying something stupid...\");"));
		assertTrue(preview, preview.contains("logger.error(\"save() - \", myexception);"));

		Sources.start("Mine");
		Preferences.getInstance().getStore().setValue(Preferences.PROFILES, "Mine");
		// The stored template contains a dollar sign and backslashes; the expectation shows them
		// copied literally into the statement, not treated as replacement syntax.
		Preferences.getInstance().getStore().setValue("PROFILE.Mine.LEVEL_DEBUG", "${logger}.debug(\"${message} in $\\\\\");");
		preview = preview(PreviewGenerator.MODIFY_TASK);
		assertTrue(preview, preview.contains("logger.debug(\"start in $\\\\\");"));
	}

	@Test
	public void replacePreviewLogsThePrintCalls() throws Exception {
		Sources.start("Log4j");
		String preview = preview(PreviewGenerator.REPLACE_TASK);
		assertFalse(preview, preview.contains("System."));
		assertTrue(preview, preview.contains("import org.apache.log4j.Logger;"));
		// Each print becomes an info call with the method prefix, its argument concatenated, and a
		// trailing empty string literal.
		assertTrue(preview, preview.contains("logger.info(\"greet() - \" + \"Hello \" + name + \"\");"));
		assertTrue(preview, preview.contains("logger.info(\"greet() - done\");"));
	}
}
