/*
 * Button variants; each prefix starts the UIManager keys from which SBButton reads its colors and
 * focus outline settings.
 */
package com.welvitro.ready.ui.components.designkit.buttons;

public enum ButtonStyle {
	PRIMARY("Button.primary."),
	SECONDARY("Button.secondary."),
	TEXT("Button.text."),
	ICON("Button.icon."),
	OUTLINE_ICON("Button.outline.icon.");

	public final String prefix;

	ButtonStyle(String prefix) {
		this.prefix = prefix;
	}

}
