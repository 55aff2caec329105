package com.sun.java.xml.ns.j2Ee;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML filter-nameType.
 *
 * This is an atomic type that is a restriction of com.sun.java.xml.ns.j2Ee.NonEmptyStringType.
 */
public interface FilterNameType extends NonEmptyStringType
{
    /**
     * Hides the Factory inherited from NonEmptyStringType, so FilterNameType.Factory yields this
     * restriction instead.
     */
    public static final DocumentFactory<FilterNameType> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "filternametypea421type");
    /**
     * Must stay below Factory, which it reads.
     */
    public static final SchemaType type = Factory.getType();
}
