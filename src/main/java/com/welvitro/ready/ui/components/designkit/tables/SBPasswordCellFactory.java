/*
 * Starts a password cell builder preset to the MEDIUM cell size.
 */
package com.welvitro.ready.ui.components.designkit.tables;

public class SBPasswordCellFactory {

	public static SBPasswordCellBuilder createPasswordCell() {
		return new SBPasswordCellBuilder()
				.size(TableCellSize.MEDIUM);
	}

}
