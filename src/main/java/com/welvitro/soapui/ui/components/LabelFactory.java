/*
 * Static helpers, each building a new label with a preset FontFactory font and a GlobalStyles
 * colour, one pairing per use such as default text, hints, titles and control headers.
 */
package com.welvitro.soapui.ui.components;

import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.label.SimpleLabel;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class LabelFactory {

	public static JLabel createDefaultLabel(String labelText){
		JLabel label = new JLabel(labelText);
		label.setFont(FontFactory.createRegular());
		label.setForeground(GlobalStyles.Fonts.REGULAR_LABEL_COLOR);
		return label;
	}

	public static SBLabel createBoldLabel(String labelText){
		// Returns an SBLabel instead of a plain JLabel, in a bold font with the regular colour.
		SBLabel label = new SBLabel(labelText);
		label.setFont(FontFactory.createBold());
		label.setForeground(GlobalStyles.Fonts.REGULAR_COLOR);
		return label;
	}

	public static JLabel createSemiboldLabel(String labelText){
		JLabel label = new JLabel(labelText);
		label.setFont(FontFactory.createSemibold());
		label.setForeground(GlobalStyles.Fonts.REGULAR_COLOR);
		return label;
	}

	/**
	 * Same font as the default label, in the lighter hint colour.
	 */
	public static JLabel createHintLabel(String labelText){
		JLabel label = new JLabel(labelText);
		label.setFont(FontFactory.createRegular());
		label.setForeground(GlobalStyles.Fonts.LIGHT_COLOR);
		return label;
	}

	public static JLabel createSubTitle(String labelText){
		JLabel label = new JLabel(labelText);
		label.setFont(FontFactory.createSemibold());
		label.setForeground(GlobalStyles.Fonts.SUB_TITLE_COLOR);
		return label;
	}

	public static JLabel createTitle(String labelText){
		JLabel label = new JLabel(labelText);
		// Semibold at size 16, larger than the sub-title's default semibold.
		label.setFont(FontFactory.createSemibold(16));
		label.setForeground(GlobalStyles.Fonts.TITLE_COLOR);
		return label;
	}

	public static JLabel createControlHeader(final String text) {
		final JLabel result = new JLabel(text);

		result.setFont(FontFactory.createBold());
		result.setForeground(GlobalStyles.Fonts.CONTROL_TITLE_COLOR);

		return result;
	}

	public static JLabel createCentered(String text) {
		// Builds a SimpleLabel and only centres its text; this method sets no font or colour.
		JLabel centeredLabel = new SimpleLabel(text);
		centeredLabel.setHorizontalAlignment(SwingConstants.CENTER);
		return centeredLabel;
	}
}
