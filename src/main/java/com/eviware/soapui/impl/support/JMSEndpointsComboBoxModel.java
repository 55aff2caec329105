package com.eviware.soapui.impl.support;

/**
 * The endpoint combo of a JMS test step: only the JMS endpoints of the interface.
 */
public class JMSEndpointsComboBoxModel extends FilteredEndpointsComboBoxModel {

    public JMSEndpointsComboBoxModel(AbstractHttpRequestInterface<?> request) {
        super(request, new JMSEndpointFilter());
    }
}
