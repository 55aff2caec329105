package com.sun.java.xml.ns.j2Ee;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML java-typeType.
 *
 * This is an atomic type that is a restriction of com.sun.java.xml.ns.j2Ee.String.
 */
public interface JavaTypeType extends String
{
    /**
     * Hides the inherited Factory, so JavaTypeType.Factory yields this restriction.
     */
    public static final DocumentFactory<JavaTypeType> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "javatypetypea7a6type");
    /**
     * Must stay below Factory, which it reads.
     */
    public static final SchemaType type = Factory.getType();
}
