package com.eviware.soapui.impl.wsdl.refactoring.panels.transferoperations.dnd;

import javax.swing.JTree;
import javax.wsdl.BindingOperation;

/**
 * The tree of the binding operations of the new WSDL, where operations are dropped.
 */
public class BindingOperationDragAndDropable extends OperationTreeDragAndDropable<BindingOperation> {

    public BindingOperationDragAndDropable(JTree tree) {
        super(tree, BindingOperation.class);
    }
}
