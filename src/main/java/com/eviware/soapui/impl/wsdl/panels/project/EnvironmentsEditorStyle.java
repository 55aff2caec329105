package com.eviware.soapui.impl.wsdl.panels.project;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * The margins of the environments editor: its toolbars, the environment list rows, the tab area
 * and the resource panels of the JDBC and JMS tabs.
 */
public final class EnvironmentsEditorStyle {

    /**
     * Indents the name of each row of the environment list.
     */
    public static final Border ENVIRONMENT_LIST_BORDER = BorderFactory.createEmptyBorder(0, 10, 0, 5);

    public static final Border ENVIRONMENTS_PANEL_TOOLBAR_BORDER = BorderFactory.createEmptyBorder(3, 5, 3, 5);

    public static final Border TAB_PANE_MARGIN_BORDER = BorderFactory.createEmptyBorder(5, 5, 0, 5);

    /**
     * The toolbar above a table of a tab (services, custom properties).
     */
    public static final Border TOOLBAR_MARGIN_BORDER = BorderFactory.createEmptyBorder(5, 0, 5, 0);

    public static final Border EXTERNAL_RESOURCE_TOOLBAR_MARGIN_BORDER = BorderFactory.createEmptyBorder(5, 10, 5, 10);

    private EnvironmentsEditorStyle() {
    }
}
