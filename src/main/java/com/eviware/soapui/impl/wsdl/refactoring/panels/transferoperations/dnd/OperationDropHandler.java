/*
 * Keeps each operation and binding operation in at most one pair when a drop happens. canDrop
 * refuses null ends and a pair that already exists, and drop clears the old pairs of both ends
 * before connecting them.
 */
package com.eviware.soapui.impl.wsdl.refactoring.panels.transferoperations.dnd;

import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.refactoring.panels.transferoperations.OperationPairs;

import javax.wsdl.BindingOperation;

/**
 * Pairs an existing operation with the binding operation it is dropped on, breaking the pairs
 * either had before.
 */
public class OperationDropHandler {
    private final OperationPairs operationPairs;

    public OperationDropHandler(OperationPairs operationPairs) {
        this.operationPairs = operationPairs;
    }

    public boolean canDrop(WsdlOperation source, BindingOperation target) {
        // Identity compare: dropping onto the binding operation the operation is already paired
        // with is refused.
        return source != null && target != null && operationPairs.getDestination(source) != target;
    }

    public void drop(WsdlOperation source, BindingOperation target) {
        // Rechecked, so a direct call with a null end or an existing pair changes nothing.
        if (!canDrop(source, target)) {
            return;
        }
        // Example: with A paired with X and B with Y, dropping A on Y disconnects A from X and B
        // from Y, then connects A to Y, leaving X and B unpaired.
        BindingOperation oldTarget = operationPairs.getDestination(source);
        if (oldTarget != null) {
            operationPairs.disconnect(source, oldTarget);
        }
        WsdlOperation oldSource = operationPairs.getSource(target);
        if (oldSource != null) {
            operationPairs.disconnect(oldSource, target);
        }
        operationPairs.connect(source, target);
    }
}
