/*
 * Describes a named parameter value: any number of descriptions, one param name, one param value
 * and an optional id attribute. Param name and value have only get, set and addNew, so they cannot
 * be unset here; String in their signatures is this package's type, unlike the java.lang.String
 * used for the id.
 */
package com.sun.java.xml.ns.j2Ee;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlID;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML schema type.
 *
 * This is a complex type.
 */
public interface ParamValueType extends XmlObject
{
    DocumentFactory<ParamValueType> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "paramvaluetype2412type");
    SchemaType type = Factory.getType();

    List<DescriptionType> getDescriptionList();

    DescriptionType[] getDescriptionArray();

    DescriptionType getDescriptionArray(int i);

    int sizeOfDescriptionArray();

    void setDescriptionArray(DescriptionType[] descriptionArray);

    void setDescriptionArray(int i, DescriptionType description);

    DescriptionType insertNewDescription(int i);

    DescriptionType addNewDescription();

    void removeDescription(int i);

    /**
     * addNewParamName creates the name element and returns it empty for the caller to fill in.
     */
    String getParamName();

    void setParamName(String paramName);

    String addNewParamName();

    XsdStringType getParamValue();

    void setParamValue(XsdStringType paramValue);

    XsdStringType addNewParamValue();

    java.lang.String getId();

    XmlID xgetId();

    boolean isSetId();

    void setId(java.lang.String id);

    void xsetId(XmlID id);

    void unsetId();
}
