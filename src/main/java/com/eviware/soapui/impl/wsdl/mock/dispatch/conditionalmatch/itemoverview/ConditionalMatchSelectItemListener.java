package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.itemoverview;

/**
 * Listener for item selection in the items overview.
 */
public interface ConditionalMatchSelectItemListener {
    void onItemSelected(ItemOverview itemOverview);

    /**
     * Called when loading starts. Implementations may show a loading state until onItemSelected
     * arrives.
     */
    void onProceedingsHaveBegun(ItemOverviewType itemOverviewType);
}
