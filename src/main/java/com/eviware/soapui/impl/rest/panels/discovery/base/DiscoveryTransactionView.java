package com.eviware.soapui.impl.rest.panels.discovery.base;

import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.SBPanel;

import java.awt.BorderLayout;

/**
 * The Transactions tab of a REST discovery view: the recorded requests with their filters and
 * the action that turns them into services.
 */
public abstract class DiscoveryTransactionView extends SBPanel implements Releasable {

    protected DiscoveryTransactionView() {
        super(new BorderLayout());
    }

    /**
     * Shows the requests recorded so far, as filtered now.
     */
    public abstract void refresh();
}
