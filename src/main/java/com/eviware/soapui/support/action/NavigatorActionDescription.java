package com.eviware.soapui.support.action;

import javax.swing.Icon;

/**
 * An action that a navigator node offers on hover, shown by its icon.
 */
public interface NavigatorActionDescription {

    Icon getIcon();
}
