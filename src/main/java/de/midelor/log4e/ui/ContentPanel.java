package de.midelor.log4e.ui;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The settings a dialog shows, and the operation they make.
 */
public abstract class ContentPanel implements DialogResult {

	public abstract Control createControl(Composite parent);
}
