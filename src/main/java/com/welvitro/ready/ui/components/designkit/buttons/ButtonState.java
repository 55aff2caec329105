/*
 * Button interaction states; each prefix is appended to a ButtonStyle prefix to form color keys.
 */
package com.welvitro.ready.ui.components.designkit.buttons;

public enum ButtonState {
	DEFAULT("default."),
	DISABLED("disabled."),
	HOVERED("hovered."),
	PRESSED("pressed."),
	FOCUSED("focused.");

	public final String prefix;

	ButtonState(String prefix) {
		this.prefix = prefix;
	}

}
