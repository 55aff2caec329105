/*
 * Event reported as discovery.GenerateServicesFromBrowserEvent with three flags, each sent as the
 * text true or false.
 */
package com.welvitro.analytics.impl.events.discovery;

import com.welvitro.analytics.api.ActionEvent;

public class GenerateServicesFromBrowserEvent extends ActionEvent {

    /**
     * The parameters keep this order in getParameters and toString, for example {Paused=true,
     * TransactionsViewed=false, ManuallyFiltered=false}.
     */
    public GenerateServicesFromBrowserEvent(boolean paused, boolean transactionsViewed, boolean manuallyFiltered) {
        addParameter("Paused", paused);
        addParameter("TransactionsViewed", transactionsViewed);
        addParameter("ManuallyFiltered", manuallyFiltered);
    }
}
