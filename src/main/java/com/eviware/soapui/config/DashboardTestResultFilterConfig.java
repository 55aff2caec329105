/*
 * Filter over test results with three optional boolean flags: failed, passed and unknown. Each
 * flag has a plain boolean accessor and an XmlBoolean accessor for the typed XML node. It also has
 * isSet and unset calls, so an absent flag can be told apart from one that is set to false.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface DashboardTestResultFilterConfig extends XmlObject {
    /**
     * Binds this interface to its schema type in the shared type system; instances are created and
     * parsed through it.
     */
    DocumentFactory<DashboardTestResultFilterConfig> Factory = new DocumentFactory<DashboardTestResultFilterConfig>(TypeSystemHolder.typeSystem, "dashboardtestresultfilter3347type");
    SchemaType type = Factory.getType();

    boolean getFailed();

    XmlBoolean xgetFailed();

    boolean isSetFailed();

    void setFailed(boolean failed);

    void xsetFailed(XmlBoolean failed);

    void unsetFailed();

    boolean getPassed();

    XmlBoolean xgetPassed();

    boolean isSetPassed();

    void setPassed(boolean passed);

    void xsetPassed(XmlBoolean passed);

    void unsetPassed();

    boolean getUnknown();

    XmlBoolean xgetUnknown();

    boolean isSetUnknown();

    void setUnknown(boolean unknown);

    void xsetUnknown(XmlBoolean unknown);

    void unsetUnknown();
}
