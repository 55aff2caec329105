package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.DashboardTileConfig;
import com.eviware.soapui.config.DashboardTilesConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaListXmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class DashboardTilesConfigImpl extends XmlComplexContentImpl implements DashboardTilesConfig {
    private static final long serialVersionUID = 1L;

    public DashboardTilesConfigImpl(SchemaType sType) {
        super(sType);
    }

    private static final javax.xml.namespace.QName DASHBOARDTILE$0 =
            new javax.xml.namespace.QName("http://eviware.com/soapui/config", "dashboardTile");

    @Override
    public java.util.List<DashboardTileConfig> getDashboardTileList() {
        synchronized (monitor()) {
            check_orphaned();
            return new JavaListXmlObject<>(this::getDashboardTileArray, this::setDashboardTileArray, this::insertNewDashboardTile, this::removeDashboardTile, this::sizeOfDashboardTileArray);
        }
    }

    /**
     * Gets array of all "dashboardTile" elements
     *
     * @generated
     */
    @Override
    public DashboardTileConfig[] getDashboardTileArray() {
        return (DashboardTileConfig[]) getXmlObjectArray(DASHBOARDTILE$0, new DashboardTileConfig[0]);
    }

    /**
     * Gets ith "dashboardTile" element
     *
     * @generated
     */
    @Override
    public DashboardTileConfig getDashboardTileArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            DashboardTileConfig target = null;
            target = (DashboardTileConfig) get_store().find_element_user(DASHBOARDTILE$0, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "dashboardTile" element
     *
     * @generated
     */
    @Override
    public int sizeOfDashboardTileArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(DASHBOARDTILE$0);
        }
    }

    /**
     * Sets array of all "dashboardTile" element  WARNING: This method is not atomicaly synchronized.
     *
     * @generated
     */
    @Override
    public void setDashboardTileArray(DashboardTileConfig[] dashboardTileArray) {
        check_orphaned();
        arraySetterHelper(dashboardTileArray, DASHBOARDTILE$0);
    }

    /**
     * Sets ith "dashboardTile" element
     *
     * @generated
     */
    @Override
    public void setDashboardTileArray(int i, DashboardTileConfig dashboardTile) {
        generatedSetterHelperImpl(dashboardTile, DASHBOARDTILE$0, i, (short) 2);
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "dashboardTile" element
     *
     * @generated
     */
    @Override
    public DashboardTileConfig insertNewDashboardTile(int i) {
        synchronized (monitor()) {
            check_orphaned();
            DashboardTileConfig target = null;
            target = (DashboardTileConfig) get_store().insert_element_user(DASHBOARDTILE$0, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "dashboardTile" element
     *
     * @generated
     */
    @Override
    public DashboardTileConfig addNewDashboardTile() {
        synchronized (monitor()) {
            check_orphaned();
            DashboardTileConfig target = null;
            target = (DashboardTileConfig) get_store().add_element_user(DASHBOARDTILE$0);
            return target;
        }
    }

    /**
     * Removes the ith "dashboardTile" element
     *
     * @generated
     */
    @Override
    public void removeDashboardTile(int i) {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(DASHBOARDTILE$0, i);
        }
    }
}
