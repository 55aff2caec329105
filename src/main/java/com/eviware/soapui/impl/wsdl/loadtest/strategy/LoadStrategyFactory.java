package com.eviware.soapui.impl.wsdl.loadtest.strategy;

import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;

import org.apache.xmlbeans.XmlObject;

/**
 * Makes the load strategies of one type: build from a saved config, create with default
 * settings.
 */
public interface LoadStrategyFactory {
    String getType();

    LoadStrategy build(XmlObject config, WsdlLoadTest loadTest);

    LoadStrategy create(WsdlLoadTest loadTest);
}
