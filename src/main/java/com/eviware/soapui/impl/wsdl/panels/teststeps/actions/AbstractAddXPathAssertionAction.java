package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.XPathContainsAssertion;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.views.xml.outline.support.JsonTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Adds an assertion on the node selected in an outline editor: an XPath Match assertion for XML
 * nodes, the JSONPath assertion that the subclass names for JSON nodes. Subclasses build the path
 * and the assertion name; the expected value is taken from the current message where the path
 * selects something, and the assertion's own dialog is then shown so the user can finish it.
 */
public abstract class AbstractAddXPathAssertionAction extends AbstractAction {
    private final Assertable assertable;
    private final XmlOutlineEditorView outlineEditor;

    protected AbstractAddXPathAssertionAction(String name, Assertable assertable, XmlOutlineEditorView outlineEditor) {
        super(name);
        this.assertable = assertable;
        this.outlineEditor = outlineEditor;
    }

    protected abstract String createXPath(OutlineTreeNode treeNode);

    /**
     * The assertion type added when the selected node is a JSON node.
     */
    protected abstract String getJsonPathAssertionId();

    protected abstract String createName(OutlineTreeNode treeNode);

    protected Assertable getAssertable() {
        return assertable;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OutlineTreeNode treeNode = outlineEditor.getSelectedTreeNode();
        if (treeNode == null) {
            UISupport.showErrorMessage("Select a node in the outline first");
            return;
        }

        String path = createXPath(treeNode);
        boolean json = treeNode instanceof JsonTreeNode;
        String assertionId = json ? getJsonPathAssertionId() : XPathContainsAssertion.ID;

        TestAssertion assertion;
        try {
            assertion = assertable.addAssertion(assertionId);
        } catch (IllegalArgumentException ex) {
            // the assertion type is not available in this installation
            assertion = null;
        }
        if (assertion == null) {
            UISupport.showErrorMessage("Failed to add assertion [" + assertionId + "]");
            return;
        }

        String expectedContent = json ? treeNode.getNodeText() : selectExpectedContent(path, treeNode);
        if (assertion instanceof XPathContainsAssertion xpathAssertion) {
            xpathAssertion.setPath(path);
            xpathAssertion.setExpectedContent(expectedContent);
        } else if (assertion instanceof WsdlMessageAssertion messageAssertion) {
            XmlObjectConfigurationBuilder builder = new XmlObjectConfigurationBuilder();
            builder.add("path", path);
            builder.add("content", expectedContent);
            messageAssertion.setConfiguration(builder.finish());
        }

        if (assertion instanceof WsdlMessageAssertion messageAssertion) {
            messageAssertion.setName(createName(treeNode));
        }

        // Cancelling the assertion's dialog takes the new assertion away again.
        if (!assertion.configure()) {
            assertable.removeAssertion(assertion);
        }
    }

    /**
     * The value the path selects in the current XML message, or the node's own text when the
     * message holds no XML or the path selects nothing.
     */
    private String selectExpectedContent(String path, OutlineTreeNode treeNode) {
        String xml = assertable.getAssertableContentAsXml();
        if (xml != null && XmlUtils.seemsToBeXml(xml)) {
            try {
                String value = XmlUtils.getXPathValue(xml, path);
                if (value != null) {
                    return value;
                }
            } catch (Exception e) {
                // the path is kept; the expected value falls back to the node text below
            }
        }
        return treeNode.getNodeText();
    }
}
