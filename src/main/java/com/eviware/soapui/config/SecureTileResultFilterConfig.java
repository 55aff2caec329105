/*
 * Models a result filter made of three optional boolean flags: failed, passed and standby. Each
 * flag has a plain accessor, an XmlBoolean x-accessor, and isSet and unset, so a flag left out of
 * the document can be told apart from one set to false.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface SecureTileResultFilterConfig extends XmlObject
{
    public static final DocumentFactory<com.eviware.soapui.config.SecureTileResultFilterConfig> Factory =
            new DocumentFactory<com.eviware.soapui.config.SecureTileResultFilterConfig>(TypeSystemHolder.typeSystem, "securetileresultfilteraa36type");
    SchemaType type = Factory.getType();


    public boolean getFailed();


    public XmlBoolean xgetFailed();


    public boolean isSetFailed();


    public void setFailed(boolean failed);


    public void xsetFailed(XmlBoolean failed);


    public void unsetFailed();


    public boolean getPassed();


    public XmlBoolean xgetPassed();


    public boolean isSetPassed();


    public void setPassed(boolean passed);


    public void xsetPassed(XmlBoolean passed);


    public void unsetPassed();


    /**
     * Standby follows the same pattern as the other two flags. unsetStandby removes the flag
     * rather than writing false.
     */
    public boolean getStandby();


    public XmlBoolean xgetStandby();


    public boolean isSetStandby();


    public void setStandby(boolean standby);


    public void xsetStandby(XmlBoolean standby);


    public void unsetStandby();
}
