package com.eviware.soapui.impl.multiconfiguration.panels;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Spacing of the Kafka connection settings panel.
 */
public class ConnectionSettingsStyle {
    /**
     * Space above each publish or subscribe section, below the schema registry section.
     */
    public static final Insets SCHEMA_REGISTRY_INSETS = new Insets(12, 0, 0, 0);
    public static final Border TABLE_TOOLBAR_BORDER = BorderFactory.createEmptyBorder(0, 0, 4, 0);
}
