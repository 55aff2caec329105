package com.eviware.soapui.impl.wsdl.refactoring.dnd;

/**
 * Told when a drop has changed the mapping of meta model nodes, so the trees and buttons can be
 * refreshed.
 */
public interface MetaModelListener {

    void update();
}
