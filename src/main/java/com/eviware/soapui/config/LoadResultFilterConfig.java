/*
 * Typed XMLBeans view over three optional boolean switches for load results, named avg, duration
 * and failures. Each has plain and XmlBoolean accessors plus isSet and unset.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface LoadResultFilterConfig extends XmlObject {
    DocumentFactory<LoadResultFilterConfig> Factory = new DocumentFactory(TypeSystemHolder.typeSystem,
            "loadresultfilter82f5type");
    SchemaType type = Factory.getType();

    /**
     * Call isSetAvg to tell an absent switch from one written as false. unsetAvg removes the
     * switch from the XML, and duration and failures work the same way.
     */
    boolean getAvg();

    XmlBoolean xgetAvg();

    boolean isSetAvg();

    void setAvg(boolean avg);

    void xsetAvg(XmlBoolean avg);

    void unsetAvg();

    boolean getDuration();

    XmlBoolean xgetDuration();

    boolean isSetDuration();

    void setDuration(boolean duration);

    void xsetDuration(XmlBoolean duration);

    void unsetDuration();

    boolean getFailures();

    XmlBoolean xgetFailures();

    boolean isSetFailures();

    void setFailures(boolean failures);

    void xsetFailures(XmlBoolean failures);

    void unsetFailures();
}
