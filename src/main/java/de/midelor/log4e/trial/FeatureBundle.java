package de.midelor.log4e.trial;

import java.util.ListResourceBundle;

/**
 * The feature flags that {@link TrialChecker#isEnabled(String)} reads.
 */
public class FeatureBundle extends ListResourceBundle {

	@Override
	protected Object[][] getContents() {
		return new Object[][] { { "trial", "true" } };
	}
}
