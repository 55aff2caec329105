/*
 * Holds two optional, independent children: the dashboard tile set and the recent dashboard tile
 * set. Each child can be read or replaced, created empty with addNew, tested with isSet and
 * removed with unset, so either child may be present without the other.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface DashboardTileCollectionConfig extends XmlObject {
    DocumentFactory<DashboardTileCollectionConfig> Factory = new DocumentFactory<DashboardTileCollectionConfig>(TypeSystemHolder.typeSystem, "dashboardtilecollectionf8e2type");
    SchemaType type = Factory.getType();

    DashboardTilesConfig getDashboardTiles();

    boolean isSetDashboardTiles();

    void setDashboardTiles(DashboardTilesConfig dashboardTiles);

    DashboardTilesConfig addNewDashboardTiles();

    void unsetDashboardTiles();

    RecentDashboardTilesConfig getRecentDashboardTiles();

    boolean isSetRecentDashboardTiles();

    void setRecentDashboardTiles(RecentDashboardTilesConfig recentDashboardTiles);

    RecentDashboardTilesConfig addNewRecentDashboardTiles();

    void unsetRecentDashboardTiles();
}
