/*
 * Maps each combo box size to a UIManager key prefix and reads its height and font from there;
 * width is always 0 in the config.
 */
package com.welvitro.ready.ui.components.designkit.combobox;

import java.awt.Font;

import javax.swing.UIManager;

public enum ComboBoxSize {
	SMALL("ComboBox.small."),
	MEDIUM("ComboBox.medium."),
	LARGE("ComboBox.large.");

	private final String prefix;

	ComboBoxSize(String prefix) {
		this.prefix = prefix;
	}

	public record SizeConfig(
			int height,
			int width,
			Font font
	) {}

	public SizeConfig getSizeStyleConfig() {
		return new SizeConfig(
				UIManager.getInt(prefix + "height"),
				0,
				UIManager.getFont(prefix + "font")
		);
	}
}
