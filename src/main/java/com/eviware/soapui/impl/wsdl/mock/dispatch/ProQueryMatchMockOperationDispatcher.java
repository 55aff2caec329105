/*
 * Extends query-match mock dispatching with toolbar buttons that fill the selected query from the
 * last incoming request. An XPath picker is always added, and a JSONPath picker is added only for
 * REST mock actions. setEnabled shows the picker that matches the current query type and enables
 * the pickers only while a query is selected. Each picker takes the last request's content, checks
 * that it looks like XML or JSON, records an analytics event, and opens a node-path dialog seeded
 * with the current query. The chosen path replaces the query. JMS mock operations are also
 * accepted as supporting query types. ProFactory builds instances with the shared singleton client
 * pool and response builder.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.RouteToLiveClientPool;
import com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.impl.RouteToLiveClientPoolImpl;
import com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.impl.RouteToLiveHttpResponseBuilder;
import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.ready.virt.jms.BaseJmsMockOperation;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.views.xml.outline.support.NodePathSelectDialog;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.xml.XmlUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

import org.apache.commons.lang3.StringUtils;

public class ProQueryMatchMockOperationDispatcher extends QueryMatchMockOperationDispatcher {
    private static final MessageSupport messages = MessageSupport.getMessages(ProQueryMatchMockOperationDispatcher.class);
    /**
     * Assigned in addQueryToolbarActions; setEnabled dereferences it, so the toolbar must be built
     * first.
     */
    private JButton xPathButton;
    /**
     * Created only for RestMockAction operations; setEnabled touches it only in that branch, where
     * it exists.
     */
    private JButton jsonPathButton;

    public ProQueryMatchMockOperationDispatcher(MockOperation mockOperation, RouteToLiveClientPool clientPool, RouteToLiveHttpResponseBuilder routeToLiveHttpResponseBuilder) {
        super(mockOperation,clientPool,routeToLiveHttpResponseBuilder);
    }

    @Override
    protected void addQueryToolbarActions(JXToolBar toolbar) {
        super.addQueryToolbarActions(toolbar);

        // The gap separates the picker buttons from the base class's query actions.
        toolbar.addRelatedGap();
        xPathButton = UISupport.createToolbarButton(new SelectXPathAction());
        toolbar.addFixed(xPathButton);
        if(getMockOperation() instanceof RestMockAction) {

            jsonPathButton = UISupport.createToolbarButton(new SelectJsonPathAction());
            toolbar.addFixed(jsonPathButton);
        }
    }

    protected void setEnabled() {
        super.setEnabled();

        MockOperation mockOperation = getMockOperation();
        // getSelectedQuery is dereferenced in both pickers, so gating the buttons on it keeps them
        // from running without a query.
        boolean selectedQuery = getSelectedQuery() != null;

        // For REST actions only one picker is visible at a time, chosen by isXPathQuery. Both
        // still receive the enabled state, so the hidden one is correct when the query type
        // changes.
        if (mockOperation instanceof RestMockAction)
        {
            if(isXPathQuery())
            {
                xPathButton.setVisible(true);
                jsonPathButton.setVisible(false);
            }
            else
            {
                xPathButton.setVisible(false);
                jsonPathButton.setVisible(true);
            }

            xPathButton.setEnabled(selectedQuery);
            jsonPathButton.setEnabled(selectedQuery);
        }
        else
        {
            // Non-REST operations only ever have the XPath button.
            xPathButton.setEnabled(selectedQuery);
        }
    }

    @Override
    protected boolean isQueryTypesSupported(MockOperation mockOperation) {
        // JMS mock operations report support directly; every other type defers to the base class
        // rule.
        if (mockOperation instanceof BaseJmsMockOperation) {
            return true;
        } else
            return super.isQueryTypesSupported(mockOperation);
    }

    private class SelectXPathAction extends AbstractAction {
        public SelectXPathAction() {
            putValue(SMALL_ICON, ImageLoaderSingleton.INSTANCE.load(messages.get("ProQueryMatchMockOperationDispatcher.SelectQueryAction.Icon")));
            putValue(SHORT_DESCRIPTION, messages.get("ProQueryMatchMockOperationDispatcher.SelectQueryAction.XPath.Description"));
        }

        public void actionPerformed( ActionEvent e )
        {
            MockResult lastMockResult = getMockOperation().getLastMockResult();
            // null when there is no last result or it has no request; a blank body falls into the
            // same branch below.
            String request = lastMockResult != null && lastMockResult.getMockRequest() != null ? lastMockResult.getMockRequest().getRequestContent() : null;
            if( StringUtils.isBlank(request))
            {
                // Only a WSDL operation can produce a default request, so for any other kind the
                // user is told to send a request first.
                if(!( getMockOperation() instanceof WsdlMockOperation ))
                {
                    UISupport.showInfoMessage(messages.get("ProQueryMatchMockOperationDispatcher.SelectQueryAction.IsNullOrEmpty.XPath.InfoMessage", "Virtual Service"));
                    return;
                }

                if(!UISupport.confirm( messages.get("ProQueryMatchMockOperationDispatcher.SelectQueryAction.IsNullOrEmpty.ConfirmQuestion"), messages.get("ProQueryMatchMockOperationDispatcher.SelectQueryAction.IsNullOrEmpty.ConfirmTitle")))
                    return;

                // createRequest(true) builds a sample request from the operation definition, used
                // only after the user confirms.
                request = getMockOperation().getOperation().createRequest(true);
            }

            // Also applies to the generated request, so the dialog always receives something that
            // looks like XML.
            if( !XmlUtils.seemsToBeXml( request ))
            {
                UISupport.showErrorMessage( messages.get("ProQueryMatchMockOperationDispatcher.SelectQueryAction.SeemsToBeXml.ErrorMessage"));
                return;
            }

            Analytics.trackAction(ReadyApiActions.NODE_PATH_SELECT_DIALOG_OPENED_SERVICEV_MODULE_FROM_INSPECTOR, "PathLanguage", PathLanguage.XPATH.toString(), "Source", "Query Match Dispatch Style");

            // The dialog starts from the selected query's current text. A null return means the
            // user cancelled and the query is left unchanged.
            String str = NodePathSelectDialog.selectNodePath( "Select XPath", messages.get("ProQueryMatchMockOperationDispatcher.SelectQueryAction.SelectXPath.Info"), request, getSelectedQuery().getQuery(), PathLanguage.XPATH);
            if( str != null )
            {
                getSelectedQuery().setQuery(str);
            }
        }
    }
    
    private class SelectJsonPathAction extends AbstractAction {
        public SelectJsonPathAction() {
            putValue(SMALL_ICON, ImageLoaderSingleton.INSTANCE.load(messages.get("ProQueryMatchMockOperationDispatcher.SelectQueryAction.Icon")));
            putValue(SHORT_DESCRIPTION, messages.get("ProQueryMatchMockOperationDispatcher.SelectQueryAction.JSONPath.Description"));
        }

        public void actionPerformed( ActionEvent e )
        {
            MockResult lastMockResult = getMockOperation().getLastMockResult();
            String request = lastMockResult != null && lastMockResult.getMockRequest() != null ? lastMockResult.getMockRequest().getRequestContent() : null;
            // Unlike the XPath picker there is no generated fallback, so any blank request stops
            // here with an info message.
            if( StringUtils.isBlank(request))
            {
                UISupport.showInfoMessage(messages.get("ProQueryMatchMockOperationDispatcher.SelectQueryAction.IsNullOrEmpty.JSONPath.InfoMessage", "Virtual Service"));
                return;
            }

            // Non-JSON content, for example an XML body sent to a REST action, is rejected before
            // the dialog opens.
            if( !JsonUtil.seemsToBeJson(request))
            {
                UISupport.showErrorMessage( messages.get("ProQueryMatchMockOperationDispatcher.SelectQueryAction.SeemsToBeJson.ErrorMessage"));
                return;
            }

            Analytics.trackAction(ReadyApiActions.NODE_PATH_SELECT_DIALOG_OPENED_SERVICEV_MODULE_FROM_INSPECTOR, "PathLanguage", PathLanguage.JSONPATH.toString(), "Source", "Query Match Dispatch Style");

            // Same flow as the XPath picker, but the dialog evaluates paths as JSONPath.
            String str = NodePathSelectDialog.selectNodePath( "Select JSONPath", messages.get("ProQueryMatchMockOperationDispatcher.SelectQueryAction.SelectJSONPath.Info"), request, getSelectedQuery().getQuery(), PathLanguage.JSONPATH);
            if( str != null )
            {
                getSelectedQuery().setQuery(str);
            }
        }
    }

    public static class ProFactory implements MockOperationDispatchFactory {
        @Override
        public MockOperationDispatcher build(MockOperation operation) {
            // Every dispatcher built here shares the same route-to-live client pool and response
            // builder.
            return new ProQueryMatchMockOperationDispatcher(operation,
                    RouteToLiveClientPoolImpl.singleton(),
                    RouteToLiveHttpResponseBuilder.singleton());
        }

        @Override
        public String getDisplayName() {
            return messages.get("ProQueryMatchMockOperationDispatcher.ProFactory.DisplayName");
        }
    }
}
