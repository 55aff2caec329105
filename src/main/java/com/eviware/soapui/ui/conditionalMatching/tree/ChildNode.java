/*
 * Wraps a ConditionalMatchingNodeModel as a Node and adds nothing to the base class.
 */
package com.eviware.soapui.ui.conditionalMatching.tree;

import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingNodeModel;

public class ChildNode extends Node {
    public ChildNode(ConditionalMatchingNodeModel node) {
        super(node);
    }
}
