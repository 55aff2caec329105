package com.eviware.soapui.impl.wsdl.refactoring;

import com.eviware.soapui.model.iface.Operation;

/**
 * An xpath found in a project (an assertion, a property transfer, a property expansion) that a
 * WSDL refactoring may have to rewrite when the message schema of its operation changes.
 */
public interface XPathForRefactoring {

    String getLabel();

    String getXPath();

    void setXPath(String xpath);

    boolean isRequest();

    Operation getOperation();

    /**
     * Writes a changed xpath back to its owner.
     */
    void update();
}
