/*
 * Point-and-click assertion that checks whether the selected node exists. JSON nodes use their
 * JsonPath as it is with the "JsonPath Existence Match" id, and XML paths are wrapped in an exists
 * modifier.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.views.xml.outline.support.JsonTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.xml.DefaultXPathModifier;
import com.eviware.soapui.support.xml.XmlUtils;

public class AddXPathExistenceAssertionAction extends AbstractAddXPathAssertionAction {
    public AddXPathExistenceAssertionAction(Assertable assertable, XmlOutlineEditorView outlineEditor) {
        super("for Existence", assertable, outlineEditor);
    }

    @Override
    protected String createXPath(OutlineTreeNode treeNode) {
        // Unlike the count variant, the JSON path keeps its concrete indexes, so only that exact
        // element is checked.
        if (treeNode instanceof JsonTreeNode) {
            return ((JsonTreeNode) treeNode).getJsonPath();
        } else {
            // The XML path goes to a modifier built with the prefix "exists( " and the suffix ")".
            return XmlUtils.createXPath(((XmlTreeNode) treeNode).getDomNode(), true, false, new DefaultXPathModifier("exists( ", ")"));
        }
    }

    @Override
    protected String getJsonPathAssertionId() {
        return "JsonPath Existence Match";
    }

    protected String createName(OutlineTreeNode treeNode) {
        // For example, a node named id gives "Check for existence of [id]".
        return "Check for existence of [" + treeNode.getNodeName() + "]";
    }
}
