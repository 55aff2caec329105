package com.eviware.soapui.impl.wsdl.refactoring.panels.transferoperations.dnd;

/**
 * Told when a drop has changed the pairing of operations, so the trees and buttons can be
 * refreshed.
 */
public interface OperationListener {

    void update();
}
