/*
 * Call-to-action panel that shows a message and, beneath it, a caller-supplied component restyled
 * with the subtitle font and subdued colour.
 */
package com.eviware.soapui.ui;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Component;

public class ComponentCallToActionPanel extends BaseCallToActionPanel {

    public ComponentCallToActionPanel(String message, Component component, boolean hasBorder) {
        super(hasBorder);
        addMessage(message);
        component.setFont(GlobalStyles.subTitleFont());
        component.setForeground(GlobalStyles.subtleInformationColor());
        add(component);
    }

    /**
     * Uses a border by default.
     */
    public ComponentCallToActionPanel(String message, Component component) {
        this(message, component, true);
    }
}
