/*
 * Adapts an XPath held in a mutable property expansion to the refactoring XPath interface, reading
 * and writing it through the wrapped expansion and labelling it with the expansion's container
 * info. setXPath writes the new value and marks the object as changed; update pushes that change
 * back to the expansion only when setXPath has been called, printing any exception instead of
 * throwing it.
 */
package com.eviware.soapui.impl.wsdl.refactoring;

import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.propertyexpansion.MutablePropertyExpansion;

/**
 * An xpath in a property expansion.
 */
public class PropertyExpansionXPathForRefactoring implements XPathForRefactoring {

    private Operation operation;
    private final MutablePropertyExpansion propertyExpansion;
    private final boolean request;
    /**
     * Set by setXPath and never reset, so every later update call pushes again.
     */
    private boolean updated;

    public PropertyExpansionXPathForRefactoring(MutablePropertyExpansion propertyExpansion, Operation operation,
            boolean request) {
        this.operation = operation;
        this.propertyExpansion = propertyExpansion;
        this.request = request;
    }

    @Override
    public String toString() {
        return "XPathForRefactoring: " + propertyExpansion.getContainerInfo();
    }

    @Override
    public String getLabel() {
        return propertyExpansion.getContainerInfo();
    }

    @Override
    public String getXPath() {
        return propertyExpansion.getXPath();
    }

    @Override
    public void setXPath(String xpath) {
        this.updated = true;
        propertyExpansion.setXPath(xpath);

    }

    @Override
    public boolean isRequest() {
        return request;
    }

    @Override
    public Operation getOperation() {
        return operation;
    }

    @Override
    public void update() {
        if (!updated) {
            return;
        }
        try {
            propertyExpansion.update();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
