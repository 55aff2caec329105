/*
 * XMLBeans schema type derived from this package's own String schema type, not java.lang.String,
 * and it adds no members.
 */
package com.sun.java.xml.ns.j2Ee;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface WarPathType extends String {
    public static final DocumentFactory<WarPathType> Factory =
        new DocumentFactory(TypeSystemHolder.typeSystem, "warpathtype1dbdtype");
    public static final SchemaType type = WarPathType.Factory.getType();
}
