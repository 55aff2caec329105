/*
 * Binds an XML string value that also carries an optional boolean stream flag, which can be read,
 * written, tested for presence or removed.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface GrpcValueTypeConfig extends XmlString {
    DocumentFactory<GrpcValueTypeConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem,
            "grpcvaluetype8f95type");
    SchemaType type = GrpcValueTypeConfig.Factory.getType();

    boolean getStream();

    XmlBoolean xgetStream();

    /**
     * Tells an absent flag apart from one explicitly set to false.
     */
    boolean isSetStream();

    void setStream(boolean v);

    void xsetStream(XmlBoolean v);

    void unsetStream();
}
