/*
 * One dashboard tile: an optional settings element that may hold any XML content, plus optional
 * tile id, tile type and name strings. Each string can be read as a plain String or as an
 * XmlString for the typed node. Every part has isSet and unset, so none is guaranteed to be
 * present.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface DashboardTileConfig extends XmlObject {
    DocumentFactory<DashboardTileConfig> Factory = new DocumentFactory<DashboardTileConfig>(TypeSystemHolder.typeSystem, "dashboardtiled8a0type");
    SchemaType type = Factory.getType();

    XmlObject getSettings();

    boolean isSetSettings();

    void setSettings(XmlObject settings);

    /**
     * Attaches an empty settings element in place and returns it for the caller to fill.
     */
    XmlObject addNewSettings();

    void unsetSettings();

    String getTileId();

    XmlString xgetTileId();

    boolean isSetTileId();

    void setTileId(String tileId);

    void xsetTileId(XmlString tileId);

    void unsetTileId();

    String getTileType();

    XmlString xgetTileType();

    boolean isSetTileType();

    void setTileType(String tileType);

    void xsetTileType(XmlString tileType);

    void unsetTileType();

    String getName();

    XmlString xgetName();

    boolean isSetName();

    void setName(String name);

    void xsetName(XmlString name);

    void unsetName();
}
