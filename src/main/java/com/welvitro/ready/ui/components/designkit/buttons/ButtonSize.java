package com.welvitro.ready.ui.components.designkit.buttons;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.UIManager;

/**
 * Each prefix is followed by a key name such as "height" to read UIManager defaults.
 */
public enum ButtonSize {
	SMALL("Button.small."),
	MEDIUM("Button.medium."),
	LARGE("Button.large."),
	/**
	 * Listed after LARGE, so ordinal order is not size order.
	 */
	EXTRA_SMALL("Button.extrasmall.");

	private final String prefix;

	ButtonSize(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * Record representing the size and style configuration for a button.
	 *
	 * @param font The font of the button.
	 * @param iconTextGap The gap between the icon and text.
	 * @param margin The margin of the button.
	 * @param height The height of the button.
	 */
	public record SizeConfig(Font font, int iconTextGap, Insets margin, int height) {
	}

	/**
	 * Read fresh on every call; a missing int gives 0.
	 */
	public SizeConfig getSizeStyleConfig() {
		return new SizeConfig(
				UIManager.getFont(prefix + "font"),
				UIManager.getInt(prefix + "iconTextGap"),
				UIManager.getInsets(prefix + "margin"),
				UIManager.getInt(prefix + "height")
		);
	}

}
