/*
 * Event reported as discovery.GenerateServicesFromProxyEvent with six flags, each sent as the text
 * true or false.
 */
package com.welvitro.analytics.impl.events.discovery;

import com.welvitro.analytics.api.ActionEvent;

public class GenerateServicesFromProxyEvent extends ActionEvent {

    /**
     * The six arguments become parameters in this order, and the linked map keeps that order in
     * getParameters and toString.
     */
    public GenerateServicesFromProxyEvent(boolean filterByDefinition, boolean portsChanged, boolean httpsRecorded, boolean paused, boolean transactionsViewed, boolean manuallyFiltered) {
        addParameter("FilterByDefinition", filterByDefinition);
        addParameter("PortsChanged", portsChanged);
        addParameter("HttpsRecorded", httpsRecorded);
        addParameter("Paused", paused);
        addParameter("TransactionsViewed", transactionsViewed);
        addParameter("ManuallyFiltered", manuallyFiltered);
    }
}
