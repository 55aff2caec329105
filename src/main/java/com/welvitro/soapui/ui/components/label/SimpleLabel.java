package com.welvitro.soapui.ui.components.label;

import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.FontFactory;

import javax.swing.JLabel;

/**
 * A plain label in the regular font and text colour of the theme.
 */
public class SimpleLabel extends JLabel {

	public SimpleLabel(String text) {
		super(text);
		setFont(FontFactory.createRegular());
		setForeground(GlobalStyles.Fonts.REGULAR_COLOR);
	}
}
