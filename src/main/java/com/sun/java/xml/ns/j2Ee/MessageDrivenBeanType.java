/*
 * Declares the typed XMLBeans view of a message-driven bean element, so callers read and edit its
 * children through accessors instead of raw XML. Repeated children (descriptions, display names,
 * icons, environment entries and the reference kinds) each get the same group of list, array,
 * indexed get, size, whole and indexed set, insert, append and remove methods. Single children
 * come in two shapes: those with isSet and unset may be absent, while ejb name, ejb class and
 * transaction type have only get, set and addNew. The id attribute is reachable both as a
 * java.lang.String and as an XmlID.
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
public interface MessageDrivenBeanType extends XmlObject
{
    /**
     * Looks up this interface's schema type in the shared TypeSystemHolder type system by the
     * internal name given; new or parsed instances come from this factory.
     */
    DocumentFactory<MessageDrivenBeanType> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "messagedrivenbeantypef6d4type");
    /**
     * Must stay after Factory: interface fields initialize in textual order, so placing this line
     * first would call getType on a null reference.
     */
    SchemaType type = Factory.getType();

    /**
     * The list, array and indexed getters read the same description children; valid indexes run
     * from 0 to sizeOfDescriptionArray minus 1.
     */
    List<DescriptionType> getDescriptionList();

    DescriptionType[] getDescriptionArray();

    DescriptionType getDescriptionArray(int i);

    int sizeOfDescriptionArray();

    void setDescriptionArray(DescriptionType[] descriptionArray);

    void setDescriptionArray(int i, DescriptionType description);

    /**
     * Creates an empty description at index i and returns it; with two descriptions and i = 1, the
     * new one takes index 1 and the old second one moves to 2.
     */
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

    /**
     * Ejb name, ejb class and transaction type have no isSet or unset here, so they can be
     * replaced or created with addNew but not removed.
     */
    EjbNameType getEjbName();

    void setEjbName(EjbNameType ejbName);

    EjbNameType addNewEjbName();

    EjbClassType getEjbClass();

    void setEjbClass(EjbClassType ejbClass);

    EjbClassType addNewEjbClass();

    /**
     * Messaging type is optional: test isSetMessagingType before relying on the getter;
     * unsetMessagingType drops the element instead of emptying it.
     */
    FullyQualifiedClassType getMessagingType();

    boolean isSetMessagingType();

    void setMessagingType(FullyQualifiedClassType messagingType);

    FullyQualifiedClassType addNewMessagingType();

    void unsetMessagingType();

    TransactionTypeType getTransactionType();

    void setTransactionType(TransactionTypeType transactionType);

    TransactionTypeType addNewTransactionType();

    MessageDestinationTypeType getMessageDestinationType();

    boolean isSetMessageDestinationType();

    void setMessageDestinationType(MessageDestinationTypeType messageDestinationType);

    MessageDestinationTypeType addNewMessageDestinationType();

    void unsetMessageDestinationType();

    MessageDestinationLinkType getMessageDestinationLink();

    boolean isSetMessageDestinationLink();

    void setMessageDestinationLink(MessageDestinationLinkType messageDestinationLink);

    MessageDestinationLinkType addNewMessageDestinationLink();

    void unsetMessageDestinationLink();

    ActivationConfigType getActivationConfig();

    boolean isSetActivationConfig();

    void setActivationConfig(ActivationConfigType activationConfig);

    ActivationConfigType addNewActivationConfig();

    void unsetActivationConfig();

    /**
     * Each reference kind from here to removeMessageDestinationRef keeps its own list, so an index
     * in one group means nothing in another.
     */
    List<EnvEntryType> getEnvEntryList();

    EnvEntryType[] getEnvEntryArray();

    EnvEntryType getEnvEntryArray(int i);

    int sizeOfEnvEntryArray();

    void setEnvEntryArray(EnvEntryType[] envEntryArray);

    void setEnvEntryArray(int i, EnvEntryType envEntry);

    EnvEntryType insertNewEnvEntry(int i);

    EnvEntryType addNewEnvEntry();

    void removeEnvEntry(int i);

    List<EjbRefType> getEjbRefList();

    EjbRefType[] getEjbRefArray();

    EjbRefType getEjbRefArray(int i);

    int sizeOfEjbRefArray();

    void setEjbRefArray(EjbRefType[] ejbRefArray);

    void setEjbRefArray(int i, EjbRefType ejbRef);

    EjbRefType insertNewEjbRef(int i);

    EjbRefType addNewEjbRef();

    void removeEjbRef(int i);

    List<EjbLocalRefType> getEjbLocalRefList();

    EjbLocalRefType[] getEjbLocalRefArray();

    EjbLocalRefType getEjbLocalRefArray(int i);

    int sizeOfEjbLocalRefArray();

    void setEjbLocalRefArray(EjbLocalRefType[] ejbLocalRefArray);

    void setEjbLocalRefArray(int i, EjbLocalRefType ejbLocalRef);

    EjbLocalRefType insertNewEjbLocalRef(int i);

    EjbLocalRefType addNewEjbLocalRef();

    void removeEjbLocalRef(int i);

    List<ServiceRefType> getServiceRefList();

    ServiceRefType[] getServiceRefArray();

    ServiceRefType getServiceRefArray(int i);

    int sizeOfServiceRefArray();

    void setServiceRefArray(ServiceRefType[] serviceRefArray);

    void setServiceRefArray(int i, ServiceRefType serviceRef);

    ServiceRefType insertNewServiceRef(int i);

    ServiceRefType addNewServiceRef();

    void removeServiceRef(int i);

    List<ResourceRefType> getResourceRefList();

    ResourceRefType[] getResourceRefArray();

    ResourceRefType getResourceRefArray(int i);

    int sizeOfResourceRefArray();

    void setResourceRefArray(ResourceRefType[] resourceRefArray);

    void setResourceRefArray(int i, ResourceRefType resourceRef);

    ResourceRefType insertNewResourceRef(int i);

    ResourceRefType addNewResourceRef();

    void removeResourceRef(int i);

    List<ResourceEnvRefType> getResourceEnvRefList();

    ResourceEnvRefType[] getResourceEnvRefArray();

    ResourceEnvRefType getResourceEnvRefArray(int i);

    int sizeOfResourceEnvRefArray();

    void setResourceEnvRefArray(ResourceEnvRefType[] resourceEnvRefArray);

    void setResourceEnvRefArray(int i, ResourceEnvRefType resourceEnvRef);

    ResourceEnvRefType insertNewResourceEnvRef(int i);

    ResourceEnvRefType addNewResourceEnvRef();

    void removeResourceEnvRef(int i);

    List<MessageDestinationRefType> getMessageDestinationRefList();

    MessageDestinationRefType[] getMessageDestinationRefArray();

    MessageDestinationRefType getMessageDestinationRefArray(int i);

    int sizeOfMessageDestinationRefArray();

    void setMessageDestinationRefArray(MessageDestinationRefType[] messageDestinationRefArray);

    void setMessageDestinationRefArray(int i, MessageDestinationRefType messageDestinationRef);

    MessageDestinationRefType insertNewMessageDestinationRef(int i);

    MessageDestinationRefType addNewMessageDestinationRef();

    void removeMessageDestinationRef(int i);

    SecurityIdentityType getSecurityIdentity();

    boolean isSetSecurityIdentity();

    void setSecurityIdentity(SecurityIdentityType securityIdentity);

    SecurityIdentityType addNewSecurityIdentity();

    void unsetSecurityIdentity();

    /**
     * getId and setId handle the attribute as a plain java.lang.String, while xgetId and xsetId
     * use the XmlID schema wrapper; isSetId tells whether it is present and unsetId removes it.
     */
    java.lang.String getId();

    XmlID xgetId();

    boolean isSetId();

    void setId(java.lang.String id);

    void xsetId(XmlID id);

    void unsetId();
}
