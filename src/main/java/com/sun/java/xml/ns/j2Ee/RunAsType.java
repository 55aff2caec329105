package com.sun.java.xml.ns.j2Ee;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlID;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * The run-asType specifies the run-as identity to be used for the execution of a component.
 *        It contains an optional description, and the name of a
 *        security role.
 *
 * It also contains a optional
 * <code>id</code> attribute.
 */
public interface RunAsType extends XmlObject {
   DocumentFactory<RunAsType> Factory = new DocumentFactory(TypeSystemHolder.typeSystem, "runastypec5c7type");
   SchemaType type = Factory.getType();

   /**
    * The list, array and indexed accessors all read the same repeated description element; indexes
    * must stay below sizeOfDescriptionArray.
    */
   List<DescriptionType> getDescriptionList();

   DescriptionType[] getDescriptionArray();

   DescriptionType getDescriptionArray(int index);

   int sizeOfDescriptionArray();

   void setDescriptionArray(DescriptionType[] descriptionArray);

   void setDescriptionArray(int index, DescriptionType description);

   /**
    * Inserts before the element at index, while addNewDescription appends at the end.
    */
   DescriptionType insertNewDescription(int index);

   DescriptionType addNewDescription();

   void removeDescription(int index);

   /**
    * Unlike the optional id, the role name has no isSet or unset pair.
    */
   RoleNameType getRoleName();

   void setRoleName(RoleNameType roleName);

   RoleNameType addNewRoleName();

   java.lang.String getId();

   org.apache.xmlbeans.XmlID xgetId();

   boolean isSetId();

   void setId(java.lang.String id);

   void xsetId(XmlID id);

   void unsetId();
}
