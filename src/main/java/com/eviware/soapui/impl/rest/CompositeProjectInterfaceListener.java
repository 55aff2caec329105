package com.eviware.soapui.impl.rest;

import com.eviware.soapui.impl.support.loadsave.CompositeProjects;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.support.InterfaceListenerAdapter;
import com.eviware.soapui.model.support.ModelSupport;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps the folder of a composite project in step with the operations of an interface: the file of
 * a removed operation is deleted.
 */
public class CompositeProjectInterfaceListener extends InterfaceListenerAdapter {
    private static final Logger log = LogManager.getLogger(CompositeProjectInterfaceListener.class);

    @Override
    public void operationRemoved(Operation operation) {
        if (ModelSupport.getModelItemProject(operation) instanceof WsdlProjectPro project && project.isComposite()) {
            File operationFile = CompositeProjects.getModelItemFile(operation);
            if (operationFile.exists() && !operationFile.delete()) {
                log.error("Could not delete the operation file " + operationFile.getAbsolutePath());
            }
        }
    }
}
