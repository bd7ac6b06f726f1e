package de.midelor.log4e.exchange;

import de.midelor.log4e.preferences.profile.Profile;

/**
 * The profile statements are written with, and the profile they are exchanged for.
 */
public class ProfileExchange {

	private final Profile sourceProfile;

	private final Profile targetProfile;

	public ProfileExchange(Profile sourceProfile, Profile targetProfile) {
		this.sourceProfile = sourceProfile;
		this.targetProfile = targetProfile;
	}

	public Profile getSourceProfile() {
		return sourceProfile;
	}

	public Profile getTargetProfile() {
		return targetProfile;
	}
}
