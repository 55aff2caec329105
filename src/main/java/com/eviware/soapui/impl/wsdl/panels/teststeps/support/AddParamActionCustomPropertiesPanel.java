/*
 * An `AddParamAction` that keeps the parent's table, property holder and description, and only
 * replaces the small icon with a themed plus image.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.support.icons.ImagePath;

import javax.swing.JTable;

public class AddParamActionCustomPropertiesPanel extends AddParamAction {
    public AddParamActionCustomPropertiesPanel(JTable parameterTable, MutableTestPropertyHolder mutableTestPropertyHolder, String description) {
        super(parameterTable, mutableTestPropertyHolder, description);
        putValue(SMALL_ICON, (ImagePath.themed("/plus_small_light.svg")));
    }
}
