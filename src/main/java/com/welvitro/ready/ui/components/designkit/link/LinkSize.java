/*
 * Defines the two link sizes. Each one bundles a font, icon gap, margin, height and state colours
 * read from UIManager, under keys built from the constant's prefix (for example linkSmallFont).
 * The values are read once, when the enum class initialises, so UIManager must already hold them
 * at that point.
 */
package com.welvitro.ready.ui.components.designkit.link;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.UIManager;

public enum LinkSize {
	SMALL("linkSmall"),
	NORMAL("linkNormal");

	private final SizeConfig sizeStyleConfig;

	LinkSize(String prefix) {
		sizeStyleConfig = new SizeConfig(UIManager.getFont(prefix + "Font"),
				UIManager.getInt("linkIconTextGap"),
				UIManager.getInsets(prefix + "Margin"),
				UIManager.getInt(prefix + "Height"),
				UIManager.getColor("linkColor"),
				UIManager.getColor("linkHoverColor"),
				UIManager.getColor("linkHoverColor"),
				UIManager.getColor("linkDisabledColor")
		);
	}

	public SizeConfig getSizeStyleConfig() {
		return sizeStyleConfig;
	}

	public record SizeConfig(Font font,
							 int iconTextGap,
							 Insets margin,
							 int height,
							 Color defaultForeground,
							 Color hoveredForeground,
							 Color pressedForeground,
							 Color disabledForeground
	) {
	}
}
