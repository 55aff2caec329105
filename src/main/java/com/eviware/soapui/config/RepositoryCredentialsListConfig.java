/*
 * Holds an ordered collection of repository credential entries kept as repeated XML elements.
 * Entries are read, replaced, inserted or removed by zero-based index. addNewEntry appends an
 * empty credential that the caller then fills through its setters.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface RepositoryCredentialsListConfig extends XmlObject {
    public static final DocumentFactory<RepositoryCredentialsListConfig> Factory =
            new DocumentFactory(TypeSystemHolder.typeSystem, "repositorycredentialslist9f32type");
    public static final SchemaType type = Factory.getType();

    List<RepositoryCredentialsConfig> getEntryList();

    RepositoryCredentialsConfig[] getEntryArray();

    RepositoryCredentialsConfig getEntryArray(int i);

    int sizeOfEntryArray();

    void setEntryArray(RepositoryCredentialsConfig[] repositoryCredentialsConfigs);

    void setEntryArray(int i, RepositoryCredentialsConfig repositoryCredentialsConfig);

    RepositoryCredentialsConfig insertNewEntry(int i);

    RepositoryCredentialsConfig addNewEntry();

    /**
     * Removing an entry moves later entries down one index, so a loop that deletes by index should
     * run from the end.
     */
    void removeEntry(int i);
}
