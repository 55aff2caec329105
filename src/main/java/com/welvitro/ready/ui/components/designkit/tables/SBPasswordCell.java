/*
 * A password field used as a table cell, styled by an SBCellDecorator, that can draw a clickable
 * visibility icon at its right edge. Painting records where the icon was drawn, and the mouse
 * listeners test clicks and moves against that rectangle. The icon therefore responds only after
 * its first paint. A click toggles between hidden and visible echo.
 */
package com.welvitro.ready.ui.components.designkit.tables;

import com.eviware.soapui.support.components.JUndoablePasswordField;
import com.formdev.flatlaf.extras.FlatSVGIcon;
import com.welvitro.ready.ui.components.designkit.textfield.PasswordFieldVisibility;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public class SBPasswordCell extends JUndoablePasswordField {

	private final SBCellDecorator decorator;
	private final boolean allowShowPassword;
	/**
	 * Stays empty until a paint with allowShowPassword set, so hit tests miss before then.
	 */
	private final Rectangle visibilityIconBounds = new Rectangle();
	private PasswordFieldVisibility visibility = PasswordFieldVisibility.HIDDEN;

	public SBPasswordCell(TableCellSize size, SBCellValidator validator, boolean allowShowPassword) {
		this.decorator = new SBCellDecorator(this, size, validator);
		this.allowShowPassword = allowShowPassword;

		initEventHandlers();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		if (allowShowPassword) {
			FlatSVGIcon visIcon = visibility.getIcon();
			Insets insets = getInsets();

			// Example: width 200, right inset 8 and a 16-pixel icon give x = 200 - 8 - 16 - 4 =
			// 172.
			int iconX = getWidth() - insets.right - visIcon.getIconWidth() - 4;
			int iconY = insets.top + (getHeight() - insets.top - insets.bottom - visIcon.getIconHeight()) / 2;

			visIcon.paintIcon(this, g, iconX, iconY);
			// Updated on each paint so the hit area follows resizes and inset changes.
			visibilityIconBounds.setBounds(iconX, iconY, visIcon.getIconWidth(), visIcon.getIconHeight());
		}
	}

	private void initEventHandlers() {
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (allowShowPassword && visibilityIconBounds.contains(e.getPoint())) {
					visibility = (visibility == PasswordFieldVisibility.HIDDEN) ? PasswordFieldVisibility.VISIBLE : PasswordFieldVisibility.HIDDEN;
					updateEchoChar();
					repaint();
				}
			}
		});

		addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				// Over the icon the default arrow cursor shows; elsewhere the text cursor returns.
				if (allowShowPassword && visibilityIconBounds.contains(e.getPoint())) {
					setCursor(Cursor.getDefaultCursor());
				} else {
					setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
				}
				repaint();
			}
		});
	}

	public DataCellState getState() {
		return this.decorator.getState();
	}

	public void setState(DataCellState s) {
		this.decorator.setState(s);
	}

	private void updateEchoChar() {
		// An echo char of 0 shows the typed characters; otherwise each one is masked with '*'.
		setEchoChar(visibility == PasswordFieldVisibility.VISIBLE ? (char) 0 : '*');
	}
}
