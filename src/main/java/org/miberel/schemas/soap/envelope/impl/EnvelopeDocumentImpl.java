/*
 * Implements the Envelope document bean, whose root is an Envelope element held in the XMLBeans
 * store; the getter, setter and adder all address that element by the ENVELOPE$0 name.
 */
package org.miberel.schemas.soap.envelope.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.miberel.schemas.soap.envelope.Envelope;
import org.miberel.schemas.soap.envelope.EnvelopeDocument;

public class EnvelopeDocumentImpl extends XmlComplexContentImpl implements EnvelopeDocument
{
    private static final long serialVersionUID = 1L;

    public EnvelopeDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    private static final QName ENVELOPE$0 = new QName("http://schemas.miberel.org/soap/envelope/", "Envelope");


    /**
     * Gets the "Envelope" element
     */
    @Override
    public Envelope getEnvelope()
    {
        // All store access happens inside the shared document lock, so threads reading and writing
        // the same tree do not interleave.
        synchronized (monitor())
        {
            // Fails fast when this bean has been detached from its document.
            check_orphaned();
            Envelope target = null;
            target = (Envelope) get_store().find_element_user(ENVELOPE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "Envelope" element
     */
    @Override
    public void setEnvelope(Envelope envelope)
    {
        generatedSetterHelperImpl(envelope, ENVELOPE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    /**
     * Appends and returns a new empty "Envelope" element
     */
    @Override
    public Envelope addNewEnvelope()
    {
        synchronized (monitor())
        {
            check_orphaned();
            Envelope target = null;
            // Appends without removing an existing Envelope, so after two calls getEnvelope still
            // returns the first one.
            target = (Envelope) get_store().add_element_user(ENVELOPE$0);
            return target;
        }
    }
}
