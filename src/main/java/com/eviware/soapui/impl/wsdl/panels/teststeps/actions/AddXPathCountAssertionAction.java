/*
 * Point-and-click assertion that checks how many nodes match the selected one. JSON paths have
 * their indexes widened to wildcards, XML paths are wrapped in a count modifier, and JSON uses the
 * "JsonPath Count" assertion id.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.views.xml.outline.support.JsonTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.xml.DefaultXPathModifier;
import com.eviware.soapui.support.xml.XmlUtils;

public class AddXPathCountAssertionAction extends AbstractAddXPathAssertionAction {
    public AddXPathCountAssertionAction(Assertable assertable, XmlOutlineEditorView outlineEditor) {
        super("for Count", assertable, outlineEditor);
    }

    @Override
    protected String createXPath(OutlineTreeNode treeNode) {
        if (treeNode instanceof JsonTreeNode) {
            // Replaces every numeric index with a wildcard so that all siblings are counted; for
            // example, $.items[0].id becomes $.items[*].id.
            return ((JsonTreeNode) treeNode).getJsonPath().replaceAll("\\[\\d+\\]", "\\[\\*\\]");
        } else {
            // XML paths are passed to a modifier built with the prefix "count( " and the suffix
            // ")", so the assertion checks a count rather than a value.
            return XmlUtils.createXPath(((XmlTreeNode) treeNode).getDomNode(), true, false, new DefaultXPathModifier("count( ", ")"));
        }
    }

    @Override
    protected String getJsonPathAssertionId() {
        return "JsonPath Count";
    }

    @Override
    protected  String createName(OutlineTreeNode treeNode) {
        // For example, a node named item gives "Check count of [item]".
        return "Check count of [" + treeNode.getNodeName() + "]";
    }
}
