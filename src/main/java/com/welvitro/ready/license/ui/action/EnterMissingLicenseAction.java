package com.welvitro.ready.license.ui.action;

import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;
import com.welvitro.ready.license.slm.LicenseManagerService;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * "Get licence": tells the user that a module has no licence, names the licence server that was
 * asked, and on request asks it again.
 */
public class EnterMissingLicenseAction extends AbstractAction {

    private static final EnterMissingLicenseAction instance = new EnterMissingLicenseAction();

    private EnterMissingLicenseAction() {
        super("Get Licence");
        putValue(Action.SHORT_DESCRIPTION, "Asks the licence server for a licence");
    }

    public static EnterMissingLicenseAction getInstance() {
        return instance;
    }

    public static boolean perform() {
        return promptForLicenseIfNotPresent(LicensedModule.SoapUIPro);
    }

    /**
     * True when the module has a valid licence, at once or after the user had the server asked
     * again; false without one or without a display to ask on.
     */
    public static boolean promptForLicenseIfNotPresent(LicensedModule module) {
        LicenseManagerService manager = StaticLicenseFacade.getLicenseManager(module);
        if (manager.isLicenseValid()) {
            return true;
        }
        if (GraphicsEnvironment.isHeadless()) {
            return false;
        }
        String server = LicenseManagerServiceFactory.getInstance().getFlowParameters().getLicenseApiUri(module).toString();
        Object[] options = {"Ask Again", "Cancel"};
        int choice = JOptionPane.showOptionDialog(null,
                "There is no valid " + module + " licence.\nThe licence server at " + server + " granted none.",
                "Licence Missing", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
        if (choice != 0) {
            return false;
        }
        if (manager.refreshLicense()) {
            return true;
        }
        JOptionPane.showMessageDialog(null, "The licence server granted no " + module + " licence.", "Licence Missing",
                JOptionPane.WARNING_MESSAGE);
        return false;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        perform();
    }
}
