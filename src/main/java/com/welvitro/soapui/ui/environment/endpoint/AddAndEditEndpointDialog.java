/*
 * Builds the tabbed dialog for adding or editing a service endpoint from an
 * AddAndEditEndpointDialogModel made out of the given endpoint data. The content pane puts the
 * tabbed pane above the bottom button row. The tabbed pane is sized to the largest width and
 * height reported by any tab, and every tab component gets the dialog background colour. The
 * constructor passes the model to the superclass, then enables the tabs and selects the first one.
 */
package com.welvitro.soapui.ui.environment.endpoint;

import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.tabbedpane.TabbedPane;
import com.welvitro.soapui.ui.dialogs.tabbed.DialogButton;
import com.welvitro.soapui.ui.dialogs.tabbed.TabbedDialog;
import com.welvitro.soapui.ui.dialogs.tabbed.TabbedDialogModel;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class AddAndEditEndpointDialog extends TabbedDialog {


    public AddAndEditEndpointDialog(ServiceEndpointData serviceEndpointData) {
        super(new AddAndEditEndpointDialogModel(serviceEndpointData));
        enableTabs();
        tabbedPane.setSelectedIndex(0);
    }


    @Override
    protected void load() {

    }

    @Override
    protected JPanel buildContentPane() {

        // The layout wraps after each component, so the tabbed pane and the button panel stack
        // vertically; the tabbed pane row grows and fills between 20-pixel side margins.
        JPanel contentPane = new SBPanel(new MigLayout("wrap, novisualpadding", "20[grow,fill]20", "18[grow,fill]12[]12"));

        TabbedPane tabbedPane = buildTabbedPane();


        // Minimum and preferred size both come from the largest tab, so the pane is big enough for
        // whichever tab is selected.
        Dimension tabbedPaneSize = getContentDimension();
        tabbedPane.setMinimumSize(tabbedPaneSize);
        tabbedPane.setPreferredSize(tabbedPaneSize);

        setBackgroundTabbedPaneComponents(GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR);

        for (TabbedDialogModel.Tab tab : model.getTabsModel()) {
            tab.getComponent().setBackground(GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR);
        }

        contentPane.add(tabbedPane);
        contentPane.add(buildBottomButtonsPanel());

        return contentPane;
    }

    /**
     * Width and height maxima are taken separately, so tabs of 400x300 and 350x420 give 400x420;
     * an empty tab model gives 0x0. Every tab is cast to BaseEndpointTab, so each tab in the model
     * must extend it.
     */
    private Dimension getContentDimension() {

        int width = 0;
        int height = 0;

        for (TabbedDialogModel.Tab tab : model.getTabsModel()) {
            Dimension dimension = ((BaseEndpointTab)tab).getTabDimension();
            if (dimension.width > width) {
                width = dimension.width;
            }
            if (dimension.height > height) {
                height = dimension.height;
            }
        }

        return new Dimension(width, height);
    }


    @Override
    protected void initButton(JButton button, TabbedDialogModel.Tab tab, DialogButton dialogButton) {
        super.initButton(button, tab, dialogButton);
    }

}
