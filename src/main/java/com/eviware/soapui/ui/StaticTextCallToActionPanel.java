/*
 * Call-to-action panel that shows a message followed by a fixed text label and no buttons; the
 * two-argument constructor turns the border on.
 */
package com.eviware.soapui.ui;

import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.GlobalStyles;

public class StaticTextCallToActionPanel extends BaseCallToActionPanel {

    public StaticTextCallToActionPanel(String message, String staticText, boolean hasBorder) {
        super(hasBorder);
        addMessage(message);
        addStaticText(staticText);
    }

    public StaticTextCallToActionPanel(String message, String staticText) {
        this(message, staticText, true);
    }

    /**
     * A large label kept in its original case and coloured with the subtle information colour.
     */
    private void addStaticText(String staticText) {
        SBLabel label = SBLabelFactory.createDefaultLabelNoUppercase(staticText)
                .labelSize(LabelSize.LARGE)
                .build();
        label.setForeground(GlobalStyles.subtleInformationColor());
        add(label);
    }

}
