package com.eviware.soapui.impl.wsdl.refactoring.panels.transferoperations.dnd;

import com.eviware.soapui.impl.wsdl.WsdlOperation;

import javax.swing.JTree;

/**
 * The tree of the existing operations, where drags start.
 */
public class WsdlOperationDragAndDropable extends OperationTreeDragAndDropable<WsdlOperation> {

    public WsdlOperationDragAndDropable(JTree tree) {
        super(tree, WsdlOperation.class);
    }
}
