package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.itemoverview;

/**
 * Type of selected item in the items overview.
 */
public enum ItemOverviewType {
    /**
     * Each constant needs a case in ConditionalMatchItemOverviewView.onItemSelected, which throws
     * otherwise.
     */
    CONDITIONAL_MATCH,
    SIGNATURE,
    RESPONSE,
}
