/*
 * Variant of the changes dialog that reverts the checked updates. It adds a description label in
 * the TABLE_TITLE slot. On OK it reverts the selected updates through the VCS integration, then
 * reloads the project so it matches the reverted files on disk.
 */
package com.eviware.soapui.plugins.vcs.dialogs;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.SBPanel;

import java.awt.BorderLayout;
import java.util.EnumMap;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A VCS integration revert dialog.
 */
@SuppressWarnings("serial")
public class VcsDiscardChangesDialog extends VcsChangesDialog {

    public VcsDiscardChangesDialog(WsdlProjectPro project) {
        super(project, messages.get("VcsDiscardChangesDialog.Title"), null);
    }

    @Override
    protected EnumMap<SortingOrder, JPanel> getDialogSections() {
        EnumMap<SortingOrder, JPanel> sections = super.getDialogSections();
        putPanelAccordingToOrder(sections, createTableTitlePanel());
        return sections;
    }

    /**
     * Setting the name to TABLE_TITLE places this panel in that slot through
     * putPanelAccordingToOrder.
     */
    protected JPanel createTableTitlePanel() {
        JPanel panel = new SBPanel(new MigLayout("wrap", "8[grow,fill]8", "0[shrink]0"));
        panel.add(new JLabel(messages.get("VcsDiscardChangesDialog.Description")), BorderLayout.CENTER);
        panel.setName(SortingOrder.TABLE_TITLE.toString());
        return panel;
    }

    @Override
    public String getOkButtonLabel() {
        return messages.get("VcsDiscardChangesDialog.Confirmation.button.Label");
    }

    @Override
    protected boolean handleOk() {
        // The revert must finish before reloadProject, so that the reload reads the reverted
        // files.
        vcsIntegration.revert(getSelectedUpdates());
        reloadProject();
        return true;
    }

}
