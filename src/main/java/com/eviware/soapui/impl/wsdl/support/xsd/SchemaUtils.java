package com.eviware.soapui.impl.wsdl.support.xsd;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBase64Binary;
import org.apache.xmlbeans.XmlHexBinary;

/**
 * Questions about schema types that the editors ask.
 */
public final class SchemaUtils {
    private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

    /**
     * Types that forms do not edit field by field: an embedded schema, as .NET DataSets carry
     * one, is shown as a label instead. Anonymous types, whose name is null, are never in it.
     */
    private static final Set<QName> EXCLUDED_TYPES = Collections.unmodifiableSet(
            new HashSet<>(Collections.singleton(new QName(XSD_NS, "schema"))));

    private SchemaUtils() {
    }

    public static Set<QName> getExcludedTypes() {
        return EXCLUDED_TYPES;
    }

    /**
     * Whether the type is base64Binary or hexBinary, or derived from one of them.
     */
    public static boolean isBinaryType(SchemaType type) {
        return type != null && (XmlBase64Binary.type.isAssignableFrom(type) || XmlHexBinary.type.isAssignableFrom(type));
    }

    /**
     * Whether the type is xs:anyType itself.
     */
    public static boolean isAnyType(SchemaType type) {
        return type != null && type.getBuiltinTypeCode() == SchemaType.BTC_ANY_TYPE;
    }

    /**
     * Whether type is baseType or derives from it, by extension or restriction.
     */
    public static boolean isInstanceOf(SchemaType type, SchemaType baseType) {
        if (type == null || baseType == null) {
            return false;
        }
        for (SchemaType t = type; t != null; t = t.getBaseType()) {
            if (t.equals(baseType)) {
                return true;
            }
        }
        return false;
    }
}
