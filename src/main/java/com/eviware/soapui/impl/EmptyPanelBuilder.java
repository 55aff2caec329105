package com.eviware.soapui.impl;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.components.JPropertiesTable;
import com.eviware.soapui.support.components.JPropertiesTableFactory;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.support.DefaultDesktopPanel;

import java.awt.Component;

/**
 * The base of panel builders: it offers neither an overview nor a desktop panel until a subclass
 * says so. Asked anyway, it gives the plainest panels: the item's name and description, read-only,
 * as the overview, and a titled empty panel as the desktop panel.
 */
public class EmptyPanelBuilder<T extends ModelItem> implements PanelBuilder<T> {

    @Override
    public boolean hasOverviewPanel() {
        return false;
    }

    @Override
    public Component buildOverviewPanel(T modelItem) {
        JPropertiesTable<T> table = JPropertiesTableFactory.createDefaultJPropertiesTable(modelItem.getName(), modelItem);
        table.addProperty("Name", "name", false);
        table.addProperty("Description", "description", false);
        table.setPropertyObject(modelItem);
        return table;
    }

    @Override
    public boolean hasDesktopPanel() {
        return false;
    }

    @Override
    public DesktopPanel buildDesktopPanel(T modelItem) {
        return new DefaultDesktopPanel(modelItem.getName(), modelItem.getDescription(), new SBPanel());
    }
}
