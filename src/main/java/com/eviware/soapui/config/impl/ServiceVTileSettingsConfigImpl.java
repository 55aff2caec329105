/*
 * Exposes two optional child elements of an XML settings node, table settings and search settings,
 * through get, isSet, set, addNew and unset accessors. Each accessor takes the object's monitor
 * lock, checks the node is still attached, and then reads or writes the underlying XMLBeans store
 * by element name. The only state is that store, shared by both properties.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.ColumnListConfig;
import com.eviware.soapui.config.SearchSettingsConfig;
import com.eviware.soapui.config.ServiceVTileSettingsConfig;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ServiceVTileSettingsConfigImpl extends XmlComplexContentImpl implements ServiceVTileSettingsConfig {
    private static final long serialVersionUID = 1L;

    public ServiceVTileSettingsConfigImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Element names that the accessors select by index: 0 is tableSettings and 1 is
     * searchSettings.
     */
    private static final QName[] PROPERTY_QNAME = {
            new QName("http://eviware.com/soapui/config", "tableSettings"),
            new QName("http://eviware.com/soapui/config", "searchSettings"),
    };


    public ColumnListConfig getTableSettings() {
        // The lock serializes access to the shared store, and check_orphaned runs before any store
        // access so a node detached from its document is rejected.
        synchronized (monitor()) {
            check_orphaned();
            com.eviware.soapui.config.ColumnListConfig target = null;
            // Looks up the first tableSettings child (index 0) and returns null when there is
            // none, so callers can test isSetTableSettings first.
            target = (com.eviware.soapui.config.ColumnListConfig) get_store().find_element_user(PROPERTY_QNAME[0], 0);
            return (target == null) ? null : target;
        }
    }


    public boolean isSetTableSettings() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PROPERTY_QNAME[0]) != 0;
        }
    }


    public void setTableSettings(ColumnListConfig tableSettings) {
        // The singleton setter kind replaces the element at index 0, or creates it when absent, so
        // at most one copy is written this way.
        generatedSetterHelperImpl(tableSettings, PROPERTY_QNAME[0], 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }


    public ColumnListConfig addNewTableSettings() {
        synchronized (monitor()) {
            check_orphaned();
            com.eviware.soapui.config.ColumnListConfig target = null;
            // Appends a fresh empty element on each call, so calling it twice yields two
            // tableSettings children while the getter sees only the first.
            target = (com.eviware.soapui.config.ColumnListConfig) get_store().add_element_user(PROPERTY_QNAME[0]);
            return target;
        }
    }


    public void unsetTableSettings() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes only the first tableSettings occurrence.
            get_store().remove_element(PROPERTY_QNAME[0], 0);
        }
    }


    /**
     * Search settings mirror the table settings accessors, using index 1.
     */
    public SearchSettingsConfig getSearchSettings() {
        synchronized (monitor()) {
            check_orphaned();
            com.eviware.soapui.config.SearchSettingsConfig target = null;
            target = (com.eviware.soapui.config.SearchSettingsConfig) get_store().find_element_user(PROPERTY_QNAME[1], 0);
            return (target == null) ? null : target;
        }
    }


    public boolean isSetSearchSettings() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PROPERTY_QNAME[1]) != 0;
        }
    }


    public void setSearchSettings(SearchSettingsConfig searchSettings) {
        generatedSetterHelperImpl(searchSettings, PROPERTY_QNAME[1], 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }


    public SearchSettingsConfig addNewSearchSettings() {
        synchronized (monitor()) {
            check_orphaned();
            com.eviware.soapui.config.SearchSettingsConfig target = null;
            target = (com.eviware.soapui.config.SearchSettingsConfig) get_store().add_element_user(PROPERTY_QNAME[1]);
            return target;
        }
    }


    public void unsetSearchSettings() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(PROPERTY_QNAME[1], 0);
        }
    }
}
