package de.midelor.log4e.dialogs;

import de.midelor.log4e.ui.ContentPanel;

/**
 * A page of a {@link PageDialog}.
 */
public abstract class SettingsPage extends ContentPanel {
}
