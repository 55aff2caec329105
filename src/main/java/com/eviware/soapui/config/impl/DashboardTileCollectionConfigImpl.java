package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.DashboardTileCollectionConfig;
import com.eviware.soapui.config.DashboardTilesConfig;
import com.eviware.soapui.config.RecentDashboardTilesConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class DashboardTileCollectionConfigImpl extends XmlComplexContentImpl implements DashboardTileCollectionConfig {
    private static final long serialVersionUID = 1L;

    public DashboardTileCollectionConfigImpl(SchemaType sType) {
        super(sType);
    }

    private static final javax.xml.namespace.QName DASHBOARDTILES$0 =
            new javax.xml.namespace.QName("http://eviware.com/soapui/config", "dashboardTiles");
    private static final javax.xml.namespace.QName RECENTDASHBOARDTILES$2 =
            new javax.xml.namespace.QName("http://eviware.com/soapui/config", "recentDashboardTiles");

    /**
     * Gets the "dashboardTiles" element
     *
     * @generated
     */
    @Override
    public DashboardTilesConfig getDashboardTiles() {
        synchronized (monitor()) {
            check_orphaned();
            DashboardTilesConfig target = null;
            target = (DashboardTilesConfig) get_store().find_element_user(DASHBOARDTILES$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "dashboardTiles" element
     *
     * @generated
     */
    @Override
    public boolean isSetDashboardTiles() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(DASHBOARDTILES$0) != 0;
        }
    }

    /**
     * Sets the "dashboardTiles" element
     *
     * @generated
     */
    @Override
    public void setDashboardTiles(DashboardTilesConfig dashboardTiles) {
        generatedSetterHelperImpl(dashboardTiles, DASHBOARDTILES$0, 0, (short) 1);
    }

    /**
     * Appends and returns a new empty "dashboardTiles" element
     *
     * @generated
     */
    @Override
    public DashboardTilesConfig addNewDashboardTiles() {
        synchronized (monitor()) {
            check_orphaned();
            DashboardTilesConfig target = null;
            target = (DashboardTilesConfig) get_store().add_element_user(DASHBOARDTILES$0);
            return target;
        }
    }

    /**
     * Unsets the "dashboardTiles" element
     *
     * @generated
     */
    @Override
    public void unsetDashboardTiles() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(DASHBOARDTILES$0, 0);
        }
    }

    /**
     * Gets the "recentDashboardTiles" element
     *
     * @generated
     */
    @Override
    public RecentDashboardTilesConfig getRecentDashboardTiles() {
        synchronized (monitor()) {
            check_orphaned();
            RecentDashboardTilesConfig target = null;
            target = (RecentDashboardTilesConfig) get_store().find_element_user(RECENTDASHBOARDTILES$2, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "recentDashboardTiles" element
     *
     * @generated
     */
    @Override
    public boolean isSetRecentDashboardTiles() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(RECENTDASHBOARDTILES$2) != 0;
        }
    }

    /**
     * Sets the "recentDashboardTiles" element
     *
     * @generated
     */
    @Override
    public void setRecentDashboardTiles(RecentDashboardTilesConfig recentDashboardTiles) {
        generatedSetterHelperImpl(recentDashboardTiles, RECENTDASHBOARDTILES$2, 0, (short) 1);
    }

    /**
     * Appends and returns a new empty "recentDashboardTiles" element
     *
     * @generated
     */
    @Override
    public RecentDashboardTilesConfig addNewRecentDashboardTiles() {
        synchronized (monitor()) {
            check_orphaned();
            RecentDashboardTilesConfig target = null;
            target = (RecentDashboardTilesConfig) get_store().add_element_user(RECENTDASHBOARDTILES$2);
            return target;
        }
    }

    /**
     * Unsets the "recentDashboardTiles" element
     *
     * @generated
     */
    @Override
    public void unsetRecentDashboardTiles() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(RECENTDASHBOARDTILES$2, 0);
        }
    }
}
