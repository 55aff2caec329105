/*
 * Adds a toolbar button to the mock response step's query-match toolbar that lets the user pick
 * the query XPath from a request document. The action takes the XML from the last received mock
 * request when there is one, and otherwise from a sample request built from the step's operation.
 * It checks that the XML parses, then opens a node-path dialog seeded with the current query. A
 * chosen path becomes the step's query, and, only when a real request was available, the user may
 * also copy that path's value from the request into the match.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRequest;
import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMockResponseTestStep;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.views.xml.outline.support.NodePathSelectDialog;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.xml.XmlUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ProWsdlMockResponseStepDesktopPanel extends WsdlMockResponseStepDesktopPanel {

    public ProWsdlMockResponseStepDesktopPanel(WsdlMockResponseTestStep modelItem) {
        super(modelItem);
    }

    @Override
    protected JXToolBar buildQueryMatchToolbar() {
        // The inherited toolbar is kept as is; the XPath button is appended after an unrelated gap
        // so it sits apart from the existing controls.
        JXToolBar bar = super.buildQueryMatchToolbar();
        bar.addUnrelatedGap();
        bar.addFixed(UISupport.createToolbarButton(new SelectQueryXPathAction()));

        return bar;
    }
    private class SelectQueryXPathAction extends AbstractAction {

        public SelectQueryXPathAction() {
            putValue(SMALL_ICON, ImagePath.themed("/select_xpath.gif"));
            putValue(SHORT_DESCRIPTION, "Prompts to select the query XPath expression");
        }

        public void actionPerformed(ActionEvent e) {
            // Both null checks are needed: a step that has not yet received a request has no last
            // result, and it falls back to a sample from createRequest(true) on the operation.
            String content = getModelItem().getLastResult() != null && getModelItem().getLastResult().getMockRequest() != null
                    ? ((WsdlMockRequest) getModelItem().getLastResult().getMockRequest()).getRequestContent()
                    : getModelItem().getOperation().createRequest(true);

            try {
                // The parsed object is discarded; this call only validates the content, so a
                // malformed document throws before the dialog opens and lands in the catch below.
                XmlUtils.createXmlObject(content);
                Analytics.trackAction(ReadyApiActions.NODE_PATH_SELECT_DIALOG_OPENED_SOAPUI_MODULE,
                        "PathLanguage", PathLanguage.XPATH.toString(), "Source", "SOAPVirtResponseStepDesktopPanel");
                String query = NodePathSelectDialog.selectNodePath("Select Source XPath", "Select XPath expression for Query",
                        content, getModelItem().getQuery(), PathLanguage.XPATH);
                if (query != null) {
                    getModelItem().setQuery(query);
                    // This is the same condition as the content choice above, so the match is only
                    // offered when the XPath ran against an actually received request rather than
                    // a generated sample.
                    if (getModelItem().getLastResult() != null && getModelItem().getLastResult().getMockRequest() != null) {
                        if (UISupport.confirm("Select matching value from request into Match?", "Set XPath")) {
                            String match = XmlUtils.getXPathValue(content, query);
                            getModelItem().setMatch(match);
                        }
                    }
                }
            } catch (Exception ex) {
                // Any failure, whether from parsing, the dialog or XPath evaluation, is reported
                // with the raw content; the query may already have been set if the error came from
                // evaluating the match.
                UISupport.showErrorMessage("Failed to select XPath for source property value [" + content + "]");
            }
        }
    }
}
