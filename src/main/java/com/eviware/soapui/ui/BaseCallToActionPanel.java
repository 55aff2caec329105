/*
 * Base panel for call-to-action messages. It sets the layout and an optional line border, and
 * addMessage appends a centred, subdued H5 label that subclasses follow with their own controls.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

public class BaseCallToActionPanel extends SBPanel {

    private SBLabel messageLabel;

    /**
     * Without hasBorder, no border is set here.
     */
    public BaseCallToActionPanel(MigLayout migLayout, boolean hasBorder) {
        super(migLayout);
        if (hasBorder) {
            setBorder(BorderFactory.createLineBorder(GlobalStyles.TabbedPaneControl.SELECTED_BORDER_COLOR));
        }
    }

    public BaseCallToActionPanel(MigLayout migLayout){
        this(migLayout, true);
    }

    public BaseCallToActionPanel(boolean hasBorder) {
        // A single centred column. The first row grows and bottom-aligns the message, and the
        // second grows and top-aligns what follows, so the pair sits around the vertical middle.
        this(new MigLayout( "wrap", "0[grow, center]0", "0[grow, bottom]4[grow, top]0[]0"), hasBorder);
    }

    public BaseCallToActionPanel() {
        this(true);
    }

    protected void addMessage(String message) {

        messageLabel = SBLabelFactory.createDefaultLabelNoUppercase(message)
            .labelSize(LabelSize.H5)
            .build();

        messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        messageLabel.setVerticalAlignment(SwingConstants.CENTER);
        messageLabel.setForeground(GlobalStyles.subtleInformationColor());

        add(messageLabel);
    }

    /**
     * Null until addMessage has run.
     */
    public Component getWalkthroughComponent() {
        return messageLabel;
    }
}
