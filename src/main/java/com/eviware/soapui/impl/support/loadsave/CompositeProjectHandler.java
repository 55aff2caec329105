package com.eviware.soapui.impl.support.loadsave;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;

import java.io.File;
import java.io.IOException;

/**
 * Saves a project as a folder in one composite format and follows changes of that format.
 */
public interface CompositeProjectHandler {

    void saveCompositeProject(WsdlProjectPro project, File dir) throws IOException;

    void handleProjectFormatChange(WsdlProjectPro project);

    void handleCompositeProjectPropertyChange(WsdlProjectPro project);

    /**
     * Offers to update the project folder from its version control remote before it is loaded.
     */
    void performVcsUpdate(String key, File projectRoot);
}
