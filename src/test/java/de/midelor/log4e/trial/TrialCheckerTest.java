/*
 * Checks that TrialChecker reports a feature missing from the bundle as off while the trial
 * feature is on. It also checks that the runtime check passes exactly when a licence file exists
 * or the trial has not expired.
 */
package de.midelor.log4e.trial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.midelor.errors.LicenseException;
import de.midelor.log4e.core.Log4eRuntime;
import de.midelor.log4e.licensing.LicensePlugin;
import host.Host;

public class TrialCheckerTest {

	@Test
	public void featureTheBundleLacksIsOff() {
		assertFalse(TrialChecker.getInstance().isEnabled("no.such.feature"));
		assertTrue(TrialChecker.getInstance().isEnabled(Log4eRuntime.TRIAL));
	}

	@Test
	public void runtimeCheckPassesAsLicenceAndTrialCompute() throws Exception {
		Host.start(null);
		// Dropping the singleton makes getInstance build a new checker after the restart above.
		TrialChecker.resetInstance();
		boolean expected = new LicensePlugin().hasLicenseFile() || !TrialChecker.getInstance().isExpired();
		boolean passed = true;
		try {
			Log4eRuntime.getInstance().check();
		} catch (LicenseException e) {
			passed = false;
		}
		assertEquals(expected, passed);
	}
}
