/*
 * Adds a toolbar button to the XPath mock dispatcher that picks the dispatch XPath from the last
 * incoming request. The action takes the last request's content. For WSDL operations, if the user
 * agrees, it falls back to a generated default request. It checks that the content looks like XML,
 * records an analytics event, and opens a node-path dialog seeded with the operation's current
 * script. The chosen path is written into the XPath editor. ProFactory wires instances to the
 * shared singleton client pool and response builder.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.RouteToLiveClientPool;
import com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.impl.RouteToLiveClientPoolImpl;
import com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.impl.RouteToLiveHttpResponseBuilder;
import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.views.xml.outline.support.NodePathSelectDialog;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.xml.XmlUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.commons.lang3.StringUtils;

public class ProXPathMockOperationDispatcher extends XPathMockOperationDispatcher {
    public ProXPathMockOperationDispatcher( MockOperation mockOperation, RouteToLiveClientPool clientPool, RouteToLiveHttpResponseBuilder responseBuilder ) {
        super( mockOperation,clientPool,responseBuilder );
    }

    @Override
    protected void addToolbarActions( DispatchXPathGroovyEditorModel model, JXToolBar toolbar ) {
        super.addToolbarActions( model, toolbar );

        toolbar.addRelatedGap();
        // Placed after the base actions, separated by a related gap.
        toolbar.addFixed( UISupport.createToolbarButton( new SelectDispatchXPathAction()) );
    }

    /**
     * Action for selecting nodepaths from last request
     **/

    private class SelectDispatchXPathAction extends AbstractAction
    {
        public SelectDispatchXPathAction()
        {
            putValue( SMALL_ICON, ImageLoaderSingleton.INSTANCE.load ("/select_xpath.gif"));
            putValue( SHORT_DESCRIPTION, "Selects the dispatch xpath from the last request");
        }

        public void actionPerformed( ActionEvent e )
        {
            MockResult lastMockResult = getMockOperation().getLastMockResult();
            // null when there is no last result or no request; blank content is handled in the
            // next branch.
            String lastRequestString = lastMockResult != null && lastMockResult.getMockRequest() != null ? lastMockResult.getMockRequest().getRequestContent() : null;
            if( StringUtils.isBlank(lastRequestString))
            {
                // Non-WSDL operations cannot generate a default request, so the user is asked to
                // send one instead.
                if(!( getMockOperation() instanceof WsdlMockOperation ))
                {
                    UISupport.showInfoMessage("Missing Request to select XPath from\nSend a request with XML content to a virtual service to use this feature");
                    return;
                }

                if(!UISupport.confirm( "Missing request to select from\nWould you like to use the default Request instead?", "Missing Request to select from"))
                    return;

                // Reached only after confirmation; createRequest(true) builds a sample request
                // from the WSDL operation.
                lastRequestString = getMockOperation().getOperation().createRequest( true );
            }

            // Runs for the generated request too, so the dialog only ever receives XML-looking
            // input.
            if( !XmlUtils.seemsToBeXml( lastRequestString ))
            {
                UISupport.showErrorMessage( "Last incoming request does not seem to contain valid XML");
                return;
            }

            Analytics.trackAction(ReadyApiActions.NODE_PATH_SELECT_DIALOG_OPENED_SERVICEV_MODULE_FROM_INSPECTOR, "PathLanguage", PathLanguage.XPATH.toString(), "Source", "XPath Dispatch Style");

            // Seeded with the operation's script, which holds the current dispatch XPath. A null
            // return means the user cancelled.
            String str = NodePathSelectDialog.selectNodePath( "Select XPath", "Select XPath do be used for dispatching requests", lastRequestString, getMockOperation().getScript(), PathLanguage.XPATH);
            if( str != null )
            {
                // The choice goes into the editor text, not straight into the operation, so it
                // passes through the editor like any manual edit.
                getXPathEditor().setText( str );
            }
        }
    }

    public static class ProFactory implements MockOperationDispatchFactory {
        @Override
        public MockOperationDispatcher build(MockOperation operation) {
            // Instances share the singleton pool and response builder rather than owning their
            // own.
            return new ProXPathMockOperationDispatcher(operation,
                    RouteToLiveClientPoolImpl.singleton(),
                    RouteToLiveHttpResponseBuilder.singleton());
        }

        @Override
        public String getDisplayName() {
            return "XPath";
        }
    }
}
