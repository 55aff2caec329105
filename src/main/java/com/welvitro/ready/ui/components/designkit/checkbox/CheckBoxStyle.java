/*
 * Chooses between the normal and error icon sets of the checkbox.
 */
package com.welvitro.ready.ui.components.designkit.checkbox;

public enum CheckBoxStyle {
	NORMAL, ERROR
}
