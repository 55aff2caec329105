/*
 * Filters discovered requests by the WSDL interface of their SOAP operation, returning a new list
 * in the order of the input.
 */
package com.eviware.soapui.impl.rest.panels.discovery;

import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.wsdl.monitor.WsdlMonitorMessageExchange;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Keeps the requests whose SOAP operation (found by the HTTP monitor when it was recorded) belongs
 * to one of the given WSDL interfaces.
 */
public class FilterAPIBySoapDefinition implements FilterAPIByDefinition {

    @Override
    public List<? extends DiscoveredRequest> filterDefinition(List definitions, List<? extends DiscoveredRequest> requests) {
        return requests.stream().filter(request -> isRequestInDefinition(definitions, request))
                .collect(Collectors.toList());
    }

    protected boolean isRequestInDefinition(List<?> definitions, DiscoveredRequest request) {
        Operation operation = request.getOperation();
        // A request without an operation of its own falls back to the one its recorded exchange
        // resolved; a request with neither is dropped.
        if (operation == null) {
            WsdlMonitorMessageExchange exchange = request.getExchange();
            operation = exchange == null ? null : exchange.getOperation();
        }
        if (operation == null) {
            return false;
        }
        Interface iface = operation.getInterface();
        // Membership uses the list's contains, i.e. equals. The operation is stored on the request
        // only on a match, so later calls find it without going through the exchange.
        if (definitions.contains(iface)) {
            request.setOperation(operation);
            return true;
        }
        return false;
    }
}
