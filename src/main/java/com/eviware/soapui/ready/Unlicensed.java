package com.eviware.soapui.ready;

/**
 * Marks a view or inspector shown in place of a licensed one while no valid licence is present.
 */
public interface Unlicensed {
}
