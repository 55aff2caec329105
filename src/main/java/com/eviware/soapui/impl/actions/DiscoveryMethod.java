package com.eviware.soapui.impl.actions;

import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryMethod;
import com.eviware.soapui.model.workspace.Workspace;

import java.util.List;

/**
 * A way to discover the resources of an API, offered in the "Discover API" dialog. It either
 * records requests (getRestDiscoveryMethod names how) or finds them at once.
 */
public interface DiscoveryMethod extends Labeled {

    String getDescription();

    /**
     * How requests are recorded, or null when the method finds them without recording.
     */
    RestDiscoveryMethod getRestDiscoveryMethod();

    List<DiscoveredRequest> discoverResourcesSynchronously(Workspace workspace);
}
