package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

/**
 * selectedAssertions repeats. The List, the array and the indexed methods all address one
 * sequence. Inserting at i moves later entries up by one, and removing at i moves them down:
 * removing index 0 of three entries leaves indices 0 and 1. groupLogic is a plain string with no
 * enumeration here.
 */
public interface AssertionGroupConfig extends XmlObject
{
   /**
    * The type name must match an entry in the soapui type system, or Factory cannot resolve it.
    */
   public static final DocumentFactory<AssertionGroupConfig> Factory = new DocumentFactory<AssertionGroupConfig>(
         org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "assertiongroup3e53type");
   public static final org.apache.xmlbeans.SchemaType type = Factory.getType();

   /**
    * Gets a List of "selectedAssertions" elements
    */
   public List<TestAssertionConfig> getSelectedAssertionsList();

   /**
    * Gets array of all "selectedAssertions" elements
    */
   public TestAssertionConfig[] getSelectedAssertionsArray();

   /**
    * Gets ith "selectedAssertions" element
    */
   public TestAssertionConfig getSelectedAssertionsArray( int i );

   /**
    * Returns number of "selectedAssertions" element
    */
   public int sizeOfSelectedAssertionsArray();

   /**
    * Sets array of all "selectedAssertions" element
    */
   public void setSelectedAssertionsArray( TestAssertionConfig[] selectedAssertionsArray );

   /**
    * Sets ith "selectedAssertions" element
    */
   public void setSelectedAssertionsArray( int i, TestAssertionConfig selectedAssertions );

   /**
    * Inserts and returns a new empty value (as xml) as the ith "selectedAssertions" element
    */
   public TestAssertionConfig insertNewSelectedAssertions( int i );

   /**
    * Appends and returns a new empty value (as xml) as the last "selectedAssertions" element
    */
   public TestAssertionConfig addNewSelectedAssertions();

   /**
    * Removes the ith "selectedAssertions" element
    */
   public void removeSelectedAssertions( int i );

   /**
    * Gets the "groupLogic" element
    */
   public java.lang.String getGroupLogic();

   /**
    * Gets (as xml) the "groupLogic" element
    */
   public org.apache.xmlbeans.XmlString xgetGroupLogic();

   /**
    * Sets the "groupLogic" element
    */
   public void setGroupLogic( java.lang.String groupLogic );

   /**
    * Sets (as xml) the "groupLogic" element
    */
   public void xsetGroupLogic( org.apache.xmlbeans.XmlString groupLogic );
}
