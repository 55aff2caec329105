package com.eviware.soapui.impl.rest.actions.support.specification;

/**
 * A view of a REST service's definition (the specification it was imported from) that the
 * service asks to show the definition again when it has changed.
 */
public interface SpecificationListener {

    void updateView();
}
