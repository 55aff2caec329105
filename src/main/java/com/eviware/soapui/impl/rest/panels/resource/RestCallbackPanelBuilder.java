/*
 * Supplies the user interface for a REST callback: a desktop panel built as
 * RestCallbackDesktopPanel, and an overview panel holding a properties table with the item's path.
 */
package com.eviware.soapui.impl.rest.panels.resource;

import com.eviware.soapui.impl.EmptyPanelBuilder;
import com.eviware.soapui.impl.rest.RestCallback;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.support.components.JPropertiesTable;
import com.eviware.soapui.support.components.JPropertiesTableFactory;

import java.awt.Component;

public class RestCallbackPanelBuilder extends EmptyPanelBuilder<RestCallback> {

    @Override
    public RestResourceDesktopPanel buildDesktopPanel(RestCallback interfaceModelItem) {
        return new RestCallbackDesktopPanel(interfaceModelItem);
    }

    @Override
    public boolean hasDesktopPanel() {
        return true;
    }

    /**
     * Accepts any RestResource rather than only a RestCallback; the table shows a single "Path"
     * row bound to the item's "path" property.
     */
    public Component buildOverviewPanel(RestResource modelItem) {
        String propertiesLabel = "Callback Properties";
        JPropertiesTable<RestResource> table = JPropertiesTableFactory.createDefaultJPropertiesTable(propertiesLabel, modelItem);
        table.addProperty("Path", "path", true);
        // Binds the table to this item so the Path row reads its value from it.
        table.setPropertyObject(modelItem);
        return table;
    }

    @Override
    public boolean hasOverviewPanel() {
        return true;
    }
}
