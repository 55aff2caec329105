package com.welvitro.soapui.ui.components.tabbedpane;

import com.eviware.soapui.ui.common.ThemeUtils;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Paints the tabs of a tabbed pane with rounded outer corners, in a background and border colour
 * of their own for the selected tab and for the others. The colours come from the look and feel
 * and are read again when the theme changes; subclasses put their own in place after
 * themeChanged.
 */
public class TabbedPaneUI extends BasicTabbedPaneUI implements ThemeUtils.ThemeChangeNotification {
	private static final int ARC = 6;

	private Color backgroundColor;
	private Color selectedBackgroundColor;
	private Color borderColor;
	private Color selectedBorderColor;

	public TabbedPaneUI() {
		themeChanged();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		ThemeUtils.registerThemeChangeNotifier(this);
	}

	@Override
	public void uninstallUI(JComponent c) {
		ThemeUtils.unRegisterThemeChangeNotifier(this);
		super.uninstallUI(c);
	}

	/**
	 * Reads the colours of the current look and feel.
	 */
	@Override
	public void themeChanged() {
		backgroundColor = color("TabbedPane.background", Color.WHITE);
		selectedBackgroundColor = color("TabbedPane.selectedBackground", backgroundColor);
		borderColor = color("Component.borderColor", Color.LIGHT_GRAY);
		selectedBorderColor = color("TabbedPane.underlineColor", borderColor);
		if (tabPane != null) {
			tabPane.repaint();
		}
	}

	private static Color color(String key, Color fallback) {
		Color color = UIManager.getColor(key);
		return color != null ? color : fallback;
	}

	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setSelectedBackgroundColor(Color selectedBackgroundColor) {
		this.selectedBackgroundColor = selectedBackgroundColor;
	}

	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

	public void setSelectedBorderColor(Color selectedBorderColor) {
		this.selectedBorderColor = selectedBorderColor;
	}

	@Override
	protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {
		g.setColor(isSelected ? selectedBackgroundColor : backgroundColor);
		if (tabPlacement == SwingConstants.BOTTOM) {
			TabbedPaneUITools.paintBottomTabBackground(g, x, y, w, h, ARC);
		} else {
			TabbedPaneUITools.paintTopTabBackground(g, x, y, w, h, ARC);
		}
	}

	@Override
	protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {
		g.setColor(isSelected ? selectedBorderColor : borderColor);
		if (tabPlacement == SwingConstants.BOTTOM) {
			TabbedPaneUITools.paintBottomTabBorder(g, x, y, w, h, ARC);
		} else {
			TabbedPaneUITools.paintTopTabBorder(g, x, y, w, h, ARC);
		}
	}
}
