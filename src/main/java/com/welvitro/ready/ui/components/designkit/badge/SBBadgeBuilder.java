/*
 * Builds an SBBadge from optional settings chained through setters that each return the same
 * builder, with build() passing the collected fields to the SBBadge constructor. Size and the two
 * icons can be set from anywhere, while state, label, shape and style are settable only from this
 * package or subclasses. statusDot() turns the current state into a painted left icon, so it
 * depends on state already being set.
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

	/**
	 * Fields never set reach the SBBadge constructor as null, and each call builds a new badge
	 * from the current field values.
	 */
	public SBBadge build() {
		return new SBBadge(label, state, size, shape, style, leftIcon, rightIcon);
	}

	/**
	 * Puts a small round dot before the label, filled with the strong colour of the badge's state
	 * ("Badge.&lt;state&gt;.high.background"); the state must be set first, as the factory presets do.
	 */
	public SBBadgeBuilder statusDot() {
		// The key is built when statusDot() is called, so a null state throws NullPointerException
		// here rather than at paint time.
		final String colorKey = state.getPrefix() + "high.background";
		this.leftIcon = new Icon() {
			private static final int DIAMETER = 6;

			@Override
			public void paintIcon(java.awt.Component c, java.awt.Graphics g, int x, int y) {
				// The colour is looked up on every paint, so a later theme change shows without
				// rebuilding the badge, and a missing key falls back to the component's
				// foreground.
				java.awt.Color color = javax.swing.UIManager.getColor(colorKey);
				// Painting on a copy keeps the antialiasing hint and colour from leaking into the
				// caller's Graphics, and the finally block releases it even if painting fails.
				java.awt.Graphics2D g2 = (java.awt.Graphics2D) g.create();
				try {
					g2.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
					g2.setColor(color != null ? color : c.getForeground());
					g2.fillOval(x, y, DIAMETER, DIAMETER);
				} finally {
					g2.dispose();
				}
			}

			@Override
			public int getIconWidth() {
				return DIAMETER;
			}

			@Override
			public int getIconHeight() {
				return DIAMETER;
			}
		};
		return this;
	}
}
