package com.welvitro.ready.ui.components.designkit.tables;

/**
 * Each prefix ends with a dot, so property names can be appended directly.
 */
public enum HeaderCellState {
	DEFAULT("default."),
	HOVERED("hovered."),
	SORTING("sorting.");

	public final String prefix;

	HeaderCellState(String prefix) {
		this.prefix = prefix;
	}
}
