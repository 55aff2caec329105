/*
 * Describes a port component handler element: descriptions, display names and icons, a handler
 * name and class, repeated init params, SOAP headers and SOAP roles, and an optional id. Each
 * repeated child has list, array, indexed get, size, set, insert, append and remove methods, while
 * the name and class have only get, set and addNew and so cannot be removed here.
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
public interface PortComponentHandlerType extends XmlObject
{
    DocumentFactory<PortComponentHandlerType> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "portcomponenthandlertypeeccftype");
    /**
     * Kept after Factory because interface constants initialize in textual order.
     */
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

    List<DisplayNameType> getDisplayNameList();

    DisplayNameType[] getDisplayNameArray();

    DisplayNameType getDisplayNameArray(int i);

    int sizeOfDisplayNameArray();

    void setDisplayNameArray(DisplayNameType[] displayNameArray);

    void setDisplayNameArray(int i, DisplayNameType displayName);

    DisplayNameType insertNewDisplayName(int i);

    DisplayNameType addNewDisplayName();

    void removeDisplayName(int i);

    List<IconType> getIconList();

    IconType[] getIconArray();

    IconType getIconArray(int i);

    int sizeOfIconArray();

    void setIconArray(IconType[] iconArray);

    void setIconArray(int i, IconType icon);

    IconType insertNewIcon(int i);

    IconType addNewIcon();

    void removeIcon(int i);

    String getHandlerName();

    void setHandlerName(String handlerName);

    String addNewHandlerName();

    FullyQualifiedClassType getHandlerClass();

    void setHandlerClass(FullyQualifiedClassType handlerClass);

    FullyQualifiedClassType addNewHandlerClass();

    /**
     * Init params reuse ParamValueType, so each entry carries its own descriptions, name, value
     * and id.
     */
    List<ParamValueType> getInitParamList();

    ParamValueType[] getInitParamArray();

    ParamValueType getInitParamArray(int i);

    int sizeOfInitParamArray();

    void setInitParamArray(ParamValueType[] initParamArray);

    void setInitParamArray(int i, ParamValueType initParam);

    ParamValueType insertNewInitParam(int i);

    ParamValueType addNewInitParam();

    void removeInitParam(int i);

    /**
     * SOAP headers are held as XsdQNameType values, one element per header, while the SOAP roles
     * below use this package's String type.
     */
    List<XsdQNameType> getSoapHeaderList();

    XsdQNameType[] getSoapHeaderArray();

    XsdQNameType getSoapHeaderArray(int i);

    int sizeOfSoapHeaderArray();

    void setSoapHeaderArray(XsdQNameType[] soapHeaderArray);

    void setSoapHeaderArray(int i, XsdQNameType soapHeader);

    XsdQNameType insertNewSoapHeader(int i);

    XsdQNameType addNewSoapHeader();

    void removeSoapHeader(int i);

    List<String> getSoapRoleList();

    String[] getSoapRoleArray();

    String getSoapRoleArray(int i);

    int sizeOfSoapRoleArray();

    void setSoapRoleArray(String[] soapRoleArray);

    void setSoapRoleArray(int i, String soapRole);

    /**
     * insertNewSoapRole(i) shifts later roles up by one: with roles at 0 and 1 and i = 0, the new
     * empty role becomes 0 and the old ones become 1 and 2.
     */
    String insertNewSoapRole(int i);

    String addNewSoapRole();

    void removeSoapRole(int i);

    java.lang.String getId();

    XmlID xgetId();

    boolean isSetId();

    void setId(java.lang.String id);

    void xsetId(XmlID id);

    void unsetId();
}
