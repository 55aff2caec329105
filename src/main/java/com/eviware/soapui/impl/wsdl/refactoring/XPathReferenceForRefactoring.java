/*
 * Adapts an XPathReference to XPathForRefactoring and adds the operation and a request/response
 * flag. setXPath passes the new path straight to the reference and marks it changed. update then
 * calls the reference's own update only if setXPath was called.
 */
package com.eviware.soapui.impl.wsdl.refactoring;

import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.support.XPathReference;

public class XPathReferenceForRefactoring implements XPathForRefactoring {

    private Operation operation;
    private final XPathReference xPathReference;
    private final boolean request;
    private boolean updated;

    public XPathReferenceForRefactoring(XPathReference xPathReference, Operation operation, boolean request) {
        this.xPathReference = xPathReference;
        this.operation = operation;
        this.request = request;
    }

    @Override
    public String toString() {
        return "XPathForRefactoring: " + xPathReference.getLabel();
    }

    @Override
    public String getLabel() {
        return xPathReference.getLabel();
    }

    @Override
    public String getXPath() {
        return xPathReference.getXPath();
    }


    @Override
    public void setXPath(String xpath) {
        // The flag is set before delegating, so update() pushes the change even when the new path
        // equals the old one.
        updated = true;
        xPathReference.setXPath(xpath);
    }

    @Override
    public boolean isRequest() {
        return request;
    }

    @Override
    public Operation getOperation() {
        return operation;
    }

    /**
     * A failure in the reference's update is printed to standard error and is not passed on to the
     * caller.
     */
    @Override
    public void update() {
        if (!updated) {
            // the xpath was never changed, so the reference is left untouched
            return;
        }
        try {
            xPathReference.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
