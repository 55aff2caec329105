/*
 * Presents a project's environments as a list with an extra first row for "No Environment". Rows
 * and size are computed live from the project rather than from the names added in the constructor.
 * Whichever row matches the active environment gets an " (active)" suffix.
 */
package com.eviware.soapui.impl.wsdl.actions.environment;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;

import javax.swing.DefaultListModel;

public class EnvironmentsListModel extends DefaultListModel {
    private WsdlProjectPro project;

    public EnvironmentsListModel(WsdlProjectPro project) {
        this.project = project;
        for (String se : project.getEnvironmentNames()) {
            this.addElement(se);
        }
    }

    @Override
    public Object getElementAt(int arg0) {
        String envName = this.project.getActiveEnvironment().getName();
        String elem = "";
        if (arg0 == 0) {
            elem = "No Environment";
            if ("Default environment".equals(envName)) {
                elem += " (active)";
            }
        } else {
            elem = this.project.hasEnvironments() ? this.project.getEnvironmentAt(arg0 - 1).getName() : "";
            if (elem.equals(envName)) {
                elem += " (active)";
            }
        }

        return elem;
    }

    @Override
    public int getSize() {
        // Plus one to count the "No Environment" row.
        return this.project.getEnvironmentCount() + 1;
    }

    @Override
    public void fireIntervalAdded(Object arg0, int arg1, int arg2) {
        super.fireIntervalAdded(arg0, arg1, arg2);
    }

    @Override
    public void fireIntervalRemoved(Object arg0, int arg1, int arg2) {
        super.fireIntervalRemoved(arg0, arg1, arg2);
    }

    @Override
    public void fireContentsChanged(Object arg0, int arg1, int arg2) {
        super.fireContentsChanged(arg0, arg1, arg2);
    }
}
