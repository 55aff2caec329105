package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * Holds the settings of one message-content entry: several text fields and three boolean flags
 * (enabled, hasValue, numberType). Each field has a plain getter and setter working on String or
 * boolean, plus an xget/xset pair working on the underlying XmlString or XmlBoolean node. None of
 * the fields has an isSet or unset method, so callers cannot use this interface to test whether a
 * field is present.
 */
public interface MessageContentElementConfig extends XmlObject {
    public static final DocumentFactory<MessageContentElementConfig> Factory = new DocumentFactory<MessageContentElementConfig>(
            TypeSystemHolder.typeSystem, "messagecontentelement13d8type");
    public static final SchemaType type = Factory.getType();

    public String getXpath();

    public XmlString xgetXpath();

    public void setXpath(String xpath);

    public void xsetXpath(XmlString xpath);

    public String getElement();

    public XmlString xgetElement();

    public void setElement(String element);

    public void xsetElement(XmlString element);

    /**
     * Returns the entry's own type field as a String; it is distinct from the static SchemaType
     * constant named type above.
     */
    public String getType();

    public XmlString xgetType();

    public void setType(String type);

    public void xsetType(XmlString type);

    public String getOperator();

    public XmlString xgetOperator();

    public void setOperator(String operator);

    public void xsetOperator(XmlString operator);

    public boolean getEnabled();

    /**
     * xget variants return the XmlBoolean or XmlString node rather than its Java value.
     */
    public XmlBoolean xgetEnabled();

    public void setEnabled(boolean enabled);

    public void xsetEnabled(XmlBoolean enabled);

    public String getExpectedValue();

    public XmlString xgetExpectedValue();

    public void setExpectedValue(String expectedValue);

    public void xsetExpectedValue(XmlString expectedValue);

    public boolean getHasValue();

    public XmlBoolean xgetHasValue();

    public void setHasValue(boolean hasValue);

    public void xsetHasValue(XmlBoolean hasValue);

    public String getValue();

    public XmlString xgetValue();

    public void setValue(String value);

    public void xsetValue(XmlString value);

    /**
     * numberType is only a stored flag; nothing in this interface converts value or expectedValue
     * to a number.
     */
    public boolean getNumberType();

    public XmlBoolean xgetNumberType();

    public void setNumberType(boolean numberType);

    public void xsetNumberType(XmlBoolean numberType);

    public String getMessage();

    public XmlString xgetMessage();

    public void setMessage(String message);

    public void xsetMessage(XmlString message);
}
