package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML document type.
 * Localname: operation
 * Java type: com.eviware.soapui.config.OperationDocumentConfig
 *
 * Automatically generated - do not modify.
 */
public interface OperationDocumentConfig extends XmlObject
{
    /**
     * Factory for creating instances of this type.
     */
    
    public static final DocumentFactory<OperationDocumentConfig> Factory = new DocumentFactory<OperationDocumentConfig>( TypeSystemHolder.typeSystem, "operationb9abdoctype" );
        
    /**
     * Read from Factory, so Factory must stay declared above it. Interface fields initialize in
     * textual order, and moving this line up would leave it null.
     */
    public static final SchemaType type = OperationDocumentConfig.Factory.getType();
    
    /**
     * Gets the operation
     */
    com.eviware.soapui.config.OperationConfig getOperation();
    
    /**
     * Sets the operation
     */
    void setOperation( com.eviware.soapui.config.OperationConfig operation );
    
    /**
     * Appends and returns a new empty operation
     */
    com.eviware.soapui.config.OperationConfig addNewOperation();
    
}
