package com.eviware.soapui.inferredSchema;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML contentBE74type(@metadata).
 * <p>
 * The base interface for all type contents.
 */
public interface ContentConfig extends XmlObject
{
    /**
     * Handle is the lowercased type name. SimpleContentConfig and EmptyContentConfig extend this
     * type.
     */
    public static final DocumentFactory<ContentConfig> Factory = new DocumentFactory<ContentConfig>( TypeSystemHolder.typeSystem, "contentbe74type" );
    /**
     * Must follow Factory, which it reads during static initialization.
     */
    public static final SchemaType type = Factory.getType();

}
