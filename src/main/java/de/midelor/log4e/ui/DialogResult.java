package de.midelor.log4e.ui;

import de.midelor.log4e.operation.OperationSource;

/**
 * What a {@link BaseDialog} yields: the operation its settings make.
 */
public interface DialogResult extends OperationSource {
}
