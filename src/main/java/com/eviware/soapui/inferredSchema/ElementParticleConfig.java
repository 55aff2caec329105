package com.eviware.soapui.inferredSchema;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML elementParticleF2EBtype(@metadata).
 *
 * This is a complex type.
 */
public interface ElementParticleConfig extends ParticleConfig
{
    /**
     * Same shape as AttributeParticleConfig. The handle is the lowercased type name and must match
     * TypeSystemHolder.typeSystem.
     */
    public static final DocumentFactory<ElementParticleConfig> Factory = new DocumentFactory<ElementParticleConfig>( TypeSystemHolder.typeSystem, "elementparticlef2ebtype" );
    /**
     * Reads Factory, so it must stay after that field in static initialization order.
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
