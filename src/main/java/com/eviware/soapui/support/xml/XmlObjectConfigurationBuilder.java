package com.eviware.soapui.support.xml;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

import javax.xml.namespace.QName;

/**
 * Builds a configuration XmlObject with one element per value, named by its key. Read it back
 * with XmlObjectConfigurationReader.
 */
public class XmlObjectConfigurationBuilder {
    private final XmlObject config = XmlObject.Factory.newInstance();
    private final XmlCursor cursor = config.newCursor();

    public XmlObjectConfigurationBuilder() {
        cursor.toNextToken();
    }

    public XmlObjectConfigurationBuilder add(String name, String value) {
        cursor.insertElementWithText(new QName(name), value == null ? "" : value);
        return this;
    }

    public XmlObjectConfigurationBuilder add(String name, String[] values) {
        for (String value : values) {
            add(name, value);
        }
        return this;
    }

    public XmlObjectConfigurationBuilder add(String name, Object value) {
        return add(name, value == null ? null : String.valueOf(value));
    }

    public XmlObject finish() {
        cursor.close();
        return config;
    }
}
