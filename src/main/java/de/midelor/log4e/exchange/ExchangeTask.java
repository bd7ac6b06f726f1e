package de.midelor.log4e.exchange;

import de.midelor.log4e.preferences.profile.Profile;
import de.midelor.log4e.task.TaskSettings;
import modify.ModifyTask;

/**
 * Exchanges the statements a class is written with in one profile for the active profile's, with
 * the logger's declaration.
 */
public class ExchangeTask extends ModifyTask {

	private final Profile sourceProfile;

	public ExchangeTask(int index, TaskSettings settings, Profile sourceProfile) {
		super(index, settings);
		this.sourceProfile = sourceProfile;
	}

	@Override
	protected Profile getSourceProfile() {
		return sourceProfile;
	}
}
