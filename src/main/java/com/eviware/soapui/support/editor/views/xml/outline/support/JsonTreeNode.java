package com.eviware.soapui.support.editor.views.xml.outline.support;

import java.util.List;

/**
 * A node of a JSON outline tree.
 */
public interface JsonTreeNode extends OutlineTreeNode<JsonTreeNode> {

    List<JsonTreeNode> getChildren();

    String getJsonPath();

    /**
     * Reads the node's value again from the JSON it belongs to.
     */
    void refreshValue();
}
