package com.eviware.soapui.impl.wsdl.submit.transports.http.support.attachments;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

/**
 * Questions about SOAP attachments.
 */
public final class AttachmentUtils {
    /**
     * The WS-I Attachments Profile type of a reference to a SOAP-with-Attachments part.
     */
    public static final QName SWA_REF_TYPE = new QName("http://ws-i.org/profiles/basic/1.1/xsd", "swaRef");

    private AttachmentUtils() {
    }

    /**
     * Whether the type is swaRef, or derived from it.
     */
    public static boolean isSwaRefType(SchemaType type) {
        for (SchemaType t = type; t != null; t = t.getBaseType()) {
            if (SWA_REF_TYPE.equals(t.getName())) {
                return true;
            }
        }
        return false;
    }
}
