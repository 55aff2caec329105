package com.eviware.soapui.impl.wsdl.panels.monitor;

import com.eviware.soapui.impl.wsdl.monitor.SoapMonitor;

/**
 * A panel that holds an HTTP monitor and gives access to it.
 */
public interface SoapMonitorContainer {

    SoapMonitor getSoapMonitor();
}
