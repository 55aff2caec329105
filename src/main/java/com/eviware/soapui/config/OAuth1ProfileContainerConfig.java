package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBase64Binary;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * XML Type: OAuth1ProfileContainer
 * 
 * <pre>
 * <xs:complexType xmlns:xs="http://www.w3.org/2001/XMLSchema" name="OAuth1ProfileContainer">
 *        <xs:sequence>
 *          <xs:element ref="con:OAuth1Profile" minOccurs="0" maxOccurs="unbounded"/>
 *        </xs:sequence>
 *        <xs:attribute name="encryptedContent" type="xs:base64Binary"/>
 *        <xs:attribute name="encryptedContentAlgorithm" type="xs:string"/>
 *      </xs:complexType>
 * </pre>
 */
public interface OAuth1ProfileContainerConfig extends XmlObject {

    /**
     * Binds this interface to its compiled schema type by handle name; the string must match the
     * handle in the type system, so keep it unchanged if the interface is renamed. The schema
     * allows zero or more OAuth1Profile children, so an empty container is valid. Both attributes
     * are optional, which is why each has isSet and unset methods. encryptedContent is held as
     * base64 text in the XML and reaches Java as raw bytes.
     */
    DocumentFactory<OAuth1ProfileContainerConfig> Factory = new DocumentFactory<OAuth1ProfileContainerConfig>(
            TypeSystemHolder.typeSystem, "oauth1profilecontainer4d3etype");
    /**
     * Read from Factory, so this must stay declared after it: interface fields initialize in
     * textual order, and a forward reference would not compile.
     */
    SchemaType type = Factory.getType();

    /**
     * Gets a List of "OAuth1Profile" elements
     */
    java.util.List<OAuth10AuthEntryConfig> getOAuth1ProfileList();

    /**
     * Gets array of all "OAuth1Profile" elements
     */
    OAuth10AuthEntryConfig[] getOAuth1ProfileArray();

    /**
     * Gets ith "OAuth1Profile" element
     */
    OAuth10AuthEntryConfig getOAuth1ProfileArray(int i);

    /**
     * Returns number of "OAuth1Profile" element
     */
    int sizeOfOAuth1ProfileArray();

    /**
     * Sets array of all "OAuth1Profile" element
     */
    void setOAuth1ProfileArray(OAuth10AuthEntryConfig[] oAuth1ProfileArray);

    /**
     * Sets ith "OAuth1Profile" element
     */
    void setOAuth1ProfileArray(int i, OAuth10AuthEntryConfig oAuth1Profile);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "OAuth1Profile"
     * element
     */
    OAuth10AuthEntryConfig insertNewOAuth1Profile(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "OAuth1Profile"
     * element
     */
    OAuth10AuthEntryConfig addNewOAuth1Profile();

    /**
     * Removes the ith "OAuth1Profile" element
     */
    void removeOAuth1Profile(int i);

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
