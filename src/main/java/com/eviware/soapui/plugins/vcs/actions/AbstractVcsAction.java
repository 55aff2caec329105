package com.eviware.soapui.plugins.vcs.actions;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Base of the version control actions of a project; the menus work out their enabled state off
 * the event thread, since it asks the repository.
 */
public abstract class AbstractVcsAction extends AbstractSoapUIAction<WsdlProjectPro> {
    protected AbstractVcsAction(String name, String description) {
        super(name, description);
    }
}
