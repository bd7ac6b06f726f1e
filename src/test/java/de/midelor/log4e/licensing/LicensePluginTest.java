/*
 * Checks LicensePlugin against a fresh temporary state directory given to Host.start. A key that
 * fails activation is refused and writes nothing, and the listed keys are refused by isValid. A
 * licence array shorter than four lines parses to null, and a licence file written with a refused
 * key exists yet does not count as a licence.
 */
package de.midelor.log4e.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

import host.Host;

public class LicensePluginTest {

	private File state;

	private LicensePlugin license = new LicensePlugin();

	@Before
	public void start() throws Exception {
		state = Files.createTempDirectory("state").toFile();
		Host.start(state);
	}

	@Test
	public void wrongKeyIsRefusedAndWritesNoFile() throws Exception {
		assertFalse(license.activate("1.0.0", "Linux", "amd64", "ABCD-EFGH-IJKL-MNOP-QRST"));
		// The state directory is new for each test, so an empty listing proves activation wrote no
		// file.
		assertEquals(0, state.list().length);
	}

	@Test
	public void blockedKeyIsRefused() throws Exception {
		assertFalse(license.isValid("Sample", "ExampleUser", "example_device", "LICENSE-KEY-PLACEHOLDER-2"));
		assertFalse(license.isValid("any", "1.0.0", "owner", "LICENSE-KEY-PLACEHOLDER-1"));
	}

	@Test
	public void licenceOfFewerThanFourLinesIsNone() throws Exception {
		assertNull(license.parseLicense(new String[] { "1.0.0", "Linux", "amd64" }));
		assertFalse(license.checkLicense(null));
	}

	@Test
	public void licenceFileWithWrongKeyIsNoLicence() throws Exception {
		license.buildContent("1.0.0", "Linux", "amd64", "ABCD-EFGH-IJKL-MNOP-QRST", state, true);
		// buildContent wrote exactly one file, so the false below comes from the key, not from a
		// missing file.
		assertEquals(1, state.list().length);
		assertFalse(license.hasLicenseFile());
	}
}
