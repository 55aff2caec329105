/*
 * Holds nine immutable colours for drawing a BoxSelector and builds a default set from UIManager.
 * Each default is looked up by its own key, then by a general look-and-feel key, then falls back
 * to a fixed colour or to a colour already resolved. A theme that sets only a few keys therefore
 * still gives a matching set. The object is a snapshot: after a look-and-feel change,
 * fromLookAndFeel must be called again.
 */
package com.welvitro.ready.ui;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * The colours of a BoxSelector tile: its background and border, its header text, and its select
 * button normally and under the mouse. The default style reads them from the look and feel
 * ("BoxSelector.*" keys), falling back to the look and feel's general colours.
 */
public class BoxSelectorStyle {
	private final Color backgroundColor;
	private final Color selectorBackground;
	private final Color selectorBorderColor;
	private final Color selectedTileBorderColor;
	private final Color headerColor;
	private final Color selectButtonBorderColor;
	private final Color selectButtonHoveredBorderColor;
	private final Color buttonForegroundColor;
	private final Color buttonHoveredForegroundColor;

	/**
	 * Values are stored as given, with no null checks, so a style built by a caller can hold null
	 * colours.
	 */
	public BoxSelectorStyle(Color backgroundColor, Color selectorBackground, Color selectorBorderColor, Color selectedTileBorderColor,
							Color headerColor, Color selectButtonBorderColor, Color selectButtonHoveredBorderColor,
							Color buttonForegroundColor, Color buttonHoveredForegroundColor) {
		this.backgroundColor = backgroundColor;
		this.selectorBackground = selectorBackground;
		this.selectorBorderColor = selectorBorderColor;
		this.selectedTileBorderColor = selectedTileBorderColor;
		this.headerColor = headerColor;
		this.selectButtonBorderColor = selectButtonBorderColor;
		this.selectButtonHoveredBorderColor = selectButtonHoveredBorderColor;
		this.buttonForegroundColor = buttonForegroundColor;
		this.buttonHoveredForegroundColor = buttonHoveredForegroundColor;
	}

	/**
	 * Read from the current look and feel each time it is called.
	 */
	public static BoxSelectorStyle fromLookAndFeel() {
		// These four are resolved first because the later colours use them as their last fallback.
		Color background = color("BoxSelector.background", "Panel.background", Color.WHITE);
		Color border = color("BoxSelector.borderColor", "Component.borderColor", Color.LIGHT_GRAY);
		Color focus = color("BoxSelector.selectedBorderColor", "Component.focusColor", Color.BLUE);
		Color text = color("BoxSelector.headerColor", "Label.foreground", Color.BLACK);
		// Without its own key, the selector background is Panel.background whenever that exists,
		// even when BoxSelector.background gave the tile another colour; it copies background only
		// when Panel.background is missing. Example: with none of the BoxSelector or Button hover
		// keys set, the hovered border takes focus, which is Component.focusColor or else blue.
		return new BoxSelectorStyle(background,
				color("BoxSelector.selectorBackground", "Panel.background", background),
				border,
				focus,
				text,
				color("BoxSelector.buttonBorderColor", "Button.borderColor", border),
				color("BoxSelector.buttonHoveredBorderColor", "Button.hoverBorderColor", focus),
				color("BoxSelector.buttonForeground", "Button.foreground", text),
				color("BoxSelector.buttonHoveredForeground", "Button.default.foreground", focus));
	}

	private static Color color(String key, String fallbackKey, Color fallback) {
		Color color = UIManager.getColor(key);
		// A key the look and feel does not define, or maps to a value that is not a colour, gives
		// null and moves on to the fallback key.
		if (color == null) {
			color = UIManager.getColor(fallbackKey);
		}
		return color != null ? color : fallback;
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public Color getSelectorBackground() {
		return selectorBackground;
	}

	public Color getSelectorBorderColor() {
		return selectorBorderColor;
	}

	public Color getSelectedTileBorderColor() {
		return selectedTileBorderColor;
	}

	public Color getHeaderColor() {
		return headerColor;
	}

	public Color getSelectButtonBorderColor() {
		return selectButtonBorderColor;
	}

	public Color getSelectButtonHoveredBorderColor() {
		return selectButtonHoveredBorderColor;
	}

	public Color getButtonForegroundColor() {
		return buttonForegroundColor;
	}

	public Color getButtonHoveredForegroundColor() {
		return buttonHoveredForegroundColor;
	}
}
