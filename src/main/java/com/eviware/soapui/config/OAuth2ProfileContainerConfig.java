package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBase64Binary;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * XML Type: OAuth2ProfileContainer
 *
 * <pre>
 * <xs:complexType xmlns:xs="http://www.w3.org/2001/XMLSchema" name="OAuth2ProfileContainer">
 *        <xs:sequence>
 *          <xs:element ref="con:OAuth2Profile" minOccurs="0" maxOccurs="unbounded"/>
 *        </xs:sequence>
 *        <xs:attribute name="encryptedContent" type="xs:base64Binary"/>
 *        <xs:attribute name="encryptedContentAlgorithm" type="xs:string"/>
 *      </xs:complexType>
 * </pre>
 *
 */
public interface OAuth2ProfileContainerConfig extends XmlObject {

    /**
     * Binds this interface to its compiled schema type by handle name, which must match the type
     * system. OAuth2Profile children may number zero or more, so an empty container is valid and
     * index arguments range from 0 to sizeOfOAuth2ProfileArray() minus 1. Both attributes are
     * optional, hence their isSet and unset methods. encryptedContent is base64 text in the XML
     * and raw bytes in Java.
     */
    DocumentFactory<OAuth2ProfileContainerConfig> Factory = new DocumentFactory<OAuth2ProfileContainerConfig>(
            TypeSystemHolder.typeSystem, "oauth2profilecontainerf35dtype");
    /**
     * Read from Factory, so this must stay declared after it; interface fields initialize in
     * textual order.
     */
    SchemaType type = Factory.getType();

    /**
     * Gets a List of "OAuth2Profile" elements
     */
    java.util.List<OAuth20AuthEntryConfig> getOAuth2ProfileList();

    /**
     * Gets array of all "OAuth2Profile" elements
     */
    OAuth20AuthEntryConfig[] getOAuth2ProfileArray();

    /**
     * Gets ith "OAuth2Profile" element
     */
    OAuth20AuthEntryConfig getOAuth2ProfileArray(int i);

    /**
     * Returns number of "OAuth2Profile" element
     */
    int sizeOfOAuth2ProfileArray();

    /**
     * Sets array of all "OAuth2Profile" element
     */
    void setOAuth2ProfileArray(OAuth20AuthEntryConfig[] oAuth2ProfileArray);

    /**
     * Sets ith "OAuth2Profile" element
     */
    void setOAuth2ProfileArray(int i, OAuth20AuthEntryConfig oAuth2Profile);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "OAuth2Profile"
     * element
     */
    OAuth20AuthEntryConfig insertNewOAuth2Profile(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "OAuth2Profile"
     * element
     */
    OAuth20AuthEntryConfig addNewOAuth2Profile();

    /**
     * Removes the ith "OAuth2Profile" element
     */
    void removeOAuth2Profile(int i);

    /**
     * Gets the "encryptedContent" attribute
     */
    byte[] getEncryptedContent();

    /**
     * Gets (as xml) the "encryptedContent" attribute
     */
    XmlBase64Binary xgetEncryptedContent();

    /**
     * True if has "encryptedContent" attribute
     */
    boolean isSetEncryptedContent();

    /**
     * Sets the "encryptedContent" attribute
     */
    void setEncryptedContent(byte[] encryptedContent);

    /**
     * Sets (as xml) the "encryptedContent" attribute
     */
    void xsetEncryptedContent(XmlBase64Binary encryptedContent);

    /**
     * Unsets the "encryptedContent" attribute
     */
    void unsetEncryptedContent();

    /**
     * Gets the "encryptedContentAlgorithm" attribute
     */
    java.lang.String getEncryptedContentAlgorithm();

    /**
     * Gets (as xml) the "encryptedContentAlgorithm" attribute
     */
    org.apache.xmlbeans.XmlString xgetEncryptedContentAlgorithm();

    /**
     * True if has "encryptedContentAlgorithm" attribute
     */
    boolean isSetEncryptedContentAlgorithm();

    /**
     * Sets the "encryptedContentAlgorithm" attribute
     */
    void setEncryptedContentAlgorithm(java.lang.String encryptedContentAlgorithm);

    /**
     * Sets (as xml) the "encryptedContentAlgorithm" attribute
     */
    void xsetEncryptedContentAlgorithm(org.apache.xmlbeans.XmlString encryptedContentAlgorithm);

    /**
     * Unsets the "encryptedContentAlgorithm" attribute
     */
    void unsetEncryptedContentAlgorithm();
}
