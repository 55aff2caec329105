package com.eviware.soapui.support;

/**
 * Marks an action that opens help, so button bars keep it apart from the other buttons.
 */
public interface HelpActionMarker {
}
