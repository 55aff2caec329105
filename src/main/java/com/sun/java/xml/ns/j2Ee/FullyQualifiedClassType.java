package com.sun.java.xml.ns.j2Ee;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML fully-qualified-classType.
 *
 * This is an atomic type that is a restriction of com.sun.java.xml.ns.j2Ee.String.
 */
public interface FullyQualifiedClassType extends String
{
    /**
     * String here is this package's schema type, not java.lang.String. This Factory hides the
     * inherited one.
     */
    public static final DocumentFactory<FullyQualifiedClassType> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "fullyqualifiedclasstyped2a5type");
    /**
     * Must stay below Factory, which it reads.
     */
    public static final SchemaType type = Factory.getType();
}
