package com.eviware.soapui.inferredSchema;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML attributeParticleCD0Btype(@metadata).
 *
 * This is a complex type.
 */
public interface AttributeParticleConfig extends ParticleConfig
{
    /**
     * The handle string is the lowercased type name from the class comment and must match its
     * entry in TypeSystemHolder.typeSystem.
     */
    public static final DocumentFactory<AttributeParticleConfig> Factory = new DocumentFactory<AttributeParticleConfig>( TypeSystemHolder.typeSystem, "attributeparticlecd0btype" );
    /**
     * Keep this below Factory: interface fields initialize top to bottom, so it would otherwise
     * read a null Factory.
     */
    public static final SchemaType type = Factory.getType();

    
    /**
     * Gets the "type" element
     */
    TypeConfig getType();
    
    /**
     * Sets the "type" element
     */
    void setType( TypeConfig type );

    /**
     * Appends and returns a new empty "type" element
     */
    TypeConfig addNewType();
}
