/*
 * Point-and-click assertion that matches the content of the selected outline node. It supplies a
 * plain path, the "JsonPath Match" id for JSON nodes and a display name to the shared
 * add-XPath-assertion base class.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.views.xml.outline.support.JsonTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.xml.XmlUtils;

public class AddXPathContentAssertionAction extends AbstractAddXPathAssertionAction {
    public AddXPathContentAssertionAction(Assertable assertable, XmlOutlineEditorView outlineEditor) {
        super("for Content", assertable, outlineEditor);
    }

    @Override
    protected String createXPath(OutlineTreeNode treeNode) {
        // JSON nodes use their JsonPath unchanged. Any other node is cast to XmlTreeNode and gets
        // an XPath with no modifier, unlike the count and existence variants, which wrap the path
        // in a function.
        if (treeNode instanceof JsonTreeNode) {
            return ((JsonTreeNode) treeNode).getJsonPath();
        } else {
            return XmlUtils.createXPath(((XmlTreeNode) treeNode).getDomNode(), false, true, null);
        }
    }

    @Override
    protected String getJsonPathAssertionId() {
        return "JsonPath Match";
    }

    @Override
    protected String createName(OutlineTreeNode treeNode) {
        // For example, a node named price gives "Match content of [price]".
        return "Match content of [" + treeNode.getNodeName() + "]";
    }
}
