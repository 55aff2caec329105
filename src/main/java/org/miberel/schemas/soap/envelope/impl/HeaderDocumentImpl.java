package org.miberel.schemas.soap.envelope.impl;

/**
 * An XML document whose element is
 *     {http://schemas.miberel.org/soap/envelope/}Header.
 *
 * This element bean follows the standard bean pattern:
 *     &lt;element&gt; property
 *        getHeader()
 *        setHeader(Header bean)
 *        Header addNewHeader()
 */
public class HeaderDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements org.miberel.schemas.soap.envelope.HeaderDocument
{
    private static final long serialVersionUID = 1L;    
    
    public HeaderDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName[] PROPERTY_QNAME = {
        new javax.xml.namespace.QName("http://schemas.miberel.org/soap/envelope/", "Header"),
    };
    
    
    /**
     * Gets the "Header" element
     */
    public org.miberel.schemas.soap.envelope.Header getHeader()
    {
        // Holding the store's monitor keeps the orphan check and the lookup atomic with other
        // accessors of the same document.
        synchronized (monitor())
        {
            // Fails fast if this bean has been detached from its document, before the store is
            // touched.
            check_orphaned();
            org.miberel.schemas.soap.envelope.Header target = null;
            // Index 0 takes the first matching Header child. The result is null when no such child
            // exists.
            target = (org.miberel.schemas.soap.envelope.Header)get_store().find_element_user(PROPERTY_QNAME[0], 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "Header" element
     */
    public void setHeader(org.miberel.schemas.soap.envelope.Header header)
    {
        // The singleton kind replaces the existing first Header, or creates one if none exists.
        generatedSetterHelperImpl(header, PROPERTY_QNAME[0], 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "Header" element
     */
    public org.miberel.schemas.soap.envelope.Header addNewHeader()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.miberel.schemas.soap.envelope.Header target = null;
            // This always appends, so calling it twice leaves two Header children.
            target = (org.miberel.schemas.soap.envelope.Header)get_store().add_element_user(PROPERTY_QNAME[0]);
            return target;
        }
    }
}
