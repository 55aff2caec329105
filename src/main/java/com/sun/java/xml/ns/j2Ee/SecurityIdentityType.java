/*
 * Typed XmlBeans view of a component's security identity: a repeatable description child, two
 * optional children (use-caller-identity and run-as) and an optional id attribute. Each optional
 * part has its own isSet and unset pair for testing and removing it.
 */
package com.sun.java.xml.ns.j2Ee;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlID;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * The security-identityType specifies the
 *        security identity to be used for the execution of the
 *        component.
 *
 * It also contains a optional
 * <code>id</code> attribute.
 */
public interface SecurityIdentityType extends XmlObject {
   DocumentFactory<SecurityIdentityType> Factory = new DocumentFactory(TypeSystemHolder.typeSystem, "securityidentitytype3e4ctype");
   SchemaType type = Factory.getType();

   List<DescriptionType> getDescriptionList();

   DescriptionType[] getDescriptionArray();

   /**
    * Indexed description accessors take positions from 0 to sizeOfDescriptionArray() minus one, so
    * with two descriptions the valid indexes for get or remove are 0 and 1.
    */
   DescriptionType getDescriptionArray(int index);

   int sizeOfDescriptionArray();

   void setDescriptionArray(DescriptionType[] descriptionArray);

   void setDescriptionArray(int index, DescriptionType description);

   DescriptionType insertNewDescription(int index);

   DescriptionType addNewDescription();

   void removeDescription(int index);

   EmptyType getUseCallerIdentity();

   boolean isSetUseCallerIdentity();

   void setUseCallerIdentity(EmptyType useCallerIdentity);

   EmptyType addNewUseCallerIdentity();

   void unsetUseCallerIdentity();

   RunAsType getRunAs();

   boolean isSetRunAs();

   void setRunAs(RunAsType runAs);

   /**
    * Creates and returns a new empty run-as child; its role name is then filled in through the
    * returned RunAsType.
    */
   RunAsType addNewRunAs();

   void unsetRunAs();

   java.lang.String getId();

   org.apache.xmlbeans.XmlID xgetId();

   boolean isSetId();

   void setId(java.lang.String id);

   void xsetId(XmlID id);

   void unsetId();
}
