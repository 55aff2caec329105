package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML TestStatusTileSettings type. Its three elements, mode, project and filter, are all
 * optional: each can be tested with isSet and removed with unset.
 */
public interface TestStatusTileSettingsConfig extends XmlObject {
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final DocumentFactory<TestStatusTileSettingsConfig> Factory = new DocumentFactory<TestStatusTileSettingsConfig>(TypeSystemHolder.typeSystem,
            "teststatustilesettings9cbbtype");
    /**
     * This field reads Factory, so it must stay declared after it. mode and filter are complex
     * values: addNewMode and addNewFilter append an empty one to fill in, while setMode and
     * setFilter take an existing value.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets the "mode" element
     */
    DashboardDateFilterConfig getMode();

    /**
     * True if has "mode" element
     */
    boolean isSetMode();

    /**
     * Sets the "mode" element
     */
    void setMode(DashboardDateFilterConfig mode);

    /**
     * Appends and returns a new empty "mode" element
     */
    DashboardDateFilterConfig addNewMode();

    /**
     * Unsets the "mode" element
     */
    void unsetMode();

    /**
     * Gets the "project" element
     */
    String getProject();

    /**
     * Gets (as xml) the "project" element
     */
    XmlString xgetProject();

    /**
     * True if has "project" element
     */
    boolean isSetProject();

    /**
     * Sets the "project" element
     */
    void setProject(String project);

    /**
     * Sets (as xml) the "project" element
     */
    void xsetProject(XmlString project);

    /**
     * Unsets the "project" element
     */
    void unsetProject();

    /**
     * Gets the "filter" element
     */
    DashboardTestResultFilterConfig getFilter();

    /**
     * True if has "filter" element
     */
    boolean isSetFilter();

    /**
     * Sets the "filter" element
     */
    void setFilter(DashboardTestResultFilterConfig filter);

    /**
     * Appends and returns a new empty "filter" element
     */
    DashboardTestResultFilterConfig addNewFilter();

    /**
     * Unsets the "filter" element
     */
    void unsetFilter();
}
