package com.welvitro.soapui.ui.components.emptystatepanel.advicepanel;

/**
 * Where an advice label goes: on the current row, or ending the row.
 */
public enum LabelConstraint {
	DEFAULT,
	LINE_BREAK
}
