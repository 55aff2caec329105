/*
 * XMLBeans binding for a servlet link value: a String-derived schema type, resolved by name from
 * the shared soapui type system.
 */
package com.sun.java.xml.ns.j2Ee;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface ServletLinkType extends String {
    DocumentFactory<ServletLinkType> Factory = new DocumentFactory<ServletLinkType>(TypeSystemHolder.typeSystem, "servletlinktype6bd5type");
    /**
     * Reads Factory, which works because interface fields are initialized in declaration order.
     */
    SchemaType type = Factory.getType();
}
