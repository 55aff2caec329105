/*
 * Declares the XmlBeans typed view of a container-managed field element: repeated description
 * children, one field-name child of JavaIdentifierType, and an id attribute that may be absent.
 * Descriptions are managed through list, array, index, insert, append and remove accessors, and
 * the id through isSetId, unsetId and plain or XmlID accessors.
 */
package com.sun.java.xml.ns.j2Ee;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface CmpFieldType extends org.apache.xmlbeans.XmlObject
{
    DocumentFactory<com.sun.java.xml.ns.j2Ee.CmpFieldType> Factory = new DocumentFactory<com.sun.java.xml.ns.j2Ee.CmpFieldType>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "cmpfieldtype8654type" );
    SchemaType type = Factory.getType();

    List<DescriptionType> getDescriptionList();

    DescriptionType[] getDescriptionArray();

    DescriptionType getDescriptionArray( int i );

    int sizeOfDescriptionArray();

    void setDescriptionArray( DescriptionType[] descriptionTypeArray );

    void setDescriptionArray( int i, DescriptionType descriptionType );

    DescriptionType insertNewDescription( int i );

    DescriptionType addNewDescription();

    void removeDescription( int i );

    /**
     * The field name has no isSet or unset pair, unlike the id, and addNewFieldName creates the
     * child and returns it so it can be filled in place.
     */
    JavaIdentifierType getFieldName();

    void setFieldName( JavaIdentifierType javaIdentifierType );

    JavaIdentifierType addNewFieldName();

    java.lang.String getId();

    org.apache.xmlbeans.XmlID xgetId();

    boolean isSetId();

    void setId( java.lang.String s );

    void xsetId( org.apache.xmlbeans.XmlID xmlID );

    void unsetId();
}
