/*
 * Visual states of an editable data cell. Each state builds its border, background colour and
 * optional icon from UIManager keys named by its prefix. The style is built once per constant when
 * the enum loads, so those keys must be set by then, and later changes to them are not seen.
 */
package com.welvitro.ready.ui.components.designkit.tables;

import com.eviware.soapui.support.UISupport;
import com.formdev.flatlaf.extras.FlatSVGIcon;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;

public enum DataCellState {
	DEFAULT("dataCell.default.", null),
	HOVERED("dataCell.hovered.", null),
	ACTIVE("dataCell.active.", null),
	DISABLED("dataCell.disabled.", null),
	/**
	 * Only ERROR has an icon path, so only its style has a non-null icon.
	 */
	ERROR("dataCell.error.", "/hint_error.svg");

	public final String prefix;
	public final String iconPath;
	private final StyleConfig styleConfig;

	DataCellState(String prefix, String iconPath) {
		this.prefix = prefix;
		this.iconPath = iconPath;
		this.styleConfig = createStyle();
	}

	public record StyleConfig(Border border, Color backgroundColor, FlatSVGIcon icon) {
	}

	public StyleConfig getStyle() {
		return styleConfig;
	}

	private StyleConfig createStyle() {
		Color borderColor = UIManager.getColor(prefix + "borderColor");
		Border border = BorderFactory.createLineBorder(borderColor);
		Color backgroundColor = UIManager.getColor(prefix + "backgroundColor");

		FlatSVGIcon icon = null;
		if (iconPath != null) {
			// The colour filter ignores each source colour and returns the error hint colour, so
			// the whole 16 by 16 icon takes that one colour.
			icon = UISupport.createFlatSvgIcon(iconPath, 1.0, 16, 16)
					.setColorFilter(new FlatSVGIcon.ColorFilter(color -> UIManager.getColor("textField.hintIcon.error.color")));
		}

		return new StyleConfig(border, backgroundColor, icon);
	}

}
