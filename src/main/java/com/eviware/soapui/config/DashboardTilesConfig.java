/*
 * Ordered sequence of dashboard tiles. They can be read as a List, as an array of all tiles, or
 * one at a time by index. They are changed by index or by whole array, and insertNew and addNew
 * create empty entries.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface DashboardTilesConfig extends XmlObject {
    DocumentFactory<DashboardTilesConfig> Factory = new DocumentFactory<DashboardTilesConfig>(TypeSystemHolder.typeSystem, "dashboardtiles001ftype");
    SchemaType type = Factory.getType();

    List<DashboardTileConfig> getDashboardTileList();

    DashboardTileConfig[] getDashboardTileArray();

    DashboardTileConfig getDashboardTileArray(int i);

    int sizeOfDashboardTileArray();

    void setDashboardTileArray(DashboardTileConfig[] dashboardTile);

    void setDashboardTileArray(int i, DashboardTileConfig dashboardTile);

    /**
     * Creates an empty tile at position i and moves the tiles that followed it up by one.
     */
    DashboardTileConfig insertNewDashboardTile(int i);

    DashboardTileConfig addNewDashboardTile();

    void removeDashboardTile(int i);
}
