/*
 * Holds the licensed flag and the licence in one shared instance; they start as false and null,
 * and the setters replace them without checks.
 */
package de.midelor.log4e.core;

import de.midelor.log4e.licensing.LicenseInfo;

/**
 * The plug-in's licensed state and licence.
 */
public class LicenseStatus {

	private static final LicenseStatus INSTANCE = new LicenseStatus();

	private boolean licensed;

	private LicenseInfo license;

	public static LicenseStatus getInstance() {
		return INSTANCE;
	}

	public boolean isLicensed() {
		return licensed;
	}

	public void setLicensed(boolean licensed) {
		this.licensed = licensed;
	}

	public LicenseInfo getLicense() {
		return license;
	}

	public void setLicense(LicenseInfo license) {
		this.license = license;
	}
}
