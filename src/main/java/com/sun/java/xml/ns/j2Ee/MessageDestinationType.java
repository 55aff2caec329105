package com.sun.java.xml.ns.j2Ee;

/**
 * <p>The message-destinationType specifies a message destination. The
 * location of the message destination is determined by the
 * location of the message-destination-link in message-driven or
 * resource-ref elements that matches the message-destination-name.
 * The message-destination-type must be the same as the
 * message-destination-type ultimately determined by the
 * message-destination-name's matching
 * message-destination element. It is used to distinguish between two
 * message destinations that have the same name (but different types)
 * and are referred to by different message-driven or resource-ref
 * elements.</p>
 */
public interface MessageDestinationType extends org.apache.xmlbeans.XmlObject
{
    /**
     * This is bound by name in the shared type system holder, and type below depends on this field
     * being initialized first.
     */
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<com.sun.java.xml.ns.j2Ee.MessageDestinationType> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory<com.sun.java.xml.ns.j2Ee.MessageDestinationType>(org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "messagedestinationtype60a9type");
    public static final org.apache.xmlbeans.SchemaType type = Factory.getType();
    
    /**
     * Description, display name and icon each repeat; the List view and the array methods address
     * the same elements in document order.
     */
    java.util.List<com.sun.java.xml.ns.j2Ee.DescriptionType> getDescriptionList();
    com.sun.java.xml.ns.j2Ee.DescriptionType[] getDescriptionArray();
    com.sun.java.xml.ns.j2Ee.DescriptionType getDescriptionArray(int i);
    int sizeOfDescriptionArray();
    void setDescriptionArray(com.sun.java.xml.ns.j2Ee.DescriptionType[] paramArray);
    void setDescriptionArray(int i, com.sun.java.xml.ns.j2Ee.DescriptionType value);
    /**
     * An insert shifts later descriptions up by one, and removeDescription shifts them down, so
     * indices held from before become stale.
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
    /**
     * This replaces every existing icon with the array contents, so a shorter array drops the
     * surplus.
     */
    void setIconArray(com.sun.java.xml.ns.j2Ee.IconType[] paramArray);
    void setIconArray(int i, com.sun.java.xml.ns.j2Ee.IconType value);
    com.sun.java.xml.ns.j2Ee.IconType insertNewIcon(int i);
    com.sun.java.xml.ns.j2Ee.IconType addNewIcon();
    void removeIcon(int i);
    /**
     * The destination name is a single required element. Links in message-driven or resource-ref
     * elements must match it, so renaming breaks those references.
     */
    com.sun.java.xml.ns.j2Ee.String getMessageDestinationName();
    void setMessageDestinationName(com.sun.java.xml.ns.j2Ee.String messageDestinationName);
    com.sun.java.xml.ns.j2Ee.String addNewMessageDestinationName();
    
    /**
     * Gets the "id" attribute
     */
    java.lang.String getId();
    
    /**
     * Gets (as xml) the "id" attribute
     */
    org.apache.xmlbeans.XmlID xgetId();
    
    /**
     * True if has "id" attribute
     */
    boolean isSetId();
    
    /**
     * Sets the "id" attribute
     */
    void setId(java.lang.String id);
    
    /**
     * Sets (as xml) the "id" attribute
     */
    void xsetId(org.apache.xmlbeans.XmlID id);
    
    /**
     * Unsets the "id" attribute
     */
    void unsetId();
}
