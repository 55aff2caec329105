package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * Names of the parameters checked by a reflected XSS scan, kept in document order.
 * setParamToCheckArray replaces the whole list at once, while the indexed setters change a single
 * entry in place. Inserting or removing a name shifts the position of every later name.
 */
public interface ReflectedXSSScanConfig extends XmlObject
{
    public static final DocumentFactory<ReflectedXSSScanConfig> Factory = new DocumentFactory<ReflectedXSSScanConfig>(
            TypeSystemHolder.typeSystem, "reflectedxssscana4f7type");
    /**
     * Resolved from Factory at initialisation, so Factory must stay declared above it.
     */
    SchemaType type = Factory.getType();

    /**
     * Gets a List of "paramToCheck" elements
     */
    List<String> getParamToCheckList();

    /**
     * Gets array of all "paramToCheck" elements
     */
    String[] getParamToCheckArray();

    /**
     * Gets ith "paramToCheck" element
     */
    String getParamToCheckArray(int i);

    /**
     * Gets a List of "paramToCheck" elements
     */
    List<XmlString> xgetParamToCheckList();

    /**
     * Gets (as xml) array of all "paramToCheck" elements
     */
    XmlString[] xgetParamToCheckArray();

    /**
     * Gets (as xml) ith "paramToCheck" element
     */
    XmlString xgetParamToCheckArray(int i);

    /**
     * Returns number of "paramToCheck" element
     */
    int sizeOfParamToCheckArray();

    /**
     * Sets array of all "paramToCheck" element
     */
    void setParamToCheckArray(String[] paramToCheckArray);

    /**
     * Sets ith "paramToCheck" element
     */
    void setParamToCheckArray(int i, String paramToCheck);

    /**
     * Sets (as xml) array of all "paramToCheck" element
     */
    void xsetParamToCheckArray(XmlString[] paramToCheckArray);

    /**
     * Sets (as xml) ith "paramToCheck" element
     */
    void xsetParamToCheckArray(int i, XmlString paramToCheck);

    /**
     * Inserts the value as the ith "paramToCheck" element
     */
    void insertParamToCheck(int i, String paramToCheck);

    /**
     * Appends the value as the last "paramToCheck" element
     */
    void addParamToCheck(String paramToCheck);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "paramToCheck" element
     */
    XmlString insertNewParamToCheck(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "paramToCheck" element
     */
    XmlString addNewParamToCheck();

    /**
     * Removes the ith "paramToCheck" element
     */
    void removeParamToCheck(int i);

}
