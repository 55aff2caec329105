package com.eviware.soapui.support.action.swing;

/**
 * An action that shows or hides something each time it runs.
 */
public interface ToggleAction {

    void toggle();
}
