/*
 * Creates the Outline view for request and response editors, choosing the view class from the type
 * of the model item. Licence checks come before creation: when the user lacks the required
 * licence, an UnlicensedEditorView with the same view id is returned instead. Mock responses split
 * by whether their mock service belongs to a test case, and message-exchange items are accepted
 * only for three exchange types, with gRPC results getting no outline view at all. A view that is
 * created gets a caret listener on the editor's "XML" source view, so the two views can stay in
 * step.
 */
package com.eviware.soapui.support.editor.views.xml.outline;

import com.eviware.soapui.impl.multiconfiguration.grpc.GrpcTestStepResult;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.rest.panels.mock.MockResultMessageExchange;
import com.eviware.soapui.impl.rpc.XmlRpcRequest;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.history.TestStepHistoryMessageExchange;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.impl.wsdl.support.MessageExchangeModelItem;
import com.eviware.soapui.impl.wsdl.teststeps.JdbcRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestMockService;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.MessageExchangeTestStepResult;
import com.eviware.soapui.ready.LicenseCheckUtils;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.registry.RequestEditorViewFactory;
import com.eviware.soapui.support.editor.registry.ResponseEditorViewFactory;
import com.eviware.soapui.support.editor.views.xml.UnlicensedEditorView;
import com.eviware.soapui.support.editor.views.xml.source.XmlSourceEditorView;
import com.eviware.soapui.support.editor.xml.XmlEditor;

public class XmlOutlineEditorFactory implements RequestEditorViewFactory, ResponseEditorViewFactory {
    public static final String VIEW_ID = "Outline";

    public String getViewId() {
        return VIEW_ID;
    }

    @Override
    public EditorView<?> createRequestEditorView(Editor<?> editor, ModelItem modelItem) {
        if (!(editor instanceof XmlEditor)) {
            // Request editors of any other kind get no outline view; the response method below has
            // no such check and casts the editor directly.
            return null;
        }

        // Core request types need the SoapUI NG licence; other model item types skip this check
        // here.
        if (ModelSupport.isOneOf(modelItem,
                new Class[]{TestRequest.class, WsdlRequest.class, RestRequest.class, XmlRpcRequest.class})) {
            if (!LicenseCheckUtils.userHasAccessToSoapUING()) {
                return createUnlicensedEditorView((XmlEditor) editor);
            }
        }

        XmlOutlineEditorView xmlOutlineEditorView = null;

        if (modelItem instanceof TestRequest) {
            xmlOutlineEditorView = new TestRequestXmlOutlineEditorView((XmlEditor) editor, (TestRequest) modelItem);
        } else if (modelItem instanceof WsdlMockResponse) {
            WsdlMockService mockService = ((WsdlMockResponse) modelItem).getMockOperation().getMockService();
            // A mock response inside a test-case mock service is shown through that service's mock
            // response step and needs the SoapUI NG licence; a standalone mock service needs the
            // ServiceV licence instead.
            if (mockService instanceof WsdlTestMockService) {
                if (!LicenseCheckUtils.userHasAccessToSoapUING()) {
                    return createUnlicensedEditorView((XmlEditor) editor);
                }
                xmlOutlineEditorView = new MockRequestTestStepXmlOutlineEditorView((XmlEditor) editor,
                        ((WsdlTestMockService) mockService).getMockResponseStep());
            } else {
                if (!LicenseCheckUtils.userHasAccessToServiceV()) {
                    return createUnlicensedEditorView((XmlEditor) editor);
                }
                xmlOutlineEditorView = new WsdlMockRequestXmlOutlineEditorView((XmlEditor) editor,
                        (WsdlMockResponse) modelItem);
            }
        } else if (modelItem instanceof MessageExchangeModelItem && hasSupportedMessageExchange((MessageExchangeModelItem) modelItem)) {
            if (!LicenseCheckUtils.hasLicenseForMessageExchangeModelItem((MessageExchangeModelItem) modelItem)) {
                return createUnlicensedEditorView((XmlEditor) editor);
            }
            // gRPC test step results get no outline view, so the method returns null before any
            // caret listener is attached.
            if (((MessageExchangeModelItem) modelItem).getMessageExchange() instanceof GrpcTestStepResult) {
                return null;
            } else {
                xmlOutlineEditorView = new XmlOutlineEditorView((XmlEditor) editor, modelItem);
            }

        } else {
            xmlOutlineEditorView = new XmlOutlineEditorView((XmlEditor) editor, modelItem);
        }

        if (xmlOutlineEditorView != null) {
            addSourceCaretListener((XmlEditor) editor, xmlOutlineEditorView);
        }

        return xmlOutlineEditorView;
    }

    protected UnlicensedEditorView createUnlicensedEditorView(XmlEditor editor) {
        return new UnlicensedEditorView(VIEW_ID, editor);
    }

    private void addSourceCaretListener(XmlEditor editor, XmlOutlineEditorView xmlOutlineEditorView) {
        // Looks up the view registered as "XML" and casts it; when the editor has no such view the
        // outline simply gets no caret listener.
        XmlSourceEditorView sourceView = (XmlSourceEditorView) editor.getView("XML");
        if (sourceView != null) {
            sourceView.getInputArea().addCaretListener(new SourceEditorCaretUpdater(sourceView, xmlOutlineEditorView, editor));
        }
    }

    @Override
    public EditorView<?> createResponseEditorView(Editor<?> editor, ModelItem modelItem) {
        // Unlike the request side, JDBC request test steps also need the SoapUI NG licence for a
        // response outline.
        if (ModelSupport.isOneOf(modelItem,
                new Class[]{TestRequest.class, JdbcRequestTestStep.class, WsdlRequest.class, RestRequest.class, XmlRpcRequest.class})) {
            if (!LicenseCheckUtils.userHasAccessToSoapUING()) {
                return createUnlicensedEditorView((XmlEditor) editor);
            }
        }

        XmlOutlineEditorView xmlOutlineEditorView;
        if (modelItem instanceof TestRequest) {
            xmlOutlineEditorView = new TestResponseXmlOutlineEditorView((XmlEditor) editor, (TestRequest) modelItem);
        } else if (modelItem instanceof WsdlMockResponse) {
            WsdlMockService mockService = ((WsdlMockResponse) modelItem).getMockOperation().getMockService();
            if (mockService instanceof WsdlTestMockService) {
                if (!LicenseCheckUtils.userHasAccessToSoapUING()) {
                    return createUnlicensedEditorView((XmlEditor) editor);
                }
                xmlOutlineEditorView = new MockResponseStepXmlOutlineEditorView((XmlEditor) editor,
                        ((WsdlTestMockService) mockService).getMockResponseStep());
            } else {
                if (!LicenseCheckUtils.userHasAccessToServiceV()) {
                    return createUnlicensedEditorView((XmlEditor) editor);
                }
                xmlOutlineEditorView = new MockResponseXmlOutlineEditorView((XmlEditor) editor,
                        (WsdlMockResponse) modelItem);
            }
        } else if (modelItem instanceof JdbcRequestTestStep) {
            // JDBC steps reuse the test-response view with their JDBC request, so transfers and
            // assertions work on query results as well.
            xmlOutlineEditorView = new TestResponseXmlOutlineEditorView((XmlEditor) editor, ((JdbcRequestTestStep) modelItem).getJdbcRequest());
        } else if (modelItem instanceof RestRequest || modelItem instanceof XmlRpcRequest || modelItem instanceof RestMockResponse) {
            // REST, XML-RPC and REST mock responses get the plain view explicitly in RESPONSE
            // mode, whereas the fallback branches use the two-argument constructor.
            xmlOutlineEditorView = new XmlOutlineEditorView((XmlEditor) editor, modelItem, XmlOutlineEditorView.Mode.RESPONSE);
        } else if (modelItem instanceof MessageExchangeModelItem && hasSupportedMessageExchange((MessageExchangeModelItem) modelItem)) {
            if (!LicenseCheckUtils.hasLicenseForMessageExchangeModelItem((MessageExchangeModelItem) modelItem)) {
                return createUnlicensedEditorView((XmlEditor) editor);
            }
            if (((MessageExchangeModelItem) modelItem).getMessageExchange() instanceof GrpcTestStepResult) {
                return null;
            } else {
                xmlOutlineEditorView = new XmlOutlineEditorView((XmlEditor) editor, modelItem);
            }
        } else {
            xmlOutlineEditorView = new XmlOutlineEditorView((XmlEditor) editor, modelItem);
        }

        // Every branch that reaches here has assigned a view, so the listener is added without a
        // null check.
        addSourceCaretListener((XmlEditor) editor, xmlOutlineEditorView);
        return xmlOutlineEditorView;
    }

    private boolean hasSupportedMessageExchange(MessageExchangeModelItem modelItem) {
        MessageExchange messageExchange = modelItem.getMessageExchange();
        // Accepts only test step history exchanges, test step results and mock result exchanges;
        // any other exchange type makes the caller use its fallback branch.
        return messageExchange instanceof TestStepHistoryMessageExchange || messageExchange instanceof MessageExchangeTestStepResult ||
                messageExchange instanceof MockResultMessageExchange;
    }
}
