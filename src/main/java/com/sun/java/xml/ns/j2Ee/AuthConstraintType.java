/*
 * Declares the XmlBeans typed view of an auth-constraint element, which holds repeated description
 * children, repeated role-name children and an id attribute that may be present or absent. Both
 * repeated children share one accessor pattern: read as a list, as an array or by index, count,
 * replace all or one, insert at a position, append, and remove by index.
 */
package com.sun.java.xml.ns.j2Ee;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface AuthConstraintType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Factory binds this interface to the shared soapui type system through a handle name, and
     * type is resolved from it when the interface initializes, so every static use depends on that
     * type system loading.
     */
    DocumentFactory<com.sun.java.xml.ns.j2Ee.AuthConstraintType> Factory = new DocumentFactory<com.sun.java.xml.ns.j2Ee.AuthConstraintType>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "authconstrainttyped703type" );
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

    List<RoleNameType> getRoleNameList();

    RoleNameType[] getRoleNameArray();

    RoleNameType getRoleNameArray( int i );

    int sizeOfRoleNameArray();

    void setRoleNameArray( RoleNameType[] roleNameTypeArray );

    void setRoleNameArray( int i, RoleNameType roleNameType );

    RoleNameType insertNewRoleName( int i );

    RoleNameType addNewRoleName();

    void removeRoleName( int i );

    /**
     * The id can be handled as a plain java.lang.String or, through the x-prefixed pair, as an
     * XmlID value; isSetId tells whether the attribute is present and unsetId removes it.
     */
    java.lang.String getId();

    org.apache.xmlbeans.XmlID xgetId();

    boolean isSetId();

    void setId( java.lang.String s );

    void xsetId( org.apache.xmlbeans.XmlID xmlID );

    void unsetId();
}
