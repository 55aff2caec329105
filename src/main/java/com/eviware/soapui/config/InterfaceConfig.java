/*
 * Extends the shared model item binding with the data an interface entry keeps: a definition
 * cache, its endpoints, an environment spec, a last-updated time and a type string. Every child
 * except endpoints is optional and can be tested with isSet and dropped with unset. Complex
 * children are created in place through addNew.
 */
package com.eviware.soapui.config;

import java.util.Calendar;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlDateTime;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface InterfaceConfig extends ModelItemConfig {
    DocumentFactory<InterfaceConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem,
            "interfaced629type");
    SchemaType type = InterfaceConfig.Factory.getType();

    DefinitionCacheConfig getDefinitionCache();

    boolean isSetDefinitionCache();

    void setDefinitionCache(DefinitionCacheConfig v);

    DefinitionCacheConfig addNewDefinitionCache();

    void unsetDefinitionCache();

    EndpointsConfig getEndpoints();

    void setEndpoints(EndpointsConfig v);

    EndpointsConfig addNewEndpoints();

    AuthProfileHolderEnvironmentSpecConfig getEnvironmentSpec();

    boolean isSetEnvironmentSpec();

    void setEnvironmentSpec(AuthProfileHolderEnvironmentSpecConfig v);

    AuthProfileHolderEnvironmentSpecConfig addNewEnvironmentSpec();

    void unsetEnvironmentSpec();

    /**
     * The timestamp is exchanged as a Calendar and converted to and from the xsd dateTime text
     * held in the XmlDateTime node.
     */
    Calendar getLastUpdated();

    XmlDateTime xgetLastUpdated();

    boolean isSetLastUpdated();

    void setLastUpdated(Calendar v);

    void xsetLastUpdated(XmlDateTime v);

    void unsetLastUpdated();

    String getType();

    XmlString xgetType();

    boolean isSetType();

    void setType(String v);

    void xsetType(XmlString v);

    void unsetType();
}
