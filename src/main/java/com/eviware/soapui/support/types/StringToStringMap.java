package com.eviware.soapui.support.types;

import com.eviware.soapui.config.StringToStringMapConfig;
import org.apache.xmlbeans.XmlException;

import java.util.HashMap;
import java.util.Map;

/**
 * A HashMap of strings that can be written to and read back from its XML config.
 */
public class StringToStringMap extends HashMap<String, String> {
    private boolean equalsOnThis;

    public StringToStringMap() {
        super();
    }

    public StringToStringMap(int initialCapacity) {
        super(initialCapacity);
    }

    public StringToStringMap(Map<String, String> map) {
        super(map);
    }

    public String get(String key, String defaultValue) {
        String value = get(key);
        return value == null ? defaultValue : value;
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(get(key));
    }

    /**
     * With this set, the map equals only itself, so a change from one map to another with the
     * same entries is still seen as a change.
     */
    public void setEqualsOnThis(boolean equalsOnThis) {
        this.equalsOnThis = equalsOnThis;
    }

    @Override
    public boolean equals(Object o) {
        return equalsOnThis ? this == o : super.equals(o);
    }

    @Override
    public int hashCode() {
        return equalsOnThis ? System.identityHashCode(this) : super.hashCode();
    }

    public StringToStringMapConfig toXmlConfig() {
        StringToStringMapConfig config = StringToStringMapConfig.Factory.newInstance();
        for (Map.Entry<String, String> entry : entrySet()) {
            StringToStringMapConfig.Entry configEntry = config.addNewEntry();
            configEntry.setKey(entry.getKey());
            if (entry.getValue() != null) {
                configEntry.setValue(entry.getValue());
            }
        }
        return config;
    }

    public String toXml() {
        return toXmlConfig().xmlText();
    }

    public static StringToStringMap fromXml(StringToStringMapConfig config) {
        StringToStringMap result = new StringToStringMap();
        for (StringToStringMapConfig.Entry entry : config.getEntryList()) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /**
     * Reads a map written by toXml; a null or empty text gives null.
     */
    public static StringToStringMap fromXml(String value) {
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        try {
            return fromXml(StringToStringMapConfig.Factory.parse(value));
        } catch (XmlException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Keeps a flag as "true" or "false", as getBoolean reads it back.
     */
    public String put(String key, boolean value) {
        return put(key, Boolean.toString(value));
    }
}
