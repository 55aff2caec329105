package com.eviware.soapui.impl.actions;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.CancelException;

import java.net.URL;
import java.util.Collection;

/**
 * Imports the API definition at a URL into a project, without dialogs.
 */
public interface SilentApiImporter {

    /**
     * Whether the URL looks like a definition of this importer's format (by its ending).
     */
    boolean acceptsURL(URL url);

    Collection<Interface> importApi(URL url, WsdlProject project) throws UnsupportedDefinitionException, CancelException;

    /**
     * Imports with a flag that the importers which support it read; the others import as
     * {@link #importApi(URL, WsdlProject)} does.
     */
    default Collection<Interface> importApi(URL url, WsdlProject project, boolean flag)
            throws UnsupportedDefinitionException, CancelException {
        return importApi(url, project);
    }
}
