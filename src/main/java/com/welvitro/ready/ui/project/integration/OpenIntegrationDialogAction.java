package com.welvitro.ready.ui.project.integration;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

/**
 * "Create Project via Integration" of the workspace: opens a modal dialog with the integration
 * panel, which lists the import methods of the installed integrations; each starts its import into
 * the workspace. The dialog closes with its Close button.
 */
public class OpenIntegrationDialogAction extends AbstractSoapUIAction<WorkspaceImpl> {

    public static final String SOAPUI_ACTION_ID = "OpenIntegrationDialogAction";
    static final String DIALOG_TITLE = "Create Project via Integration";

    public OpenIntegrationDialogAction() {
        super(SOAPUI_ACTION_ID, DIALOG_TITLE, "Creates a project from an API of an external source");
    }

    @Override
    public void perform(WorkspaceImpl workspace, Object param) {
        JDialog dialog = new JDialog(UISupport.getMainFrame(), DIALOG_TITLE, true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        SBPanel content = new SBPanel(new MigLayout("wrap, fill", "0[fill, grow]0", "0[grow, fill]8[]12"));
        content.add(new IntegrationPanel(workspace));
        JButton closeButton = SBButtonBuilder.createSecondaryButton().setText("Close").build();
        closeButton.addActionListener(e -> dialog.dispose());
        content.add(closeButton, "right, gapright 20");
        dialog.setContentPane(content);
        dialog.pack();
        UISupport.showDialog(dialog);
    }
}
