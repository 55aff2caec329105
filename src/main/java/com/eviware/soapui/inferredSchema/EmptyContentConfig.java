package com.eviware.soapui.inferredSchema;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML emptyContentE0EFtype(@metadata).
 *
 * This is a complex type.
 */
public interface EmptyContentConfig extends ContentConfig
{
    /**
     * Handle is the lowercased type name. EmptyTypeConfig has the same completed element but
     * extends TypeConfig rather than ContentConfig.
     */
    public static final DocumentFactory<EmptyContentConfig> Factory = new DocumentFactory<EmptyContentConfig>( TypeSystemHolder.typeSystem, "emptycontente0eftype" );
    /**
     * Taken from Factory, so this declaration must stay below it or static initialization reads
     * null.
     */
    public static final SchemaType type = Factory.getType();

    
    /**
     * Gets the "completed" element
     */
    boolean getCompleted();
    
    /**
     * Gets (as xml) the "completed" element
     */
    XmlBoolean xgetCompleted();
    
    /**
     * Sets the "completed" element
     */
    void setCompleted( boolean completed );
    
    /**
     * Sets (as xml) the "completed" element
     */
    void xsetCompleted( XmlBoolean completed );
}
