/*
 * Typed XMLBeans view over a reference to a load scenario. It extends ModelItemConfig with a scene
 * id, a repeated list of name/value data entries and an optional enabled flag.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface LoadScenarioRefConfig extends ModelItemConfig {
    DocumentFactory<LoadScenarioRefConfig> Factory = new DocumentFactory(TypeSystemHolder.typeSystem,
            "loadscenariorefbb05type");
    SchemaType type = Factory.getType();

    String getSceneId();

    XmlString xgetSceneId();

    void setSceneId(String sceneId);

    void xsetSceneId(XmlString sceneId);

    /**
     * Repeated data entries. getDataList is backed by the XML and getDataArray is a copy.
     * insertNewData adds an empty entry at an index, and removeData deletes the entry at one.
     */
    List<NameValueConfig> getDataList();

    NameValueConfig[] getDataArray();

    NameValueConfig getDataArray(int index);

    int sizeOfDataArray();

    void setDataArray(NameValueConfig[] dataArray);

    void setDataArray(int index, NameValueConfig data);

    NameValueConfig insertNewData(int index);

    NameValueConfig addNewData();

    void removeData(int index);

    /**
     * Enabled is optional, so isSetEnabled is needed to tell an absent flag from an explicit
     * false.
     */
    boolean getEnabled();

    XmlBoolean xgetEnabled();

    boolean isSetEnabled();

    void setEnabled(boolean enabled);

    void xsetEnabled(XmlBoolean enabled);

    void unsetEnabled();
}
