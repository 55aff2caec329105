/*
 * Adapts a plugin class that carries the PluginRequestTransport annotation into a
 * RequestTransportFactory. The constructor reads the protocol from that annotation once and
 * getProtocol reports it. Each newRequestTransport call delegates to the inherited create().
 */
package com.eviware.soapui.plugins.auto.factories;

import com.eviware.soapui.impl.wsdl.submit.RequestTransport;
import com.eviware.soapui.impl.wsdl.submit.RequestTransportFactory;
import com.eviware.soapui.plugins.auto.PluginRequestTransport;
import com.welvitro.ready.core.Logging;

/**
 * Factory that wraps an instance of {@link RequestTransport}
 */

public class AutoRequestTransportFactory extends SimpleSoapUIFactory<RequestTransport> implements RequestTransportFactory {
    private final String protocol;

    public AutoRequestTransportFactory(PluginRequestTransport transport, Class<RequestTransport> factoryClass) {
        super(RequestTransportFactory.class, factoryClass);
        // The protocol is read from the annotation on factoryClass. A class without
        // PluginRequestTransport makes getAnnotation return null, and this line then throws
        // NullPointerException.
        protocol = factoryClass.getAnnotation(PluginRequestTransport.class).protocol();
        Logging.log("Added RequestTransport for protocol [" + protocol + "]");
    }

    @Override
    public RequestTransport newRequestTransport() {
        return create();
    }

    @Override
    public String getProtocol() {
        return protocol;
    }
}
