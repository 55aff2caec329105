/*
 * Saves one mock operation through CompositeProjects when the action is performed. An IOException
 * is caught, shown to the user with the operation name and logged, so perform never throws it.
 */
package com.eviware.soapui.impl.wsdl.actions.mockoperations;

import com.eviware.soapui.impl.support.loadsave.CompositeProjects;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CompositeSaveMockOperation extends AbstractSoapUIAction<WsdlMockOperation> {

    private Logger logger = LogManager.getLogger(CompositeSaveMockOperation.class);

    public CompositeSaveMockOperation() {
        // The label and description call the mock operation a VirtOperation, matching the error
        // text below.
        super("Save VirtOperation", "Save this VirtOperation");
    }

    @Override
    public void perform(WsdlMockOperation operation, Object param) {
        try {
            CompositeProjects.saveMockOperation(operation);
        } catch (IOException e) {
            UISupport.showErrorMessage("Failed to save VirtOperation " + operation.getName() + " : " + e.getMessage());
            // Only the exception message is logged, not the stack trace.
            logger.error(e.getMessage());
        }
    }
}
