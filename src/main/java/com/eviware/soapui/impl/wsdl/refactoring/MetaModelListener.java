package com.eviware.soapui.impl.wsdl.refactoring;

/**
 * Told when a node of a message meta model, or a node below it, changes (it is linked, unlinked
 * or gets a value).
 */
public interface MetaModelListener {

    void metaModelChanged(MetaModel model);
}
