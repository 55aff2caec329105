package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.DashboardTileConfig;
import com.eviware.soapui.config.RecentDashboardTilesConfig;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaListXmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * XML bean holding the recent dashboard tiles (@http://eviware.com/soapui/config).
 *
 * This is a complex type.
 */
public class RecentDashboardTilesConfigImpl extends XmlComplexContentImpl implements RecentDashboardTilesConfig {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    public RecentDashboardTilesConfigImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * The single entry is addressed as index 0 by every accessor below.
     */
    private static final QName[] PROPERTY_QNAME = {
            new QName("http://eviware.com/soapui/config", "recentDashboardTile"),};

    /**
     * Gets a List of "recentDashboardTile" elements
     */
    @Override
    public List<DashboardTileConfig> getRecentDashboardTileList() {
        synchronized (monitor()) {
            check_orphaned();
            // Returns a live view backed by the array methods below. List changes write straight
            // into the XML.
            return new JavaListXmlObject<>(this::getRecentDashboardTileArray, this::setRecentDashboardTileArray,
                    this::insertNewRecentDashboardTile, this::removeRecentDashboardTile, this::sizeOfRecentDashboardTileArray);
        }
    }

    /**
     * Gets array of all "recentDashboardTile" elements
     */
    @Override
    public DashboardTileConfig[] getRecentDashboardTileArray() {
        // The zero-length typed array makes the cast to DashboardTileConfig[] succeed. No tiles
        // yields an empty array.
        return (DashboardTileConfig[]) getXmlObjectArray(PROPERTY_QNAME[0], new DashboardTileConfig[0]);
    }

    /**
     * Gets ith "recentDashboardTile" element
     */
    @Override
    public DashboardTileConfig getRecentDashboardTileArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            DashboardTileConfig target = null;
            target = (DashboardTileConfig) get_store().find_element_user(PROPERTY_QNAME[0], i);

            // An index at or past the tile count gives null from the store and is reported as
            // IndexOutOfBoundsException.
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "recentDashboardTile" element
     */
    @Override
    public int sizeOfRecentDashboardTileArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PROPERTY_QNAME[0]);
        }
    }

    /**
     * Sets array of all "recentDashboardTile" element
     */
    @Override
    public void setRecentDashboardTileArray(DashboardTileConfig[] recentDashboardTileArray) {
        check_orphaned();
        // Replaces every recentDashboardTile element with the array contents.
        arraySetterHelper(recentDashboardTileArray, PROPERTY_QNAME[0]);
    }

    /**
     * Sets ith "recentDashboardTile" element
     */
    @Override
    public void setRecentDashboardTileArray(
            int i, DashboardTileConfig recentDashboardTile) {
        generatedSetterHelperImpl(recentDashboardTile, PROPERTY_QNAME[0], i, (short) 2);
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "recentDashboardTile" element
     */
    @Override
    public DashboardTileConfig insertNewRecentDashboardTile(int i) {
        synchronized (monitor()) {
            check_orphaned();
            DashboardTileConfig target = null;
            // Tiles at i and after shift up one position.
            target = (DashboardTileConfig) get_store().insert_element_user(PROPERTY_QNAME[0], i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "recentDashboardTile" element
     */
    @Override
    public DashboardTileConfig addNewRecentDashboardTile() {
        synchronized (monitor()) {
            check_orphaned();
            DashboardTileConfig target = null;
            target = (DashboardTileConfig) get_store().add_element_user(PROPERTY_QNAME[0]);
            return target;
        }
    }

    /**
     * Removes the ith "recentDashboardTile" element
     */
    @Override
    public void removeRecentDashboardTile(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later tiles shift down one position.
            get_store().remove_element(PROPERTY_QNAME[0], i);
        }
    }
}
