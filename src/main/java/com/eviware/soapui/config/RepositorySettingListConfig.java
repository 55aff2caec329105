/*
 * Holds an ordered list of repository settings stored as repeated XML entries, with the same
 * index-based access as the credentials list.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface RepositorySettingListConfig extends XmlObject {
    public static final DocumentFactory<RepositorySettingListConfig> Factory =
            new DocumentFactory(TypeSystemHolder.typeSystem, "repositorysettinglist49detype");
    public static final SchemaType type = Factory.getType();

    List<RepositorySettingConfig> getEntryList();

    RepositorySettingConfig[] getEntryArray();

    RepositorySettingConfig getEntryArray(int i);

    int sizeOfEntryArray();

    /**
     * Replaces the whole sequence at once, while the indexed overload below replaces only the
     * entry at i.
     */
    void setEntryArray(RepositorySettingConfig[] repositorySettingConfigs);

    void setEntryArray(int i, RepositorySettingConfig repositorySettingConfig);

    RepositorySettingConfig insertNewEntry(int i);

    /**
     * Appends an empty setting whose URL and credential id start unset.
     */
    RepositorySettingConfig addNewEntry();

    void removeEntry(int i);
}
