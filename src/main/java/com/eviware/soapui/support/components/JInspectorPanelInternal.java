package com.eviware.soapui.support.components;

/**
 * The inspector panel operations for the panels that own a toolbar of inspector tabs.
 */
public interface JInspectorPanelInternal extends JInspectorPanel {

    void setInspectorsVisible(boolean visible);

    void setToolbarVisible(boolean visible);
}
