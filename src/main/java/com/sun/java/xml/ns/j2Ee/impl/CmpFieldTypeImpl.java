/*
 * Backs the cmp-field XML element with XMLBeans: any number of description children, one
 * field-name child and an optional id attribute. Each accessor locks the shared monitor, checks
 * that the object is not orphaned, then reads or edits the underlying store by the qualified names
 * in PROPERTY_QNAME. The description list view is built from the array accessors, so edits made
 * through it go straight to the store.
 */
package com.sun.java.xml.ns.j2Ee.impl;

import com.sun.java.xml.ns.j2Ee.CmpFieldType;
import com.sun.java.xml.ns.j2Ee.DescriptionType;
import com.sun.java.xml.ns.j2Ee.JavaIdentifierType;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlID;
import org.apache.xmlbeans.impl.values.JavaListXmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML cmp-fieldType(@http://java.sun.com/xml/ns/j2ee).
 *
 * This is a complex type.
 */
public class CmpFieldTypeImpl extends XmlComplexContentImpl implements CmpFieldType
{
  private static final long serialVersionUID = 1L;
  
  public CmpFieldTypeImpl(SchemaType sType)
  {
    super(sType);
  }
  
  /**
   * Index 0 is the description element, index 1 is field-name, and index 2 is the id attribute,
   * which has an empty namespace, so it is unqualified.
   */
  private static final QName[] PROPERTY_QNAME = { new QName("http://java.sun.com/xml/ns/j2ee", "description"), new QName("http://java.sun.com/xml/ns/j2ee", "field-name"), new QName("", "id") };

  @Override
  public List<DescriptionType> getDescriptionList()
  {
    synchronized (monitor())
    {
      check_orphaned();
      // The list view holds no copy of its own; get, set, add, remove and size are routed to the
      // description methods below, so changes show up in the XML at once.
      return new JavaListXmlObject<>(this::getDescriptionArray, this::setDescriptionArray, this::insertNewDescription, this::removeDescription, this::sizeOfDescriptionArray);
    }
  }

  @Override
  public DescriptionType[] getDescriptionArray()
  {
    // The empty array argument only fixes the element type of the result; with no description
    // children an empty array comes back.
    return getXmlObjectArray(PROPERTY_QNAME[0], new DescriptionType[0]);
  }

  @Override
  public DescriptionType getDescriptionArray(int index)
  {
    synchronized (monitor())
    {
      check_orphaned();
      DescriptionType target = null;
      target = (DescriptionType)get_store().find_element_user(PROPERTY_QNAME[0], index);
      // The store returns null for a position that does not exist, for example index 2 when there
      // are two descriptions, and this becomes an IndexOutOfBoundsException.
      if (target == null)
      {
        throw new IndexOutOfBoundsException();
      }
      return target;
    }
  }

  @Override
  public int sizeOfDescriptionArray()
  {
    synchronized (monitor())
    {
      check_orphaned();
      return get_store().count_elements(PROPERTY_QNAME[0]);
    }
  }

  @Override
  public void setDescriptionArray(DescriptionType[] descriptionArray)
  {
    check_orphaned();
    arraySetterHelper(descriptionArray, PROPERTY_QNAME[0]);
  }

  @Override
  public void setDescriptionArray(int index, DescriptionType description)
  {
    // The array-item mode of the base helper targets the description child at the given index.
    generatedSetterHelperImpl(description, PROPERTY_QNAME[0], index, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
  }

  @Override
  public DescriptionType insertNewDescription(int index)
  {
    synchronized (monitor())
    {
      check_orphaned();
      DescriptionType target = null;
      // The new empty child goes in at index, so existing children from that position onward move
      // one place later.
      target = (DescriptionType)get_store().insert_element_user(PROPERTY_QNAME[0], index);
      return target;
    }
  }

  @Override
  public DescriptionType addNewDescription()
  {
    synchronized (monitor())
    {
      check_orphaned();
      DescriptionType target = null;
      // Appends a new empty description after any existing ones.
      target = (DescriptionType)get_store().add_element_user(PROPERTY_QNAME[0]);
      return target;
    }
  }

  @Override
  public void removeDescription(int index)
  {
    synchronized (monitor())
    {
      check_orphaned();
      get_store().remove_element(PROPERTY_QNAME[0], index);
    }
  }

  @Override
  public JavaIdentifierType getFieldName()
  {
    synchronized (monitor())
    {
      check_orphaned();
      JavaIdentifierType target = null;
      target = (JavaIdentifierType)get_store().find_element_user(PROPERTY_QNAME[1], 0);
      // Returns null when no field-name child is present.
      return (target == null) ? null : target;
    }
  }

  @Override
  public void setFieldName(JavaIdentifierType fieldName)
  {
    // Singleton mode always targets the first field-name child, at position 0.
    generatedSetterHelperImpl(fieldName, PROPERTY_QNAME[1], 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
  }

  @Override
  public JavaIdentifierType addNewFieldName()
  {
    synchronized (monitor())
    {
      check_orphaned();
      JavaIdentifierType target = null;
      // Appends another field-name child without checking for an existing one, while getFieldName
      // reads only position 0.
      target = (JavaIdentifierType)get_store().add_element_user(PROPERTY_QNAME[1]);
      return target;
    }
  }

  @Override
  public String getId()
  {
    synchronized (monitor())
    {
      check_orphaned();
      SimpleValue target = null;
      target = (SimpleValue)get_store().find_attribute_user(PROPERTY_QNAME[2]);
      // A missing attribute gives null; otherwise the attribute's lexical text is returned.
      return (target == null) ? null : target.getStringValue();
    }
  }

  @Override
  public XmlID xgetId()
  {
    synchronized (monitor())
    {
      check_orphaned();
      XmlID target = null;
      target = (XmlID)get_store().find_attribute_user(PROPERTY_QNAME[2]);
      return target;
    }
  }

  @Override
  public boolean isSetId()
  {
    synchronized (monitor())
    {
      check_orphaned();
      return get_store().find_attribute_user(PROPERTY_QNAME[2]) != null;
    }
  }

  @Override
  public void setId(String id)
  {
    synchronized (monitor())
    {
      check_orphaned();
      SimpleValue target = null;
      target = (SimpleValue)get_store().find_attribute_user(PROPERTY_QNAME[2]);
      // The attribute is created the first time it is set; later calls overwrite the existing
      // value.
      if (target == null)
      {
        target = (SimpleValue)get_store().add_attribute_user(PROPERTY_QNAME[2]);
      }
      target.setStringValue(id);
    }
  }

  @Override
  public void xsetId(XmlID id)
  {
    synchronized (monitor())
    {
      check_orphaned();
      XmlID target = null;
      target = (XmlID)get_store().find_attribute_user(PROPERTY_QNAME[2]);
      if (target == null)
      {
        target = (XmlID)get_store().add_attribute_user(PROPERTY_QNAME[2]);
      }
      // set copies the content of the given XmlID into the stored attribute.
      target.set(id);
    }
  }

  @Override
  public void unsetId()
  {
    synchronized (monitor())
    {
      check_orphaned();
      // After this, isSetId returns false and getId returns null.
      get_store().remove_attribute(PROPERTY_QNAME[2]);
    }
  }
}
