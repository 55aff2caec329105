package com.eviware.soapui.config;

import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

/**
 * No element here has isSet or unset methods, so once present an element can only be overwritten,
 * not removed through this interface. addNewAssertion appends a new empty assertion element, while
 * setAssertion writes the given value into it.
 */
public interface AssertionEntryConfig extends XmlObject
{
   /**
    * DocumentFactory parses and creates instances of the type named here. The name must match an
    * entry in the soapui type system.
    */
   public static final DocumentFactory<AssertionEntryConfig> Factory = new DocumentFactory<AssertionEntryConfig>(
         org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "assertionentry76c0type");
   /**
    * Resolved once from Factory when the interface initializes.
    */
   public static final org.apache.xmlbeans.SchemaType type = Factory.getType();

   /**
    * Gets the "id" element
    */
   public java.lang.String getId();

   /**
    * Gets (as xml) the "id" element
    */
   public org.apache.xmlbeans.XmlString xgetId();

   /**
    * Sets the "id" element
    */
   public void setId( java.lang.String id );

   /**
    * Sets (as xml) the "id" element
    */
   public void xsetId( org.apache.xmlbeans.XmlString id );

   /**
    * Gets the "isGroup" element
    */
   public boolean getIsGroup();

   /**
    * Gets (as xml) the "isGroup" element
    */
   public org.apache.xmlbeans.XmlBoolean xgetIsGroup();

   /**
    * Sets the "isGroup" element
    */
   public void setIsGroup( boolean isGroup );

   /**
    * Sets (as xml) the "isGroup" element
    */
   public void xsetIsGroup( org.apache.xmlbeans.XmlBoolean isGroup );

   /**
    * Gets the "sourceId" element
    */
   public java.lang.String getSourceId();

   /**
    * Gets (as xml) the "sourceId" element
    */
   public org.apache.xmlbeans.XmlString xgetSourceId();

   /**
    * Sets the "sourceId" element
    */
   public void setSourceId( java.lang.String sourceId );

   /**
    * Sets (as xml) the "sourceId" element
    */
   public void xsetSourceId( org.apache.xmlbeans.XmlString sourceId );

   /**
    * Gets the "propertyName" element
    */
   public java.lang.String getPropertyName();

   /**
    * Gets (as xml) the "propertyName" element
    */
   public org.apache.xmlbeans.XmlString xgetPropertyName();

   /**
    * Sets the "propertyName" element
    */
   public void setPropertyName( java.lang.String propertyName );

   /**
    * Sets (as xml) the "propertyName" element
    */
   public void xsetPropertyName( org.apache.xmlbeans.XmlString propertyName );

   /**
    * Gets the "assertion" element
    */
   public TestAssertionConfig getAssertion();

   /**
    * Sets the "assertion" element
    */
   public void setAssertion( TestAssertionConfig assertion );

   /**
    * Appends and returns a new empty "assertion" element
    */
   public TestAssertionConfig addNewAssertion();
}
