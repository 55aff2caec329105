/*
 * Base class for the API Connection add-step dialogs. It lays out a separator line, the step name
 * panel, a subclass-supplied content panel and the bottom panel in one column with a minimum size
 * of 820x670. buildUi calls the buildContentPanel hook before it adds getContentPanel, so
 * subclasses only need to fill the field that the getter returns. createHorizontalLine gives a 1px
 * separator that subclasses also reuse.
 */
package com.welvitro.ready.ui.dialogs;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.dialogs.AddRequestTestStepBaseDialog;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public abstract class AddMultiConfigurationTestStepBaseDialog extends AddRequestTestStepBaseDialog {
    public static final String DIALOG_TITLE = "Add API Connection Test Step";
    private static final int DEFAULT_LINE_WIDTH_PX = 1;

    public AddMultiConfigurationTestStepBaseDialog(ModelItem calledModelItem, String dialogTitle) {
        super(calledModelItem, dialogTitle);
    }

    protected abstract void buildContentPanel();

    protected void buildUi() {
        setLayout(new MigLayout(
                "wrap",
                "0[grow, fill]0",
                "0[]12[]12[grow, fill]12[]0"));
        // Must run before getContentPanel is added, or the getter would still return an unbuilt,
        // null panel.
        buildContentPanel();
        add(createHorizontalLine());
        add(buildStepNamePanel());
        add(getContentPanel());
        add(buildBottomPanel());
        setMinimumSize(new Dimension(820, 670));
    }

    protected Component createHorizontalLine() {
        JPanel lineWrapper = new SBPanel(new MigLayout(
                "",
                "0[grow, fill]0",
                "0[]0"));
        // Only the top edge gets a border, so the empty panel is drawn as a single 1px line.
        lineWrapper.setBorder(BorderFactory.createMatteBorder(DEFAULT_LINE_WIDTH_PX, 0, 0, 0, GlobalStyles.Common.HORIZONTAL_LINE_COLOR));
        return lineWrapper;
    }

    protected abstract Component getContentPanel();
}
