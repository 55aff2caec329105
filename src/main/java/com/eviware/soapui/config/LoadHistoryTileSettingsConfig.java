/*
 * Typed XMLBeans view over the settings of a load history tile. It has an optional date filter
 * mode, an optional project name and an optional result filter, each removable with its unset
 * method.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface LoadHistoryTileSettingsConfig extends XmlObject {
    DocumentFactory<LoadHistoryTileSettingsConfig> Factory = new DocumentFactory(TypeSystemHolder.typeSystem,
            "loadhistorytilesettings5f83type");
    SchemaType type = Factory.getType();

    /**
     * Mode is a nested DashboardDateFilterConfig element, not a string. addNewMode creates an
     * empty one to fill in when isSetMode is false.
     */
    DashboardDateFilterConfig getMode();

    boolean isSetMode();

    void setMode(DashboardDateFilterConfig mode);

    DashboardDateFilterConfig addNewMode();

    void unsetMode();

    String getProject();

    XmlString xgetProject();

    boolean isSetProject();

    void setProject(String project);

    void xsetProject(XmlString project);

    void unsetProject();

    /**
     * The filter is a nested LoadResultFilterConfig element, following the same isSet, addNew and
     * unset pattern as mode.
     */
    LoadResultFilterConfig getFilter();

    boolean isSetFilter();

    void setFilter(LoadResultFilterConfig filter);

    LoadResultFilterConfig addNewFilter();

    void unsetFilter();
}
