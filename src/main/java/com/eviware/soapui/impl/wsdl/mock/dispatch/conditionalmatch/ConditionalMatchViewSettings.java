/*
 * Fixed width and height constants for the conditional match search field, editor and item
 * overview.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import java.awt.Dimension;

public class ConditionalMatchViewSettings {

    public static final Dimension SEARCH_SIZE = new Dimension(100, 32);
    public static final Dimension EDITOR_SIZE = new Dimension(580, 130);
    public static final Dimension ITEM_OVERVIEW_SIZE = new Dimension(320, 430);
}
