/*
 * Backs a document whose root is a Body element: each accessor locks the document's monitor,
 * checks the bean is still attached, then reads or writes the store under the Body QName.
 */
package org.miberel.schemas.soap.envelope.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.miberel.schemas.soap.envelope.Body;
import org.miberel.schemas.soap.envelope.BodyDocument;

public class BodyDocumentImpl extends XmlComplexContentImpl implements BodyDocument
{
    private static final long serialVersionUID = 1L;

    public BodyDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Namespace and local name must match the schema exactly, or lookups in the store find
     * nothing.
     */
    private static final QName BODY$0 = new QName("http://schemas.miberel.org/soap/envelope/", "Body");


    /**
     * Gets the "Body" element
     */
    @Override
    public Body getBody()
    {
        synchronized (monitor())
        {
            check_orphaned();
            Body target = null;
            // Index 0 picks the first Body; null comes back when the document has none.
            target = (Body) get_store().find_element_user(BODY$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "Body" element
     */
    @Override
    public void setBody(Body body)
    {
        // Singleton mode overwrites the Body at index 0, or creates it when absent.
        generatedSetterHelperImpl(body, BODY$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    /**
     * Appends and returns a new empty "Body" element
     */
    @Override
    public Body addNewBody()
    {
        synchronized (monitor())
        {
            check_orphaned();
            Body target = null;
            target = (Body) get_store().add_element_user(BODY$0);
            return target;
        }
    }
}
