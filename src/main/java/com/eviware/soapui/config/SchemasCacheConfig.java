/*
 * Represents a cache that holds an ordered, repeatable list of SchemaConfig entries. Entries can
 * be reached as a List, as an array or by zero-based index. insertNewSchema and addNewSchema
 * create an empty entry in place and return it, so the caller fills in content, id and kind
 * afterwards.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface SchemasCacheConfig extends XmlObject
{
    /**
     * A document factory for the document type.
     */
    DocumentFactory<SchemasCacheConfig> Factory =
        new DocumentFactory<SchemasCacheConfig>(TypeSystemHolder.typeSystem,
            "schemascache8f60type");

    /**
     * The schema type of this type.
     */
    SchemaType type = Factory.getType();

    public List<SchemaConfig> getSchemaList();

    public SchemaConfig[] getSchemaArray();

    public SchemaConfig getSchemaArray(int i);

    public int sizeOfSchemaArray();

    public void setSchemaArray(SchemaConfig[] schemaArray);

    public void setSchemaArray(int i, SchemaConfig schema);

    public SchemaConfig insertNewSchema(int i);

    public SchemaConfig addNewSchema();

    public void removeSchema(int i);
}
