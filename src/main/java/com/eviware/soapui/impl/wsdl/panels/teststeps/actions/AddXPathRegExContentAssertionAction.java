/*
 * Point-and-click assertion that matches the selected node's content against a regular expression
 * the user enters. The expression is asked for while the path is being built, so a prompt appears
 * each time a path is created. Cancelling the prompt falls back to the same plain path that the
 * content action builds.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.views.xml.outline.support.JsonTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.xml.DefaultXPathModifier;
import com.eviware.soapui.support.xml.XmlUtils;

public class AddXPathRegExContentAssertionAction extends AbstractAddXPathAssertionAction {
    public AddXPathRegExContentAssertionAction(Assertable assertable, XmlOutlineEditorView outlineEditor) {
        super("for Content matching RegEx", assertable, outlineEditor);
    }

    @Override
    protected String createXPath(OutlineTreeNode treeNode) {
        // The prompt has no default value, and its title names JSONPath or XPath according to the
        // node type.
        String regExp = UISupport.prompt("Specify regular expression to match",
                treeNode instanceof JsonTreeNode ? "Add JSONPath Assertion" : "Add XPath Assertion", (String) null);
        // A null answer gives a plain path with no regex, the same as the content-match action.
        if (regExp == null) {
            return treeNode instanceof JsonTreeNode ? ((JsonTreeNode) treeNode).getJsonPath() :
                    XmlUtils.createXPath(((XmlTreeNode) treeNode).getDomNode(), false, true, null);
        } else {
            // For JSON, the regex follows a ##matches## marker; for example, $.name with ^A gives
            // $.name##matches##^A. For XML, the path is wrapped as matches( path, 'regex' ) using
            // the same prefix and suffix modifier.
            return treeNode instanceof JsonTreeNode ? ((JsonTreeNode) treeNode).getJsonPath() + "##matches##" + regExp :
                    XmlUtils.createXPath(((XmlTreeNode) treeNode).getDomNode(), false, true, new DefaultXPathModifier("matches( ", ", '" + regExp + "' )"));
        }
    }

    @Override
    protected String getJsonPathAssertionId() {
        return "JsonPath RegEx Match";
    }

    @Override
    protected String createName(OutlineTreeNode treeNode) {
        // For example, a node named code gives "Match content of [code] using RegEx".
        return "Match content of [" + treeNode.getNodeName() + "] using RegEx";
    }
}
