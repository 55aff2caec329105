/*
 * A single-method check of a text component's content that returns a validation result.
 */
package com.welvitro.ready.ui.components.designkit.tables;

import javax.swing.text.JTextComponent;

@FunctionalInterface
public interface SBCellValidator {
	SBValidationResult validate(JTextComponent component);
}
