/*
 * Keeps the inherited move-up behaviour for a properties table and only replaces its small icon
 * with the themed move-up SVG.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import com.eviware.soapui.support.icons.ImagePath;

import javax.swing.Action;
import javax.swing.JTable;

public class MovePropertyUpActionCustomPropertiesPanel extends MovePropertyUpAction {

    public MovePropertyUpActionCustomPropertiesPanel(JTable propertiesTable, String hint) {
        super(propertiesTable, hint);
        putValue(Action.SMALL_ICON, ImagePath.themed("/move_up.svg"));
    }

}
