/*
 * Saves a single operation through CompositeProjects when the action is performed. A failing save
 * raises an IOException, which is caught, shown in an error dialog naming the operation and logged
 * instead of being propagated.
 */
package com.eviware.soapui.impl.wsdl.actions.operation.composite;

import com.eviware.soapui.impl.support.loadsave.CompositeProjects;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CompositeSaveOperation extends AbstractSoapUIAction<Operation> {

    private Logger logger = LogManager.getLogger(CompositeSaveOperation.class);

    public CompositeSaveOperation() {
        super("Save operation", "Save operation in composite project");
    }

    @Override
    public void perform(Operation operation, Object param) {
        try {
            CompositeProjects.saveOperation(operation);
        } catch (IOException e) {
            UISupport.showErrorMessage("Failed to save operation " + operation.getName() + " : " + e.getMessage());
            // Only the message is logged; the dialog already reported the failure to the user.
            logger.error(e.getMessage());
        }
    }
}
