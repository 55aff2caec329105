/*
 * XMLBeans string-valued schema type with no members of its own; its text is read and written
 * through the inherited XmlString methods.
 */
package com.sun.java.xml.ns.j2Ee;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface UrlPatternType extends XmlString {
    public static final DocumentFactory<UrlPatternType> Factory =
        new DocumentFactory(TypeSystemHolder.typeSystem, "urlpatterntypecc93type");
    public static final SchemaType type = UrlPatternType.Factory.getType();
}
