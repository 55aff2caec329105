/*
 * Declares the typed XMLBeans view of a listener element. It has three repeatable child groups
 * (description, display name and icon), one listener class child and an optional id attribute.
 * Callers get instances through Factory, which is bound to the shared soapui type system. They
 * then read or edit children by index or as whole arrays. Each repeated group exposes the same set
 * of operations, so adding a group means repeating that pattern.
 */
package com.sun.java.xml.ns.j2Ee;

public interface ListenerType extends org.apache.xmlbeans.XmlObject
{
    /**
     * The type field reads Factory.getType(), so Factory must stay declared above it.
     */
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<com.sun.java.xml.ns.j2Ee.ListenerType> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory<com.sun.java.xml.ns.j2Ee.ListenerType>(org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "listenertype7987type");
    public static final org.apache.xmlbeans.SchemaType type = Factory.getType();
    
    java.util.List<com.sun.java.xml.ns.j2Ee.DescriptionType> getDescriptionList();
    com.sun.java.xml.ns.j2Ee.DescriptionType[] getDescriptionArray();
    /**
     * Valid indices run from zero to sizeOfDescriptionArray() minus one.
     */
    com.sun.java.xml.ns.j2Ee.DescriptionType getDescriptionArray(int i);
    int sizeOfDescriptionArray();
    void setDescriptionArray(com.sun.java.xml.ns.j2Ee.DescriptionType[] paramArray);
    void setDescriptionArray(int i, com.sun.java.xml.ns.j2Ee.DescriptionType value);
    /**
     * insertNewDescription(i) creates an empty element at position i ahead of the later ones,
     * while addNewDescription appends at the end.
     */
    com.sun.java.xml.ns.j2Ee.DescriptionType insertNewDescription(int i);
    com.sun.java.xml.ns.j2Ee.DescriptionType addNewDescription();
    void removeDescription(int i);
    java.util.List<com.sun.java.xml.ns.j2Ee.DisplayNameType> getDisplayNameList();
    com.sun.java.xml.ns.j2Ee.DisplayNameType[] getDisplayNameArray();
    com.sun.java.xml.ns.j2Ee.DisplayNameType getDisplayNameArray(int i);
    int sizeOfDisplayNameArray();
    void setDisplayNameArray(com.sun.java.xml.ns.j2Ee.DisplayNameType[] paramArray);
    void setDisplayNameArray(int i, com.sun.java.xml.ns.j2Ee.DisplayNameType value);
    com.sun.java.xml.ns.j2Ee.DisplayNameType insertNewDisplayName(int i);
    com.sun.java.xml.ns.j2Ee.DisplayNameType addNewDisplayName();
    void removeDisplayName(int i);
    java.util.List<com.sun.java.xml.ns.j2Ee.IconType> getIconList();
    com.sun.java.xml.ns.j2Ee.IconType[] getIconArray();
    com.sun.java.xml.ns.j2Ee.IconType getIconArray(int i);
    int sizeOfIconArray();
    void setIconArray(com.sun.java.xml.ns.j2Ee.IconType[] paramArray);
    void setIconArray(int i, com.sun.java.xml.ns.j2Ee.IconType value);
    com.sun.java.xml.ns.j2Ee.IconType insertNewIcon(int i);
    com.sun.java.xml.ns.j2Ee.IconType addNewIcon();
    void removeIcon(int i);
    /**
     * The listener class is a single child with no size or index methods, unlike the three groups
     * above.
     */
    com.sun.java.xml.ns.j2Ee.FullyQualifiedClassType getListenerClass();
    void setListenerClass(com.sun.java.xml.ns.j2Ee.FullyQualifiedClassType listenerClass);
    com.sun.java.xml.ns.j2Ee.FullyQualifiedClassType addNewListenerClass();
    java.lang.String getId();
    /**
     * The x-prefixed accessors work on the schema-typed XmlID value rather than a plain string.
     */
    org.apache.xmlbeans.XmlID xgetId();
    /**
     * The id attribute is optional. isSetId reports whether it is present, and unsetId removes it.
     */
    boolean isSetId();
    void setId(java.lang.String id);
    void xsetId(org.apache.xmlbeans.XmlID id);
    void unsetId();
}
