/*
 * A JLabel that applies the shared info-label color and big font right after its constructor sets
 * the text.
 */
package com.eviware.soapui.ui.readydialog.components;

import com.welvitro.ready.ui.style.GlobalStyles;

import javax.swing.JLabel;

public class ReadyApiInfoLabel extends JLabel {
    private void applyStyle() {
        setForeground(GlobalStyles.ReadyApiStyles.Colors.INFO_LABEL);
        setFont(GlobalStyles.ReadyApiStyles.Fonts.BIG);
    }

    public ReadyApiInfoLabel(String text){
        super(text);
        applyStyle();
    }
}
