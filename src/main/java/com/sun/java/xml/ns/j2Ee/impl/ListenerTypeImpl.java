/*
 * Gives typed read and write access to a listener element held in an XMLBeans store: three
 * repeatable children (description, display-name, icon), a listener-class child and an optional id
 * attribute. Every accessor finds its element or attribute through the shared PROPERTY_QNAME table
 * by index. Most accessors hold the object's monitor and call check_orphaned before touching the
 * store. The List views pass this object's own array methods as callbacks, so list operations read
 * and write the XML itself. Indexes count only siblings with the same name.
 */
package com.sun.java.xml.ns.j2Ee.impl;

import com.sun.java.xml.ns.j2Ee.DescriptionType;
import com.sun.java.xml.ns.j2Ee.DisplayNameType;
import com.sun.java.xml.ns.j2Ee.FullyQualifiedClassType;
import com.sun.java.xml.ns.j2Ee.IconType;
import com.sun.java.xml.ns.j2Ee.ListenerType;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlID;
import org.apache.xmlbeans.impl.values.JavaListXmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ListenerTypeImpl extends XmlComplexContentImpl implements ListenerType {
   private static final long serialVersionUID = 1L;

   public ListenerTypeImpl(SchemaType sType) {
      super(sType);
   }

   /**
    * Index order is what the accessors rely on: 0 description, 1 display-name, 2 icon, 3
    * listener-class, 4 id. The first four are in the j2ee namespace, while id uses the empty
    * namespace.
    */
   private static final QName[] PROPERTY_QNAME;

   static {
      PROPERTY_QNAME = new QName[]{new QName("http://java.sun.com/xml/ns/j2ee", "description"), new QName("http://java.sun.com/xml/ns/j2ee", "display-name"), new QName("http://java.sun.com/xml/ns/j2ee", "icon"), new QName("http://java.sun.com/xml/ns/j2ee", "listener-class"), new QName("", "id")};
   }

   @Override
   public List<DescriptionType> getDescriptionList() {
      synchronized (monitor()) {
         check_orphaned();
         // The list keeps no elements of its own; each get, set, insert, remove and size is
         // delegated to the method references passed here.
         return new JavaListXmlObject<>(this::getDescriptionArray, this::setDescriptionArray, this::insertNewDescription, this::removeDescription, this::sizeOfDescriptionArray);
      }
   }

   @Override
   public DescriptionType[] getDescriptionArray() {
      // The zero-length array only supplies the element type of the returned array; with no
      // description children the result is empty.
      return (DescriptionType[]) getXmlObjectArray(PROPERTY_QNAME[0], new DescriptionType[0]);
   }

   @Override
   public DescriptionType getDescriptionArray(int i) {
      synchronized (monitor()) {
         check_orphaned();
         DescriptionType target = null;
         target = (DescriptionType) get_store().find_element_user(PROPERTY_QNAME[0], i);
         // A null from find_element_user means there is no description at that position, e.g. i =
         // 2 when only two exist, so it becomes an IndexOutOfBoundsException instead of a null
         // return.
         if (target == null) {
            throw new IndexOutOfBoundsException();
         } else {
            return target;
         }
      }
   }

   @Override
   public int sizeOfDescriptionArray() {
      synchronized (monitor()) {
         check_orphaned();
         return get_store().count_elements(PROPERTY_QNAME[0]);
      }
   }

   @Override
   public void setDescriptionArray(DescriptionType[] descriptionArray) {
      check_orphaned();
      // Replaces the whole set of description children with the array's contents in a single call.
      arraySetterHelper(descriptionArray, PROPERTY_QNAME[0]);
   }

   @Override
   public void setDescriptionArray(int i, DescriptionType description) {
      generatedSetterHelperImpl(description, PROPERTY_QNAME[0], i, (short) 2);
   }

   @Override
   public DescriptionType insertNewDescription(int i) {
      synchronized (monitor()) {
         check_orphaned();
         DescriptionType target = null;
         // The new empty element goes in at position i, so a description that was at i moves to i
         // + 1; addNewDescription appends at the end instead.
         target = (DescriptionType) get_store().insert_element_user(PROPERTY_QNAME[0], i);
         return target;
      }
   }

   @Override
   public DescriptionType addNewDescription() {
      synchronized (monitor()) {
         check_orphaned();
         DescriptionType target = null;
         target = (DescriptionType) get_store().add_element_user(PROPERTY_QNAME[0]);
         return target;
      }
   }

   @Override
   public void removeDescription(int i) {
      synchronized (monitor()) {
         check_orphaned();
         // Later descriptions move down one position, so an index held from before this call may
         // now point at a different element.
         get_store().remove_element(PROPERTY_QNAME[0], i);
      }
   }

   @Override
   public List<DisplayNameType> getDisplayNameList() {
      synchronized (monitor()) {
         check_orphaned();
         // Same delegating list as for descriptions, bound to the display-name accessors.
         return new JavaListXmlObject<>(this::getDisplayNameArray, this::setDisplayNameArray, this::insertNewDisplayName, this::removeDisplayName, this::sizeOfDisplayNameArray);
      }
   }

   @Override
   public DisplayNameType[] getDisplayNameArray() {
      return (DisplayNameType[]) getXmlObjectArray(PROPERTY_QNAME[1], new DisplayNameType[0]);
   }

   @Override
   public DisplayNameType getDisplayNameArray(int i) {
      synchronized (monitor()) {
         check_orphaned();
         DisplayNameType target = null;
         target = (DisplayNameType) get_store().find_element_user(PROPERTY_QNAME[1], i);
         // A missing display-name at index i is reported as IndexOutOfBoundsException, as for
         // descriptions.
         if (target == null) {
            throw new IndexOutOfBoundsException();
         } else {
            return target;
         }
      }
   }

   @Override
   public int sizeOfDisplayNameArray() {
      synchronized (monitor()) {
         check_orphaned();
         return get_store().count_elements(PROPERTY_QNAME[1]);
      }
   }

   @Override
   public void setDisplayNameArray(DisplayNameType[] displayNameArray) {
      check_orphaned();
      arraySetterHelper(displayNameArray, PROPERTY_QNAME[1]);
   }

   @Override
   public void setDisplayNameArray(int i, DisplayNameType displayName) {
      generatedSetterHelperImpl(displayName, PROPERTY_QNAME[1], i, (short) 2);
   }

   @Override
   public DisplayNameType insertNewDisplayName(int i) {
      synchronized (monitor()) {
         check_orphaned();
         DisplayNameType target = null;
         // Inserts before the element currently at i and shifts the rest up by one.
         target = (DisplayNameType) get_store().insert_element_user(PROPERTY_QNAME[1], i);
         return target;
      }
   }

   @Override
   public DisplayNameType addNewDisplayName() {
      synchronized (monitor()) {
         check_orphaned();
         DisplayNameType target = null;
         target = (DisplayNameType) get_store().add_element_user(PROPERTY_QNAME[1]);
         return target;
      }
   }

   @Override
   public void removeDisplayName(int i) {
      synchronized (monitor()) {
         check_orphaned();
         get_store().remove_element(PROPERTY_QNAME[1], i);
      }
   }

   @Override
   public List<IconType> getIconList() {
      synchronized (monitor()) {
         check_orphaned();
         // Same delegating list, bound to the icon accessors.
         return new JavaListXmlObject<>(this::getIconArray, this::setIconArray, this::insertNewIcon, this::removeIcon, this::sizeOfIconArray);
      }
   }

   @Override
   public IconType[] getIconArray() {
      return (IconType[]) getXmlObjectArray(PROPERTY_QNAME[2], new IconType[0]);
   }

   @Override
   public IconType getIconArray(int i) {
      synchronized (monitor()) {
         check_orphaned();
         IconType target = null;
         target = (IconType) get_store().find_element_user(PROPERTY_QNAME[2], i);
         // A missing icon at index i becomes IndexOutOfBoundsException, never a null return.
         if (target == null) {
            throw new IndexOutOfBoundsException();
         } else {
            return target;
         }
      }
   }

   @Override
   public int sizeOfIconArray() {
      synchronized (monitor()) {
         check_orphaned();
         return get_store().count_elements(PROPERTY_QNAME[2]);
      }
   }

   @Override
   public void setIconArray(IconType[] iconArray) {
      check_orphaned();
      arraySetterHelper(iconArray, PROPERTY_QNAME[2]);
   }

   @Override
   public void setIconArray(int i, IconType icon) {
      generatedSetterHelperImpl(icon, PROPERTY_QNAME[2], i, (short) 2);
   }

   @Override
   public IconType insertNewIcon(int i) {
      synchronized (monitor()) {
         check_orphaned();
         IconType target = null;
         // Inserts at i and shifts later icons up; addNewIcon appends instead.
         target = (IconType) get_store().insert_element_user(PROPERTY_QNAME[2], i);
         return target;
      }
   }

   @Override
   public IconType addNewIcon() {
      synchronized (monitor()) {
         check_orphaned();
         IconType target = null;
         target = (IconType) get_store().add_element_user(PROPERTY_QNAME[2]);
         return target;
      }
   }

   @Override
   public void removeIcon(int i) {
      synchronized (monitor()) {
         check_orphaned();
         // Later icons shift down by one after removal.
         get_store().remove_element(PROPERTY_QNAME[2], i);
      }
   }

   @Override
   public FullyQualifiedClassType getListenerClass() {
      synchronized (monitor()) {
         check_orphaned();
         FullyQualifiedClassType target = null;
         // Only the first listener-class is read, hence the fixed index 0.
         target = (FullyQualifiedClassType) get_store().find_element_user(PROPERTY_QNAME[3], 0);
         // Unlike the indexed array getters, a missing listener-class gives null rather than an
         // exception.
         return target == null ? null : target;
      }
   }

   @Override
   public void setListenerClass(FullyQualifiedClassType listenerClass) {
      generatedSetterHelperImpl(listenerClass, PROPERTY_QNAME[3], 0, (short) 1);
   }

   @Override
   public FullyQualifiedClassType addNewListenerClass() {
      synchronized (monitor()) {
         check_orphaned();
         FullyQualifiedClassType target = null;
         // add_element_user appends without checking for an existing listener-class, so calling
         // this twice leaves two, and getListenerClass still returns the first.
         target = (FullyQualifiedClassType) get_store().add_element_user(PROPERTY_QNAME[3]);
         return target;
      }
   }

   @Override
   public String getId() {
      synchronized (monitor()) {
         check_orphaned();
         SimpleValue target = null;
         target = (SimpleValue) get_store().find_attribute_user(PROPERTY_QNAME[4]);
         // Returns the attribute's text, or null when the attribute is absent; xgetId gives the
         // same attribute as a typed XmlID.
         return target == null ? null : target.getStringValue();
      }
   }

   @Override
   public XmlID xgetId() {
      synchronized (monitor()) {
         check_orphaned();
         XmlID target = null;
         target = (XmlID) get_store().find_attribute_user(PROPERTY_QNAME[4]);
         return target;
      }
   }

   @Override
   public boolean isSetId() {
      synchronized (monitor()) {
         check_orphaned();
         // Presence test only; an attribute that exists with empty text still counts as set.
         return get_store().find_attribute_user(PROPERTY_QNAME[4]) != null;
      }
   }

   @Override
   public void setId(String id) {
      synchronized (monitor()) {
         check_orphaned();
         SimpleValue target = null;
         target = (SimpleValue) get_store().find_attribute_user(PROPERTY_QNAME[4]);
         // Creates the attribute on first use, so setId works whether or not id was already
         // present.
         if (target == null) {
            target = (SimpleValue) get_store().add_attribute_user(PROPERTY_QNAME[4]);
         }

         target.setStringValue(id);
      }
   }

   @Override
   public void xsetId(XmlID id) {
      synchronized (monitor()) {
         check_orphaned();
         XmlID target = null;
         target = (XmlID) get_store().find_attribute_user(PROPERTY_QNAME[4]);
         if (target == null) {
            // Same create-if-absent step as setId, but the value is copied from an XmlID object
            // instead of a string.
            target = (XmlID) get_store().add_attribute_user(PROPERTY_QNAME[4]);
         }

         target.set(id);
      }
   }

   @Override
   public void unsetId() {
      synchronized (monitor()) {
         check_orphaned();
         // After this call isSetId returns false and both getId and xgetId return null.
         get_store().remove_attribute(PROPERTY_QNAME[4]);
      }
   }
}
