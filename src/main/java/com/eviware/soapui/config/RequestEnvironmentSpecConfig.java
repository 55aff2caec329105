/*
 * Holds environment-specific request settings as a list of RequestEnvironmentSpecEntryConfig
 * entries. It builds on BaseEnvironmentSpecConfig, so the base type's members come with it.
 * Entries are addressed by zero-based index. getEntryList gives a List view, getEntryArray an
 * array, and sizeOfEntryArray the count.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface RequestEnvironmentSpecConfig extends BaseEnvironmentSpecConfig {
    public static final DocumentFactory<RequestEnvironmentSpecConfig> Factory =
            new DocumentFactory(TypeSystemHolder.typeSystem, "requestenvironmentspecd651type");
    public static final SchemaType type = Factory.getType();

    List<RequestEnvironmentSpecEntryConfig> getEntryList();

    RequestEnvironmentSpecEntryConfig[] getEntryArray();

    RequestEnvironmentSpecEntryConfig getEntryArray(int i);

    int sizeOfEntryArray();

    void setEntryArray(RequestEnvironmentSpecEntryConfig[] requestEnvironmentSpecEntryConfigs);

    void setEntryArray(int i, RequestEnvironmentSpecEntryConfig requestEnvironmentSpecEntryConfig);

    /**
     * The new entry takes position i, and the entry previously there follows it.
     */
    RequestEnvironmentSpecEntryConfig insertNewEntry(int i);

    RequestEnvironmentSpecEntryConfig addNewEntry();

    void removeEntry(int i);
}
