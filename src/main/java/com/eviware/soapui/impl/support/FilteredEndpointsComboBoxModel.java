package com.eviware.soapui.impl.support;

/**
 * An endpoint combo model that lists only the endpoints its filter keeps.
 */
public class FilteredEndpointsComboBoxModel extends EndpointsComboBoxModelPro {
    private final EndpointFilter filter;

    public FilteredEndpointsComboBoxModel(AbstractHttpRequestInterface<?> request, EndpointFilter filter) {
        super(request);
        this.filter = filter;
        // The super constructor loaded the list before the filter was set.
        refresh();
    }

    @Override
    protected String[] filterEndpoints(String[] interfaceEndpoints) {
        return filter == null ? interfaceEndpoints : filter.filter(interfaceEndpoints);
    }
}
