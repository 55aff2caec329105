/*
 * Builds the REST discovery parts of the UI on top of DiscoveryProvider. Each getter creates its
 * panel or view on the first call and returns that same object after that. The filter item is made
 * from the discovery item's RestDiscoveryController and the project, and receives the API list
 * copied in the constructor. The transaction view wraps that filter item, and the save action
 * forwards to it, so both depend on getFilterItem having run.
 */
package com.eviware.soapui.impl.rest.discovery;

import com.eviware.soapui.impl.rest.panels.discovery.DiscoveryFilterItemAPI;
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

/**
 * Provider of the REST discovery view of a project: the recorded requests become REST (and SOAP)
 * services of that project. When API definitions were chosen beforehand, the transactions can be
 * filtered by them.
 */
public class RestDiscoveryProvider extends DiscoveryProvider {
    private final List<Interface> discoveredApis;
    private DiscoveryFilterItemAPI filterItem;
    private DiscoveryTransactionViewAPI transactionView;
    private JPanel proxyActionsPanel;
    private JPanel browserActionsPanel;

    public RestDiscoveryProvider(WsdlProjectPro project) {
        this(project, null);
    }

    public RestDiscoveryProvider(WsdlProjectPro project, List<Interface> discoveredApis) {
        super(project);
        // A null list becomes an empty one; otherwise the list is copied, so later changes to the
        // caller's list do not reach the filter item.
        this.discoveredApis = discoveredApis == null ? new ArrayList<>() : new ArrayList<>(discoveredApis);
    }

    @Override
    public Component getProxyActionsPanel() {
        // Built on the first call. The proxy panel uses a label link and the browser panel an
        // external link, both with the same generate-services caption.
        if (proxyActionsPanel == null) {
            proxyActionsPanel = internalMakeActionsPanel(UISupport.createLabelLink("/projects/discover/proxy.html",
                    messages.get("DiscoveryProvider.Proxy.HelpLink")),
                    messages.get("DiscoveryProvider.GenerateServices.Caption"));
        }
        return proxyActionsPanel;
    }

    @Override
    public Component getBrowserActionsPanel() {
        if (browserActionsPanel == null) {
            browserActionsPanel = internalMakeActionsPanel(UISupport.createExternalSBLink("/projects/discover/browser.html",
                    messages.get("DiscoveryProvider.Browser.HelpLink")),
                    messages.get("DiscoveryProvider.GenerateServices.Caption"));
        }
        return browserActionsPanel;
    }

    @Override
    protected Action getSaveDiscoveredRequestsAction() {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Does nothing until getFilterItem has created the filter item.
                if (filterItem != null) {
                    filterItem.saveDiscoveredRequests();
                }
            }
        };
    }

    /**
     * Created once; onClose of later calls is ignored.
     */
    @Override
    public DiscoveryFilterItemBase getFilterItem(Runnable onClose) {
        if (filterItem == null) {
            filterItem = new DiscoveryFilterItemAPI(discoveryItem.getRestDiscoveryController(), project,
                    inspectorFactory, onClose);
            // The APIs are handed over once, when the filter item is created.
            filterItem.setDiscoveredIfaces(discoveredApis);
        }
        return filterItem;
    }

    /**
     * Built around the filter item, so getFilterItem must have run first.
     */
    @Override
    public DiscoveryTransactionView getDiscoveryTransactionView() {
        if (transactionView == null) {
            // Wraps whatever filterItem holds at the first call; later calls return this same view
            // even if the filter item is created afterwards.
            transactionView = new DiscoveryTransactionViewAPI(filterItem);
        }
        return transactionView;
    }
}
