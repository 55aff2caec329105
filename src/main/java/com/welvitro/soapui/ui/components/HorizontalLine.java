/*
 * Panel that paints a one-pixel horizontal line across its full width, using either a given colour
 * or the global style's line colour.
 */
package com.welvitro.soapui.ui.components;

import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class HorizontalLine extends SBPanel {
	private static final int HEIGHT = 1;

	private static final Color DEFAULT_LINE_COLOR = GlobalStyles.Common.HORIZONTAL_LINE_COLOR;

	private final Color color;

	public HorizontalLine() {
		this(DEFAULT_LINE_COLOR);
	}

	private HorizontalLine(Color color, int width) {
		this.color = color;
		Dimension size = new Dimension(width, HEIGHT);
		// The minimum size is the given width by 1 px; the no-argument and colour-only
		// constructors pass width 0.
		setMinimumSize(size);
	}

	public HorizontalLine(Color color) {
		this(color, 0);
	}

	public HorizontalLine(int width) {
		this(DEFAULT_LINE_COLOR, width);
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
		g.setColor(color);
		// Draws at the vertical centre, e.g. a height of 5 gives y = 2.
		int y = d.height / 2;
		g.drawLine(0, y, d.width, y);
	}
}
