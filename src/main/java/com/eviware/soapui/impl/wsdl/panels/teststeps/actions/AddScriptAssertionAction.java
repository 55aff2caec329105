/*
 * Adds a Groovy script assertion that checks whether the selected XML node exists. The selected
 * node is turned into XPath data, and a script generator for the request writes the assertion
 * script from it. The assertion is then configured. When configure returns false, the assertion is
 * removed again; when it returns true, the addition is recorded for analytics. Selections that are
 * not XML nodes are rejected with an error message.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.GroovyScriptAssertion;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.xml.XPathData;
import com.eviware.soapui.support.xml.XmlUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AddScriptAssertionAction extends AbstractAction {
    private final TestRequest testRequest;
    private final XmlOutlineEditorView outlineEditor;

    public AddScriptAssertionAction(TestRequest testRequest, XmlOutlineEditorView outlineEditor) {
        super("for Existence with Script");
        this.testRequest = testRequest;
        this.outlineEditor = outlineEditor;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Only XML nodes carry a DOM node to build the XPath from, so any other node type stops
        // here with an error.
        if (!(outlineEditor.getSelectedTreeNode() instanceof XmlTreeNode)) {
            UISupport.showErrorMessage("Not implemented for JSON!");
            return;
        }
        XmlTreeNode treeNode = (XmlTreeNode) outlineEditor.getSelectedTreeNode();
        if (treeNode == null) {
            UISupport.showErrorMessage("No target node selected");
            return;
        }

        // The assertion is added before it is configured, so configure works on the real attached
        // assertion; the cast relies on the "Script Assertion" id producing a
        // GroovyScriptAssertion.
        GroovyScriptAssertion assertion = (GroovyScriptAssertion) testRequest.addAssertion("Script Assertion");
        XPathData xpathData = XmlUtils.createXPathData(treeNode.getDomNode(), false, false, false);
        String scriptText = SoapUIScriptEngineRegistry.createScriptGenerator(testRequest).createScriptAssertionForExists(xpathData);
        assertion.setScriptText(scriptText);
        // For example, a node named price gives the name "Assert node [price]".
        assertion.setName("Assert node [" + treeNode.getNodeName() + "]");
        // A false result removes the assertion so no unconfigured script stays on the request;
        // analytics record only kept assertions, with the test step's simple class name as the
        // target.
        if (!assertion.configure()) {
            testRequest.removeAssertion(assertion);
        } else {
            Analytics.trackAction(ReadyApiActions.ADD_POINT_AND_CLICK_ASSERTION, "Type",
                    "Script", "PointAndClickAssertionType", "Script",  "Target",
                    testRequest.getTestStep().getClass().getSimpleName());
        }
    }
}
