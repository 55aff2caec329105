package com.eviware.soapui.impl.multiconfiguration.panels.top;

import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextFieldFactory;
import com.welvitro.ready.ui.style.GlobalColors;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.RoundedCornerBorderContainer;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * Builds the labels and read-only fields of a step's top panel: titles in light text, and the
 * values the user cannot edit there (protocol, operation, channel) in grey rounded boxes.
 */
public class TopPanelTools {

    public static SBLabel createLabel(String text, Color color) {
        SBLabel label = SBLabelFactory.createDefaultLabelNoUppercase(text).build();
        label.setForeground(color);
        return label;
    }

    public static SBLabel createLightLabel(String text) {
        return createLabel(text, GlobalStyles.Fonts.LIGHT_COLOR);
    }

    /**
     * A read-only value; the full text is also its tooltip, as the box may cut it off.
     */
    public static SBLabel createDisabledLabels(String text) {
        SBLabel label = createLabel(text, GlobalStyles.Common.ENABLED_TEXT_COLOR);
        label.setToolTipText(text);
        return label;
    }

    public static SBTextField createDisabledTextField(String text) {
        SBTextField field = SBTextFieldFactory.createTextFieldWithText(text).build();
        field.setEditable(false);
        field.setBorder(null);
        field.setBackground(GlobalColors.SNOW_WHITE_COLOR);
        return field;
    }

    public static RoundedCornerBorderContainer putComponentInDisabledContainer(JComponent component) {
        RoundedCornerBorderContainer container = new RoundedCornerBorderContainer(component);
        container.setOpaque(true);
        container.setBackground(GlobalColors.SNOW_WHITE_COLOR);
        return container;
    }
}
