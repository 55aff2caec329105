package com.eviware.soapui.support.xml;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the values of a configuration written by XmlObjectConfigurationBuilder. Elements are
 * matched by local name; "*" matches every element.
 */
public class XmlObjectConfigurationReader {
    private final XmlObject config;

    public XmlObjectConfigurationReader(XmlObject config) {
        this.config = config;
    }

    public String[] readStrings(String name) {
        List<String> values = new ArrayList<>();
        if (config != null) {
            try (XmlCursor cursor = config.newCursor()) {
                if (cursor.toFirstChild()) {
                    do {
                        if ("*".equals(name) || name.equals(cursor.getName().getLocalPart())) {
                            values.add(cursor.getTextValue());
                        }
                    } while (cursor.toNextSibling());
                }
            }
        }
        return values.toArray(new String[0]);
    }

    public String readString(String name, String defaultValue) {
        String[] values = readStrings(name);
        return values.length == 0 ? defaultValue : values[0];
    }

    public boolean readBoolean(String name, boolean defaultValue) {
        String value = readString(name, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public Boolean[] readBooleanValues(String name) {
        String[] values = readStrings(name);
        Boolean[] result = new Boolean[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = Boolean.valueOf(values[i].trim());
        }
        return result;
    }

    public int readInt(String name, int defaultValue) {
        try {
            String value = readString(name, null);
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long readLong(String name, long defaultValue) {
        try {
            String value = readString(name, null);
            return value == null ? defaultValue : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public float readFloat(String name, float defaultValue) {
        try {
            String value = readString(name, null);
            return value == null ? defaultValue : Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public BigDecimal readBigDecimal(String name, BigDecimal defaultValue) {
        try {
            String value = readString(name, null);
            return value == null ? defaultValue : new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
