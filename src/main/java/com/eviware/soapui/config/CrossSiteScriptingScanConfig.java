/*
 * Holds the list of parameter exposure strings for a cross-site scripting scan as an XMLBeans
 * complex type created through Factory. The strings can be read and written as plain Java Strings
 * or as XmlString values, as a whole array, as a List or by index.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface CrossSiteScriptingScanConfig extends XmlObject {
    DocumentFactory<CrossSiteScriptingScanConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "crosssitescriptingscanc003type");
    SchemaType type = Factory.getType();

    List<String> getParameterExposureStringsList();

    String[] getParameterExposureStringsArray();

    String getParameterExposureStringsArray(int i);

    List<XmlString> xgetParameterExposureStringsList();

    XmlString[] xgetParameterExposureStringsArray();

    XmlString xgetParameterExposureStringsArray(int i);

    int sizeOfParameterExposureStringsArray();

    void setParameterExposureStringsArray(String[] parameterExposureStringsArray);

    void setParameterExposureStringsArray(int i, String parameterExposureStrings);

    void xsetParameterExposureStringsArray(XmlString[] parameterExposureStringsArray);

    void xsetParameterExposureStringsArray(int i, XmlString parameterExposureStrings);

    /**
     * insert and add take a ready String value, while insertNew and addNew create an empty
     * XmlString element at that position and return it for the caller to fill.
     */
    void insertParameterExposureStrings(int i, String parameterExposureStrings);

    void addParameterExposureStrings(String parameterExposureStrings);

    XmlString insertNewParameterExposureStrings(int i);

    XmlString addNewParameterExposureStrings();

    void removeParameterExposureStrings(int i);
}
