/*
 * Declares the XmlBeans typed view of a container-managed relationship field: repeated
 * descriptions, a field-name child of this package's String type, an optional child of
 * CmrFieldTypeType, and an id attribute that may be absent. The field-type child and the id can
 * each be tested with isSet and removed with unset, while the field name can only be read,
 * replaced or created.
 */
package com.sun.java.xml.ns.j2Ee;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface CmrFieldType extends org.apache.xmlbeans.XmlObject
{
    DocumentFactory<com.sun.java.xml.ns.j2Ee.CmrFieldType> Factory = new DocumentFactory<com.sun.java.xml.ns.j2Ee.CmrFieldType>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "cmrfieldtype63d6type" );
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
     * String in these three signatures is this package's type, while the id accessors below name
     * java.lang.String explicitly.
     */
    String getCmrFieldName();

    void setCmrFieldName( String cmrFieldName );

    String addNewCmrFieldName();

    CmrFieldTypeType getCmrFieldType();

    boolean isSetCmrFieldType();

    void setCmrFieldType( CmrFieldTypeType cmrFieldTypeType );

    CmrFieldTypeType addNewCmrFieldType();

    void unsetCmrFieldType();

    java.lang.String getId();

    org.apache.xmlbeans.XmlID xgetId();

    boolean isSetId();

    void setId( java.lang.String s );

    void xsetId( org.apache.xmlbeans.XmlID xmlID );

    void unsetId();
}
