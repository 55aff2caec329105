/*
 * Maps each checkbox size to its look: a UIManager key prefix supplies the font and icon-text gap,
 * and the lowercased constant name builds the SVG resource path for each icon state.
 */
package com.welvitro.ready.ui.components.designkit.checkbox;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;

public enum CheckBoxSize {
	XS("Checkbox.xs."),
	S("Checkbox.s."),
	M("Checkbox.m.");

	/**
	 * The prefix ends in a dot, so appending "font" gives a key such as "Checkbox.xs.font".
	 */
	private final String prefix;

	CheckBoxSize(String prefix) {
		this.prefix = prefix;
	}

	public record SizeConfig(Font font,
	                         String defaultIcon,
	                         String hoverIcon,
	                         String defaultCheckedIcon,
	                         String hoverCheckedIcon,
	                         String disabledCheckedIcon,
	                         String errorIcon,
	                         String errorCheckedIcon,
	                         int iconTextGap,
	                         Color defaultFontColor) {}

	/**
	 * Builds a new config on each call from the current UIManager defaults; the font color key is
	 * shared by all sizes rather than read per size.
	 */
	public SizeConfig getSizeStyleConfig() {
		return new SizeConfig(
				UIManager.getFont(prefix + "font"),
				pathPrefix() + "-default-unchecked.svg",
				pathPrefix() + "-hover-unchecked.svg",
				pathPrefix() + "-default-checked.svg",
				pathPrefix() + "-hover-checked.svg",
				pathPrefix() + "-disabled-checked.svg",
				pathPrefix() + "-error-unchecked.svg",
				pathPrefix() + "-error-checked.svg",
				UIManager.getInt(prefix + "iconTextGap"),
				UIManager.getColor("Checkbox.default.fontColor")
		);
	}

	/**
	 * For M this yields "/checkbox-m", so the unchecked default icon becomes
	 * "/checkbox-m-default-unchecked.svg"; renaming a constant changes its icon paths.
	 */
	private String pathPrefix() {
		return "/checkbox-" + this.toString().toLowerCase();
	}
}
