/*
 * Checks NonNlsTagger.quote, which rewrites a one-element array in place and returns a flag.
 * Empty, null and "" expressions become the quoted tag when a non-empty tag is given, while a null
 * or empty tag and any other expression leave the text as it was.
 */
package nls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NonNlsTaggerTest {

	private final NonNlsTagger tagger = new NonNlsTagger(new de.midelor.log4e.core.SourceUnit(null, null, null), 0, null);

	/**
	 * The expression goes into an array because quote writes its result back into it; the returned
	 * flag is asserted before the rewritten text is handed back.
	 */
	private String[] quote(String expression, String tag, boolean error, boolean expected) {
		String[] expr = { expression };
		assertEquals(expected, tagger.quote(expr, tag, error));
		return expr;
	}

	@Test
	public void emptyExpressionsBecomeTheQuotedTag() {
		assertEquals("\"tag\"", quote("", "tag", false, false)[0]);
		assertEquals("\"tag\"", quote("null", "tag", false, true)[0]);
		assertEquals("\"tag\"", quote("\"\"", "tag", true, true)[0]);
		assertEquals("", quote("", "", false, false)[0]);
		assertEquals("null", quote("null", null, true, true)[0]);
		assertEquals("", quote("", null, true, true)[0]);
		assertEquals("x", quote("x", "tag", false, true)[0]);
	}
}
