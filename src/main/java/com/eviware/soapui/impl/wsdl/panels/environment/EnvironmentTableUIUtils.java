package com.eviware.soapui.impl.wsdl.panels.environment;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * Shared looks of the cells of the environment tables.
 */
public final class EnvironmentTableUIUtils {

    /**
     * The inner padding of an environment table cell.
     */
    public static final Border CELL_PADDING = BorderFactory.createEmptyBorder(0, 5, 0, 5);

    private EnvironmentTableUIUtils() {
    }

    /**
     * Adds the cell padding inside the component's own border, so renderers that draw a focus or
     * selection border keep it.
     */
    public static void setAdditionalBorder(JComponent component) {
        Border border = component.getBorder();
        component.setBorder(border == null ? CELL_PADDING : BorderFactory.createCompoundBorder(border, CELL_PADDING));
    }
}
