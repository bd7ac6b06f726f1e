/*
 * Checks how SourcecodeConfiguration treats the user message depending on the active profile's
 * version. With Old at version 2 active, a user message replaces the message and reads back as
 * null, and an empty one leaves the message as it was. With the built-in Log4j active, the user
 * message is kept on its own and the message is untouched.
 */
package de.midelor.log4e.sourcecode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.Test;

import de.midelor.log4e.preferences.Preferences;
import host.Host;

public class SourcecodeConfigurationTest {

	@Test
	public void userMessageIsTheMessageBelowVersion3AndKeptFromVersion3() throws Exception {
		Host.start(null);
		IPreferenceStore store = Preferences.getInstance().getStore();
		store.setValue(Preferences.PROFILES, "Old");
		store.setValue("PROFILE.Old.version", "2");
		store.setValue(Preferences.ACTIVE_PROFILE, "Old");
		SourcecodeConfiguration config = new SourcecodeConfiguration();
		config.setMessage("start");
		config.setMessageUser("mine");
		assertEquals("mine", config.getMessage());
		assertNull(config.getMessageUser());
		config.setMessageUser("");
		assertEquals("mine", config.getMessage());

		store.setValue(Preferences.ACTIVE_PROFILE, "Log4j");
		config.setMessageUser("other");
		assertEquals("other", config.getMessageUser());
		assertEquals("mine", config.getMessage());
	}
}
