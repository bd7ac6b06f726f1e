package de.midelor.log4e.core;

import de.midelor.crypto.CryptoException;
import de.midelor.errors.LicenseException;
import de.midelor.log4e.i18n.Messages;
import de.midelor.log4e.licensing.LicensePlugin;
import de.midelor.log4e.trial.TrialChecker;

/**
 * The check that runs before every action: it passes while a valid licence file is present or the
 * trial is not expired.
 */
public class Log4eRuntime {

	/** The feature flag of the trial. */
	public static final String TRIAL = "trial";

	private static final Log4eRuntime INSTANCE = new Log4eRuntime();

	public static Log4eRuntime getInstance() {
		return INSTANCE;
	}

	/**
	 * @return whether the check still has to run: until a valid licence is activated or found
	 */
	public boolean isEnabled() {
		return !LicenseStatus.getInstance().isLicensed();
	}

	/**
	 * @throws LicenseException when there is no valid licence file and the trial is over
	 */
	public void check() throws LicenseException, CryptoException {
		LicensePlugin license = new LicensePlugin();
		if (license.hasLicenseFile()) {
			LicenseStatus.getInstance().setLicense(license.getLicenseInfo());
			LicenseStatus.getInstance().setLicensed(true);
			return;
		}
		TrialChecker trial = TrialChecker.getInstance();
		if (trial.isEnabled(TRIAL) && !trial.isExpired()) {
			return;
		}
		throw new LicenseException(Messages.getString("license.expired"), null);
	}
}
