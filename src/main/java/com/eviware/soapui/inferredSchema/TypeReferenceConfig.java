package com.eviware.soapui.inferredSchema;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlQName;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML typeReference01FCtype(@metadata).
 *
 * This is a complex type.
 */
public interface TypeReferenceConfig extends TypeConfig
{
    /**
     * Handle is the lowercased type name. reference is a QName, and xgetReference exposes it as
     * XmlQName.
     */
    public static final DocumentFactory<TypeReferenceConfig> Factory = new DocumentFactory<TypeReferenceConfig>( TypeSystemHolder.typeSystem, "typereference01fctype" );
    /**
     * Derived from Factory; moving this above it would read a null Factory during static
     * initialization.
     */
    public static final SchemaType type = Factory.getType();

    
    /**
     * Gets the "reference" element
     */
    QName getReference();
    
    /**
     * Gets (as xml) the "reference" element
     */
    XmlQName xgetReference();
    
    /**
     * Sets the "reference" element
     */
    void setReference( QName reference );
    
    /**
     * Sets (as xml) the "reference" element
     */
    void xsetReference( XmlQName reference );
}
