package com.sun.java.xml.ns.j2Ee;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML homeType.
 *
 * This is an atomic type that is a restriction of com.sun.java.xml.ns.j2Ee.FullyQualifiedClassType.
 */
public interface HomeType extends FullyQualifiedClassType
{
    /**
     * Hides FullyQualifiedClassType.Factory, so HomeType.Factory creates and parses this
     * restriction.
     */
    public static final DocumentFactory<HomeType> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "hometype0cb2type");
    /**
     * Must stay below Factory, which it reads.
     */
    public static final SchemaType type = Factory.getType();
}
