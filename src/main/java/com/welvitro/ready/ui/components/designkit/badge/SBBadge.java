/*
 * Draws a rounded badge: a centered text label with optional icons on either side, placed in a
 * three-column MigLayout row and painted as a filled, optionally bordered rounded rectangle. The
 * constructor validates its inputs, reads colors and height from UIManager keys built from the
 * state prefix and the lowercase style name, then adds the labels. Preferred width is recomputed
 * from the current labels on every call, and setState swaps colors at runtime.
 */
package com.welvitro.ready.ui.components.designkit.badge;

import com.eviware.soapui.support.SBPanel;
import com.formdev.flatlaf.extras.FlatSVGIcon;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

public class SBBadge extends SBPanel {

	/**
	 * Read once at class load; UIManager.getInt gives 0 for a missing key, which means square
	 * corners.
	 */
	private static final int BOX_RADIUS = UIManager.getInt(BadgeShape.BOX.getPrefix() + "radius");
	private static final int PILL_RADIUS = UIManager.getInt(BadgeShape.PILL.getPrefix() + "radius");

	private static final int BADGE_MIN_WIDTH = 48;
	private static final int INTERNAL_PADDING = 8; // 8px gap between internal badge components

	private final BadgeSize size;
	private final BadgeShape shape;
	private BadgeState state;
	private final BadgeStyle style;
	private final SBLabel label;
	private Color borderColor;
	private final int badgeHeight;
	private SBLabel leftIconLabel;
	private SBLabel rightIconLabel;

	public SBBadge(String labelText, BadgeState state, BadgeSize size, BadgeShape shape, BadgeStyle style, Icon leftIcon, Icon rightIcon) {
		if (StringUtils.isBlank(labelText)) {
			throw new IllegalArgumentException("Badge label text cannot be null or empty");
		}
		if (ObjectUtils.anyNull(style, size, shape, state)) {
			throw new IllegalArgumentException("Style, size, shape and state parameters are mandatory.");
		}
		String prefix = state.getPrefix();

		this.state = state;
		this.size = size;
		this.shape = shape;
		this.style = style;
		// Border and background keys join the state prefix with the lowercase style name; a null
		// borderColor means paintComponent draws no border.
		this.borderColor = UIManager.getColor(state.getPrefix() + style.name().toLowerCase() + ".borderColor");

		badgeHeight = UIManager.getInt(size.getPrefix() + "height");
		// Not opaque, so Swing does not fill the whole rectangle and the area outside the rounded
		// shape shows the parent.
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(4, 16, 4, 16));

		// Columns hold the left icon, the growing label and the right icon, with 8px gaps between
		// them and none at the edges.
		setLayout(new MigLayout("", "0[]8[grow,fill]8[]0", "0[grow,center]0"));
		setBackground(UIManager.getColor(prefix + style.name().toLowerCase() + ".background"));

		label = SBLabelFactory.createSemiboldLabel(labelText).build();
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setVerticalAlignment(SwingConstants.CENTER);
		// Text color depends only on style, not state, so setState leaves it unchanged.
		label.setForeground(UIManager.getColor("Badge." + style.name().toLowerCase() + ".textColor"));
		label.getAccessibleContext().setAccessibleName(labelText);

		if (leftIcon != null) {
			leftIconLabel = createLeftIconLabel(leftIcon);
		}

		add(label, "cell 1 0, alignx center, ay center");

		if (rightIcon != null) {
			rightIconLabel = createIconLabel(rightIcon, "cell 2 0, alignx right, ay center");
		}

		// Runs after setBorder because the height includes the border insets.
		applySize();
	}

	private SBLabel createIconLabel(Icon icon, String constraints) {
		SBLabel iconLabel = SBLabelFactory.createLabelWithIcon(ensureIconResolution(icon)).build();
		add(iconLabel, constraints);
		return iconLabel;
	}

	private void applySize() {
		if (badgeHeight > 0) {
			Insets insets = getInsets();
			int totalHeight = badgeHeight + insets.top + insets.bottom;
			setPreferredSize(new Dimension(BADGE_MIN_WIDTH, totalHeight));
			setMinimumSize(new Dimension(BADGE_MIN_WIDTH, totalHeight));
		}
	}

	/**
	 * Gives each badge its own FlatSVGIcon instance; other icon types are used as given.
	 */
	private Icon ensureIconResolution(Icon icon) {
		if (icon instanceof FlatSVGIcon svgIcon) {
			// Use a copy of the SVG icon
			return new FlatSVGIcon(svgIcon);
		}
		return icon;
	}

	public String getText() {
		return label.getText();
	}

	public BadgeState getState() {
		return state;
	}

	public Icon getLeftIcon() {
		return leftIconLabel != null ? leftIconLabel.getIcon() : null;
	}

	/**
	 * A null icon is ignored, so the left icon cannot be removed; the first non-null icon adds a
	 * label to cell 0, and later ones replace the icon on that label without copying.
	 */
	public void setLeftIcon(Icon leftIcon) {
		if (leftIcon == null) {
			return;
		}
		if (leftIconLabel == null) {
			leftIconLabel = createLeftIconLabel(leftIcon);
		} else {
			leftIconLabel.setIcon(leftIcon);
		}
	}

	private SBLabel createLeftIconLabel(Icon leftIcon) {
		return createIconLabel(leftIcon, "cell 0 0, alignx left, ay center");
	}

	public Icon getRightIcon() {
		return rightIconLabel != null ? rightIconLabel.getIcon() : null;
	}

	@Override
	public Dimension getPreferredSize() {
		// Width is the left icon, label and right icon plus 8px per present icon plus the insets,
		// with a missing icon counted as 8px. With 16px side insets and a 40px label: no icons
		// gives 8+40+8+0+32 = 88, above the 80 minimum; two 16px icons give 16+40+16+16+32 = 120.
		int labelWidth = label != null ? label.getPreferredSize().width : 0;
		int leftIconWidth = leftIconLabel != null ? leftIconLabel.getPreferredSize().width : INTERNAL_PADDING;
		int rightIconWidth = rightIconLabel != null ? rightIconLabel.getPreferredSize().width : INTERNAL_PADDING;
		int internalGaps = 0;
		if (leftIconLabel != null) {
			internalGaps += INTERNAL_PADDING;
		}
		if (rightIconLabel != null) {
			internalGaps += INTERNAL_PADDING;
		}

		Insets insets = getInsets();
		int width = leftIconWidth + labelWidth + rightIconWidth + internalGaps + insets.left + insets.right;
		width = Math.max(width, BADGE_MIN_WIDTH + insets.left + insets.right);

		// Height is fixed by the size key, not the content: badgeHeight plus the 4px top and
		// bottom insets.
		return new Dimension(width, badgeHeight + insets.top + insets.bottom);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		int radius = shape == BadgeShape.PILL ? PILL_RADIUS : BOX_RADIUS;

		// Drawing on a copy keeps the antialiasing hint from reaching later painting; the copy is
		// disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Fill background
		g2.setColor(getBackground());
		g2.fillRoundRect(0, 0, getWidth(), getHeight(), radius, radius);

		// Draw border
		if (borderColor != null) {
			g2.setColor(borderColor);
			// Width and height shrink by one because drawRoundRect covers one pixel beyond them,
			// which would clip the right and bottom edges.
			g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, radius, radius);
		}

		g2.dispose();
	}

	@Override
	public void setToolTipText(String text) {
		super.setToolTipText(text);
		// Mirrored onto the label because the label receives mouse events over its own area, where
		// a tooltip set only on the panel would not show.
		label.setToolTipText(text);
	}

	public void setText(String labelText) {
		label.setText(labelText);
		label.getAccessibleContext().setAccessibleName(labelText);
	}

	public void setState(BadgeState state) {
		this.state = state;
		// The state must be non-null because its prefix is read; colors are looked up again and
		// repaint applies them.
		this.borderColor = UIManager.getColor(state.getPrefix() + style.name().toLowerCase() + ".borderColor");
		setBackground(UIManager.getColor(state.getPrefix() + style.name().toLowerCase() + ".background"));
		repaint();
	}
}
