package com.eviware.soapui.impl.actions;

import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.support.WadlImporter;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.CancelException;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import javax.annotation.Nullable;

/**
 * Base of the actions that create a REST service in a project from a WADL: a new REST service
 * named "Service" (kept unique within the project) is added and filled from the WADL at the URL.
 */
public abstract class AbstractCreateRESTFromWADLAction<T extends ModelItem> extends AbstractSoapUIAction<T> {

    public AbstractCreateRESTFromWADLAction(String name, String description) {
        super(name, description);
    }

    /**
     * Imports the WADL at url into a new REST service of the project and selects it. Returns null
     * when the user cancels the import. On any failure the new service is removed again, so no
     * empty service is left behind; errors other than a cancel are thrown on to the caller.
     */
    @Nullable
    protected RestService importWadl(WsdlProject project, String url) throws Exception {
        RestService restService = (RestService) project.addNewInterface(
                ModelItemNamer.createName("Service", project.getInterfaceList()), "rest");
        try {
            RestService result = new WadlImporter(restService).importDefinition(url);
            UISupport.select(result);
            return result;
        } catch (CancelException e) {
            project.removeInterface((AbstractInterface<?>) restService);
            return null;
        } catch (Exception e) {
            project.removeInterface((AbstractInterface<?>) restService);
            throw e;
        }
    }
}
