/*
 * Abstract base that binds a discovery source to a project. It holds the project and an inspector
 * factory, and at construction it builds one DiscoveryItem from both. Subclasses supply the proxy
 * and browser action panels, the filter item and the transaction view that the discovery screen
 * displays.
 */
package com.eviware.soapui.impl.rest.discovery;

import com.eviware.soapui.impl.rest.panels.discovery.DiscoveryInspectorFactory;
import com.eviware.soapui.impl.rest.panels.discovery.DiscoveryInspectorFactoryImpl;
import com.eviware.soapui.impl.rest.panels.discovery.base.DiscoveryFilterItemBase;
import com.eviware.soapui.impl.rest.panels.discovery.base.DiscoveryTransactionView;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.welvitro.ready.impl.discovery.DiscoveryItem;

import java.awt.Component;

public abstract class DiscoveryProvider extends AbstractDiscoveryProvider {

    protected final DiscoveryInspectorFactory inspectorFactory;

    protected final WsdlProjectPro project;
    protected final DiscoveryItem discoveryItem;

    public DiscoveryProvider(WsdlProjectPro project) {
        // Falls back to the default inspector factory implementation.
        this(project, new DiscoveryInspectorFactoryImpl());
    }
    public DiscoveryProvider(WsdlProjectPro project, DiscoveryInspectorFactory inspectorFactory) {
        this.project = project;
        this.inspectorFactory = inspectorFactory;
        // The item is built with the same factory stored in the field, so the provider and its
        // DiscoveryItem share one factory instance.
        discoveryItem = new DiscoveryItem(project, inspectorFactory);
    }

    public WsdlProjectPro getProject() {
        return project;
    }

    public DiscoveryItem getDiscoveryItem() {
        return discoveryItem;
    }
    public abstract Component getProxyActionsPanel();
    public abstract Component getBrowserActionsPanel();
    public abstract DiscoveryFilterItemBase getFilterItem(Runnable callback);
    public abstract DiscoveryTransactionView getDiscoveryTransactionView();

}
