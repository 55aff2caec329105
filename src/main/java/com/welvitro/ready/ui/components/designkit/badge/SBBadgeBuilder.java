/*
 * Collects badge settings through chained setters and passes them to the SBBadge constructor in
 * build. Label, state, shape and style setters are protected, so only same-package code or
 * subclasses can set them; build throws IllegalArgumentException if the label is blank or any of
 * size, shape, state or style is null.
 */
package com.welvitro.ready.ui.components.designkit.badge;

import javax.swing.Icon;

public class SBBadgeBuilder {

	private BadgeState state;
	private BadgeSize size;
	private BadgeShape shape;
	private BadgeStyle style;
	private String label;
	private Icon leftIcon;
	private Icon rightIcon;

	public SBBadgeBuilder size(BadgeSize size) {
		this.size = size;
		return this;
	}

	public SBBadgeBuilder leftIcon(Icon leftIcon) {
		this.leftIcon = leftIcon;
		return this;
	}

	public SBBadgeBuilder rightIcon(Icon rightIcon) {
		this.rightIcon = rightIcon;
		return this;
	}

	protected SBBadgeBuilder state(BadgeState state) {
		this.state = state;
		return this;
	}

	protected SBBadgeBuilder label(String label) {
		this.label = label;
		return this;
	}

	protected SBBadgeBuilder shape(BadgeShape shape) {
		this.shape = shape;
		return this;
	}

	protected SBBadgeBuilder style(BadgeStyle style) {
		this.style = style;
		return this;
	}

	public SBBadge build() {
		return new SBBadge(label, state, size, shape, style, leftIcon, rightIcon);
	}

}
