/*
 * One element check inside a data-and-metadata assertion. It holds a path, an element name, an
 * operator id, an enabled flag, an expected value, a case-sensitivity flag, a value, a
 * numeric-type flag and an expected data type. Each field has a plain accessor and an x-prefixed
 * one that works on the XmlString or XmlBoolean node. No field has isSet or unset, so callers
 * cannot test whether a field is present or remove it.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface DataAndMetadataElementConfig extends XmlObject {
    DocumentFactory<DataAndMetadataElementConfig> Factory = new DocumentFactory<DataAndMetadataElementConfig>(TypeSystemHolder.typeSystem, "dataandmetadataelementb510type");
    SchemaType type = Factory.getType();

    String getPath();

    XmlString xgetPath();

    void setPath(String path);

    void xsetPath(XmlString path);

    String getElement();

    XmlString xgetElement();

    void setElement(String element);

    void xsetElement(XmlString element);

    String getOperatorId();

    XmlString xgetOperatorId();

    void setOperatorId(String operatorId);

    void xsetOperatorId(XmlString operatorId);

    boolean getEnabled();

    XmlBoolean xgetEnabled();

    void setEnabled(boolean enabled);

    void xsetEnabled(XmlBoolean enabled);

    String getExpectedValue();

    XmlString xgetExpectedValue();

    void setExpectedValue(String expectedValue);

    void xsetExpectedValue(XmlString expectedValue);

    boolean getCaseSensitive();

    XmlBoolean xgetCaseSensitive();

    void setCaseSensitive(boolean caseSensitive);

    void xsetCaseSensitive(XmlBoolean caseSensitive);

    /**
     * Value is stored apart from expectedValue; writing one leaves the other unchanged.
     */
    String getValue();

    XmlString xgetValue();

    void setValue(String value);

    void xsetValue(XmlString value);

    boolean getNumberType();

    XmlBoolean xgetNumberType();

    void setNumberType(boolean numberType);

    void xsetNumberType(XmlBoolean numberType);

    String getExpectedDataType();

    XmlString xgetExpectedDataType();

    void setExpectedDataType(String expectedDataType);

    void xsetExpectedDataType(XmlString expectedDataType);
}
