/*
 * Builds the conditional-match discovery UI for one mock action. It uses its own new project, an
 * inspector factory and a discovery item that starts recording when built. The action panels, the
 * filter item and the transaction view are each created on first request and then reused.
 * `getFilterItem` must have run before the save action fires or the transaction view is first
 * requested, because both use the filter item it creates.
 */
package com.eviware.soapui.impl.rest.discovery.conditionalmatch;

import com.eviware.soapui.impl.rest.discovery.AbstractDiscoveryProvider;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.panels.discovery.DiscoveryFilterItemAPI;
import com.eviware.soapui.impl.rest.panels.discovery.DiscoveryInspectorFactory;
import com.eviware.soapui.impl.rest.panels.discovery.DiscoveryInspectorFactoryImpl;
import com.eviware.soapui.impl.rest.panels.discovery.DiscoveryTransactionViewAPI;
import com.eviware.soapui.impl.rest.panels.discovery.base.DiscoveryFilterItemBase;
import com.eviware.soapui.impl.rest.panels.discovery.base.DiscoveryTransactionView;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.UISupport;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;

public class ConditionalMatchDiscoveryProvider extends AbstractDiscoveryProvider {

    protected final DiscoveryInspectorFactory inspectorFactory;
    protected final WsdlProjectPro project;
    private final ConditionalMatchDiscoveryItem discoveryItem;
    private DiscoveryFilterItemAPI filterItem;
    private DiscoveryTransactionViewAPI transactionView;
    private JPanel actionsPanel;
    private JPanel browserActionsPanel;
    private List<Interface> interfaces = new ArrayList<>();
    private RestMockAction mockAction;

    public ConditionalMatchDiscoveryProvider(RestMockAction mockAction) {
        // A new project of its own, separate from the one the mock action belongs to.
        project = new WsdlProjectPro();
        inspectorFactory = new DiscoveryInspectorFactoryImpl();
        // Constructing the item starts recording immediately.
        discoveryItem = new ConditionalMatchDiscoveryItem(project, inspectorFactory);
        this.mockAction = mockAction;
    }

    @Override
    public Component getProxyActionsPanel() {
        // Both panels are built once and use the same "generate matches" caption, differing only
        // in their help link.
        if (actionsPanel == null) {
            actionsPanel = internalMakeActionsPanel(UISupport.createLabelLink("/projects/discover/proxy.html",
                            messages.get("DiscoveryProvider.Proxy.HelpLink")),
                    messages.get("DiscoveryProvider.GenerateMatches.Caption"));
        }
        return actionsPanel;
    }

    @Override
    public Component getBrowserActionsPanel() {
        if (browserActionsPanel == null) {
            browserActionsPanel = internalMakeActionsPanel(UISupport.createExternalSBLink("/projects/discover/browser.html",
                            messages.get("DiscoveryProvider.Browser.HelpLink")),
                    messages.get("DiscoveryProvider.GenerateMatches.Caption"));
        }
        return browserActionsPanel;
    }

    @Override
    protected Action getSaveDiscoveredRequestsAction() {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Uses the filter item cached by `getFilterItem`.
                filterItem.saveDiscoveredRequests();
            }
        };
    }

    @Override
    public DiscoveryFilterItemBase getFilterItem(Runnable onClose) {
        // The filter item is created on the first call, so later calls get the cached item with
        // the first call's `onClose`.
        if (filterItem == null) {
            filterItem = new ConditionalMatchDiscoveryFilterItem(discoveryItem.getRestDiscoveryController(),
                    project, inspectorFactory, mockAction, onClose);
            // Passes the provider's interface list, which this class creates empty.
            filterItem.setDiscoveredIfaces(interfaces);
        }
        return filterItem;
    }

    @Override
    public DiscoveryTransactionView getDiscoveryTransactionView() {
        if (transactionView == null) {
            // Built once around whatever `filterItem` holds at that moment.
            return transactionView = new DiscoveryTransactionViewAPI(filterItem);
        }
        return transactionView;
    }

    @Override
    public WsdlProjectPro getProject() {
        return project;
    }

    @Override
    public ConditionalMatchDiscoveryItem getDiscoveryItem() {
        return discoveryItem;
    }
}
