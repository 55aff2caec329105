/*
 * XMLBeans typed view of a session configuration element, with an optional integer timeout child
 * and an optional id attribute; each can be read, set, tested for presence and removed.
 */
package com.sun.java.xml.ns.j2Ee;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlID;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface SessionConfigType extends XmlObject {
    public static final DocumentFactory<SessionConfigType> Factory =
        new DocumentFactory(TypeSystemHolder.typeSystem, "sessionconfigtypee9ectype");
    /**
     * Taken from Factory, so it must stay declared below it, because interface fields initialize
     * in textual order.
     */
    public static final SchemaType type = SessionConfigType.Factory.getType();

    XsdIntegerType getSessionTimeout();

    boolean isSetSessionTimeout();

    void setSessionTimeout(XsdIntegerType sessionTimeout);

    XsdIntegerType addNewSessionTimeout();

    void unsetSessionTimeout();

    // Fully qualified: this package declares its own String schema type
    java.lang.String getId();

    /**
     * Gives the id in its XmlID schema form rather than as plain text.
     */
    XmlID xgetId();

    boolean isSetId();

    void setId(java.lang.String id);

    void xsetId(XmlID id);

    void unsetId();
}
