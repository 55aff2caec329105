/*
 * Hidden root placeholder whose data holds a single entry; the table model sets its data model
 * afterwards.
 */
package com.eviware.soapui.ui.conditionalMatching.tree;

public class RootNode extends Node {
    public RootNode() {
        super(new Object[]{"root"});
    }

}
