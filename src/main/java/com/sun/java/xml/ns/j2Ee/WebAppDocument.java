/*
 * XMLBeans document wrapper whose root element is a web application; parse input through Factory,
 * then reach the content with getWebApp.
 */
package com.sun.java.xml.ns.j2Ee;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface WebAppDocument extends XmlObject {
    public static final DocumentFactory<WebAppDocument> Factory =
        new DocumentFactory(TypeSystemHolder.typeSystem, "webapp341fdoctype");
    public static final SchemaType type = WebAppDocument.Factory.getType();

    WebAppType getWebApp();

    void setWebApp(WebAppType webApp);

    /**
     * Creates an empty root element and returns it to be filled in.
     */
    WebAppType addNewWebApp();
}
