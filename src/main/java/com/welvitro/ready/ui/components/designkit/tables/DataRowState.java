/*
 * Row states; each prefix follows the table cell prefix in UIManager keys, and DEFAULT adds none.
 */
package com.welvitro.ready.ui.components.designkit.tables;

public enum DataRowState {
	DEFAULT(""),
	HOVERED("hovered."),
	SELECTED("selected."),
	DISABLED("disabled.");

	public final String prefix;

	DataRowState(String prefix) {
		this.prefix = prefix;
	}
}
