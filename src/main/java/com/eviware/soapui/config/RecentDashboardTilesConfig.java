package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * Ordered list of recently used dashboard tiles. Inserting or removing a tile shifts every later
 * one, so an index taken before such a call may afterwards point at a different tile.
 */
public interface RecentDashboardTilesConfig extends XmlObject
{
    public static final DocumentFactory<RecentDashboardTilesConfig> Factory = new DocumentFactory<RecentDashboardTilesConfig>(
            TypeSystemHolder.typeSystem, "recentdashboardtiles5f04type");
    /**
     * Taken from Factory during initialisation, so Factory must stay declared above this line.
     */
    SchemaType type = Factory.getType();

    /**
     * Gets a List of "recentDashboardTile" elements
     */
    java.util.List<DashboardTileConfig> getRecentDashboardTileList();

    /**
     * Gets array of all "recentDashboardTile" elements
     */
    DashboardTileConfig[] getRecentDashboardTileArray();

    /**
     * Gets ith "recentDashboardTile" element
     */
    DashboardTileConfig getRecentDashboardTileArray(int i);

    /**
     * Returns number of "recentDashboardTile" element
     */
    int sizeOfRecentDashboardTileArray();

    /**
     * Sets array of all "recentDashboardTile" element
     */
    void setRecentDashboardTileArray(DashboardTileConfig[] recentDashboardTileArray);

    /**
     * Sets ith "recentDashboardTile" element
     */
    void setRecentDashboardTileArray(int i, DashboardTileConfig recentDashboardTile);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "recentDashboardTile" element
     */
    DashboardTileConfig insertNewRecentDashboardTile(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "recentDashboardTile" element
     */
    DashboardTileConfig addNewRecentDashboardTile();

    /**
     * Removes the ith "recentDashboardTile" element
     */
    void removeRecentDashboardTile(int i);

}
