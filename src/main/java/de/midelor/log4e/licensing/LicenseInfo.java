/*
 * Holds a licence's name, version, owner and key as final strings, set once by the constructor and
 * read through the getters.
 */
package de.midelor.log4e.licensing;

/**
 * The four fields of a licence.
 */
public class LicenseInfo {

	private final String name;

	private final String version;

	private final String owner;

	private final String key;

	public LicenseInfo(String name, String version, String owner, String key) {
		this.name = name;
		this.version = version;
		this.owner = owner;
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getOwner() {
		return owner;
	}

	public String getKey() {
		return key;
	}
}
