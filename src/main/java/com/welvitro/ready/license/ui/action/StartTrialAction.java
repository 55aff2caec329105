package com.welvitro.ready.license.ui.action;

import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Asks the licence server for trial licences of the modules given as Parameters and tells the
 * user which were granted.
 */
public class StartTrialAction extends AbstractSoapUIAction<Workspace> {

    public StartTrialAction() {
        super("Start Trial", "Asks the licence server for a trial licence");
    }

    @Override
    public void perform(Workspace target, Object param) {
        List<LicensedModule> modules = param instanceof Parameters parameters ? parameters.getModules() : List.of(LicensedModule.SoapUIPro);
        List<LicensedModule> refused = startTrial(modules);
        if (!GraphicsEnvironment.isHeadless()) {
            JOptionPane.showMessageDialog(null, refused.isEmpty() ? "The trial has started." : "The licence server granted no trial for " + refused + ".",
                    "Start Trial", refused.isEmpty() ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Asks for a trial of each module; returns the modules that got none.
     */
    public static List<LicensedModule> startTrial(List<LicensedModule> modules) {
        List<LicensedModule> refused = new ArrayList<>();
        for (LicensedModule module : modules) {
            if (!StaticLicenseFacade.getLicenseManager(module).requestTrialLicense()) {
                refused.add(module);
            }
        }
        return refused;
    }

    /**
     * The modules a trial is asked for.
     */
    public static class Parameters {

        private final List<LicensedModule> modules;

        public Parameters(List<LicensedModule> modules) {
            this.modules = modules;
        }

        public List<LicensedModule> getModules() {
            return modules;
        }
    }
}
