/*
 * Dialog that shows a caller-supplied component at a default size of 1200x860, with Cancel and a
 * primary Save button below it. The content is stored before initLayout runs, so it is already set
 * when the dialog's layout is built from buildContent. Padding is 16px on the content's top and
 * sides and on every side of the bottom panel.
 */
package com.welvitro.ready.ui.actions.toolbar;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

public class CustomReportingDialog extends ReadyApiBaseDialog {
    private static final Dimension DEFAULT_SIZE = new Dimension(1200, 860);
    private static final int DEFAULT_PADDING = 16;
    private JComponent content;

    public CustomReportingDialog(String title, JComponent content) {
        super(title, DEFAULT_SIZE);
        // Assigned before initLayout so that buildContent never sees a null content field while
        // the layout is built.
        this.content = content;
        initLayout();
    }

    public JComponent buildContent() {
        // A single column with zero insets that grows and fills, so the supplied component takes
        // all the space inside the content border.
        JPanel mainPanel = new SBPanel(new MigLayout("wrap", "0[grow,fill]0", "0[grow,fill]0"));

        mainPanel.add(content);

        SBButton okButton = SBButtonBuilder.createPrimaryButton(ButtonSize.MEDIUM).setAction(new DefaultOkButtonAction("Save")).build();

        // Cancel is added before Save, which sets the order of the two buttons in the bottom row.
        addCancelButton();
        addButton(okButton);

        return mainPanel;
    }

    @Override
    protected Border buildContentBorder() {
        // The bottom inset is 0 because the bottom panel's own border adds the 16px gap above the
        // buttons.
        return BorderFactory.createEmptyBorder(DEFAULT_PADDING, DEFAULT_PADDING, 0, DEFAULT_PADDING);
    }

    protected Border getDefaultBottomPanelBorder() {
        return BorderFactory.createEmptyBorder(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING);
    }
}
