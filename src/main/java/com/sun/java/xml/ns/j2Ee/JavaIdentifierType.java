package com.sun.java.xml.ns.j2Ee;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML java-identifierType.
 *
 * This is an atomic type that is a restriction of com.sun.java.xml.ns.j2Ee.String.
 */
public interface JavaIdentifierType extends String
{
    /**
     * Hides the inherited Factory of this package's String type, not java.lang.String.
     */
    public static final DocumentFactory<JavaIdentifierType> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "javaidentifiertyped015type");
    /**
     * Must stay below Factory, which it reads.
     */
    public static final SchemaType type = Factory.getType();
}
