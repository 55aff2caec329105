package com.eviware.soapui.ready.actions;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.project.EnvironmentsPanel;
import com.eviware.soapui.support.components.JButtonBar;
import com.welvitro.ready.ui.actions.toolbar.OpenProjectDependentModalDialogToolbarAction;

import java.awt.Component;

import javax.swing.JButton;

/**
 * Opens the environments editor of a project in a modal dialog, from the global toolbar or the
 * "Configure Environments" entry of the environment combo box. The editor stops following the
 * project once the dialog is closed.
 */
public class EnvironmentsActionFromGlobalBar extends OpenProjectDependentModalDialogToolbarAction {

    private static final String TITLE = "Environments";
    private static final String DESCRIPTION = "Configures the Environments of the Project";

    private EnvironmentsPanel environmentsPanel;

    public EnvironmentsActionFromGlobalBar() {
        super(TITLE, DESCRIPTION);
    }

    @Override
    protected Component buildComponent(WsdlProjectPro project) {
        environmentsPanel = new EnvironmentsPanel(project);
        return environmentsPanel;
    }

    /**
     * Changes take effect at once, so the dialog has a single Close button.
     */
    @Override
    protected void changeButtons(JButtonBar buttonBar) {
        for (Component component : buttonBar.getComponents()) {
            if (component instanceof JButton button && button.getText() != null) {
                if (button.getText().equals("OK")) {
                    button.setText("Close");
                } else if (button.getText().equals("Cancel")) {
                    button.setVisible(false);
                }
            }
        }
    }

    @Override
    public void perform(WsdlProjectPro project, Object param) {
        if (project == null) {
            return;
        }
        setHelpUrl("/testing/environments/index.html");
        try {
            // The dialog is modal: this returns once it is closed.
            super.perform(project, param);
        } finally {
            if (environmentsPanel != null) {
                environmentsPanel.release();
                environmentsPanel = null;
            }
        }
    }
}
