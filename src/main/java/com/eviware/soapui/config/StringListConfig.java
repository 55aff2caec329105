package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML stringlist type.
 *
 * This is a complex type.
 */
public interface StringListConfig extends XmlObject {
    /**
     * The handle string names this type inside TypeSystemHolder.typeSystem, and the factory looks
     * the type up by it, so it must stay exactly as written. Each "entry" element can be read and
     * written as a plain String or as an XmlString.
     */
    DocumentFactory<StringListConfig> Factory = new DocumentFactory<StringListConfig>(TypeSystemHolder.typeSystem,
            "stringlistac61type");
    /**
     * This must stay after Factory. Interface fields are initialised in textual order, and moving
     * this line above Factory would not compile because it would be a forward reference.
     */
    SchemaType type = Factory.getType();

    /**
     * Gets array of all "entry" elements
     */
    List<String> getEntryList();

    /**
     * Gets array of all "entry" elements
     */
    String[] getEntryArray();

    /**
     * Gets ith "entry" element
     */
    String getEntryArray(int i);

    /**
     * Gets (as xml) array of all "entry" elements
     */
    List<XmlString> xgetEntryList();

    /**
     * Gets (as xml) array of all "entry" elements
     */
    XmlString[] xgetEntryArray();

    /**
     * Gets (as xml) ith "entry" element
     */
    XmlString xgetEntryArray(int i);

    /**
     * Returns number of "entry" element
     */
    int sizeOfEntryArray();

    /**
     * Sets array of all "entry" element
     */
    void setEntryArray(String[] entryArray);

    /**
     * Sets ith "entry" element
     */
    void setEntryArray(int i, String entry);

    /**
     * Sets (as xml) array of all "entry" element
     */
    void xsetEntryArray(XmlString[] entryArray);

    /**
     * Sets (as xml) ith "entry" element
     */
    void xsetEntryArray(int i, XmlString entry);

    /**
     * Inserts the value as the ith "entry" element
     */
    void insertEntry(int i, String entry);

    /**
     * Appends the value as the last "entry" element
     */
    void addEntry(String entry);

    /**
     * Inserts and returns a blank ith "entry" element
     */
    XmlString insertNewEntry(int i);

    /**
     * Appends and returns a blank last "entry" element
     */
    XmlString addNewEntry();

    /**
     * Removes the ith "entry" element
     */
    void removeEntry(int i);
}
