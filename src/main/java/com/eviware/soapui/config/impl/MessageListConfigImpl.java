/*
 * Binds the repeated "message" child elements of a soapUI config XML element to typed
 * CompressedStringConfig objects through the XMLBeans store. Every accessor uses the one element
 * name in PROPERTY_QNAME, and most of them lock the shared monitor and call check_orphaned before
 * they touch the store. getMessageList wraps the array, insert, remove and size methods in a live
 * List view, so edits to the list go straight into the XML.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.CompressedStringConfig;
import com.eviware.soapui.config.MessageListConfig;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaListXmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class MessageListConfigImpl extends XmlComplexContentImpl implements MessageListConfig
{
    private static final long serialVersionUID = 1L;
    
    public MessageListConfigImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Holds a single name, and index 0 is the only slot any accessor reads.
     */
    private static final QName[] PROPERTY_QNAME =
            {
                    new QName("http://eviware.com/soapui/config", "message"),
            };
    
            
    /**
     * Gets a List of "message" elements
     */
    public List<CompressedStringConfig> getMessageList()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The view stores no elements of its own: each list operation calls back through these
            // method references, so it reflects later changes to the XML.
            return new JavaListXmlObject<>(this::getMessageArray, this::setMessageArray, this::insertNewMessage,
                    this::removeMessage, this::sizeOfMessageArray);
        }
    }

    /**
     * Gets array of all "message" elements
     */
    public CompressedStringConfig[] getMessageArray()
    {
        // The empty typed array only fixes the runtime type of the result so that the cast
        // succeeds; with no message children the result is a zero-length array.
        return (CompressedStringConfig[]) getXmlObjectArray(PROPERTY_QNAME[0],
                new CompressedStringConfig[0]);
    }

    /**
     * Gets ith "message" element
     */
    public CompressedStringConfig getMessageArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            CompressedStringConfig target = null;
            target = (CompressedStringConfig) get_store().find_element_user(PROPERTY_QNAME[0],
                    i);
            // find_element_user gives null when i is past the last message (for example, i = 3
            // with three messages), and that null becomes an exception instead of a return value.
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "message" element
     */
    public int sizeOfMessageArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(PROPERTY_QNAME[0]);
        }
    }

    /**
     * Sets array of all "message" element
     */
    public void setMessageArray(CompressedStringConfig[] messageArray)
    {
		check_orphaned();
        // Replaces all existing message elements with the array's contents, in array order.
        arraySetterHelper(messageArray, PROPERTY_QNAME[0]);
    }

    /**
     * Sets ith "message" element
     */
    public void setMessageArray(int i, CompressedStringConfig message)
    {
		generatedSetterHelperImpl(message, PROPERTY_QNAME[0], i, (short) 2);
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "message" element
     */
    public CompressedStringConfig insertNewMessage(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            CompressedStringConfig target = null;
            // The new empty element goes in at position i, so the message that was at i and every
            // later one move up by one index.
            target = (CompressedStringConfig) get_store().insert_element_user(PROPERTY_QNAME[0], i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "message" element
     */
    public CompressedStringConfig addNewMessage()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CompressedStringConfig target = null;
            target = (CompressedStringConfig) get_store().add_element_user(PROPERTY_QNAME[0]);
            return target;
        }
    }

    /**
     * Removes the ith "message" element
     */
    public void removeMessage(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Each message after the removed one moves down by one index.
            get_store().remove_element(PROPERTY_QNAME[0], i);
        }
    }
}
