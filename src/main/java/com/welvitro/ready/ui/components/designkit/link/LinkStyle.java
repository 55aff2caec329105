/*
 * Chooses between plain and icon links; each constant holds a key prefix.
 */
package com.welvitro.ready.ui.components.designkit.link;

public enum LinkStyle {
	SIMPLE("Link.simple."),
	WITH_ICON("Link.with.icon.");

	public final String prefix;

	LinkStyle(String prefix) {
		this.prefix = prefix;
	}
}
