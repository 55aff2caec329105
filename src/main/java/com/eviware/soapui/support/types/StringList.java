package com.eviware.soapui.support.types;

import com.eviware.soapui.config.StringListConfig;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * A list of strings that can be written to and read back from XML.
 */
public class StringList extends ArrayList<String> {
    public StringList() {
        super();
    }

    public StringList(int initialCapacity) {
        super(initialCapacity);
    }

    public StringList(String... strings) {
        super(Arrays.asList(strings));
    }

    public StringList(Collection<?> objects) {
        super(objects.size());
        for (Object object : objects) {
            add(object == null ? null : object.toString());
        }
    }

    public String[] toStringArray() {
        return toArray(new String[size()]);
    }

    /**
     * Writes the list as a string list config, one "entry" element per string.
     */
    public String toXml() {
        StringListConfig config = StringListConfig.Factory.newInstance();
        config.setEntryArray(toStringArray());
        return config.xmlText();
    }

    public static StringList fromXml(String value, XmlOptions options) throws XmlException {
        return new StringList(StringListConfig.Factory.parse(value, options).getEntryArray());
    }

    /**
     * Appends the given strings in their order.
     */
    public boolean addAll(String[] strings) {
        return addAll(Arrays.asList(strings));
    }
}
