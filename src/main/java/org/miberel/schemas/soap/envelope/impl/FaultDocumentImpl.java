/*
 * Gives typed access to the Fault root of a fault document, reading it with find, replacing it
 * through the setter helper and appending it with add.
 */
package org.miberel.schemas.soap.envelope.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.miberel.schemas.soap.envelope.Fault;
import org.miberel.schemas.soap.envelope.FaultDocument;

public class FaultDocumentImpl extends XmlComplexContentImpl implements FaultDocument
{
    private static final long serialVersionUID = 1L;
    public FaultDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    private static final QName FAULT$0 = new QName("http://schemas.miberel.org/soap/envelope/", "Fault");

    /**
     * Gets the "Fault" element
     */
    @Override
    public Fault getFault()
    {
        synchronized (monitor())
        {
            check_orphaned();
            Fault target = null;
            target = (Fault) get_store().find_element_user(FAULT$0, 0);
            // A document with no Fault element yet yields null rather than an exception, so
            // callers must check before use.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "Fault" element
     */
    @Override
    public void setFault(Fault fault)
    {
        // Overwrites the Fault at index 0, or creates it when none exists.
        generatedSetterHelperImpl(fault, FAULT$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    /**
     * Appends and returns a new empty "Fault" element
     */
    @Override
    public Fault addNewFault()
    {
        synchronized (monitor())
        {
            check_orphaned();
            Fault target = null;
            // Returns the new, empty Fault so the caller can fill it in place.
            target = (Fault) get_store().add_element_user(FAULT$0);
            return target;
        }
    }
}
