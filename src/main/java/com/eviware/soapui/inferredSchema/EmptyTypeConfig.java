package com.eviware.soapui.inferredSchema;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML emptyType5D46type(@metadata).
 *
 * This is a complex type.
 */
public interface EmptyTypeConfig extends TypeConfig
{
    /**
     * Handle is the lowercased type name. It shares the completed element with EmptyContentConfig
     * but sits under TypeConfig, not ContentConfig.
     */
    public static final DocumentFactory<EmptyTypeConfig> Factory = new DocumentFactory<EmptyTypeConfig>( TypeSystemHolder.typeSystem, "emptytype5d46type" );
    /**
     * Depends on Factory being initialized first; keep this line after it.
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
