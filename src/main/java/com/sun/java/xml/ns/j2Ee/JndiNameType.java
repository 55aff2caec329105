package com.sun.java.xml.ns.j2Ee;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML jndi-nameType.
 *
 * This is an atomic type that is a restriction of com.sun.java.xml.ns.j2Ee.String.
 */
public interface JndiNameType extends String
{
    /**
     * Hides the inherited Factory, so JndiNameType.Factory yields this restriction.
     */
    public static final DocumentFactory<JndiNameType> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "jndinametype37b0type");
    /**
     * Must stay below Factory, which it reads.
     */
    public static final SchemaType type = Factory.getType();
}
