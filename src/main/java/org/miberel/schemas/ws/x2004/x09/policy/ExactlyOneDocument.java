package org.miberel.schemas.ws.x2004.x09.policy;

/**
 * An XML document whose element has the content type OperatorContentType.
 *
 * This element bean follows the standard bean pattern:
 *     &lt;element&gt; property
 *        getExactlyOne()
 *        setExactlyOne(OperatorContentType bean)
 *        OperatorContentType addNewExactlyOne()
 */
public interface ExactlyOneDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Bound to the shared soapui type system. The handle string must name a type compiled into
     * that system.
     */
    static final org.apache.xmlbeans.impl.schema.DocumentFactory<org.miberel.schemas.ws.x2004.x09.policy.ExactlyOneDocument> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory<org.miberel.schemas.ws.x2004.x09.policy.ExactlyOneDocument>(org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "exactlyone4e46doctype");
    /**
     * Resolved once, when the interface is initialised, and shared by every instance.
     */
    static final org.apache.xmlbeans.SchemaType type = Factory.getType();
    
    /**
     * Gets the ExactlyOne element
     */
    org.miberel.schemas.ws.x2004.x09.policy.OperatorContentType getExactlyOne();
    
    /**
     * Sets the ExactlyOne element
     */
    void setExactlyOne(org.miberel.schemas.ws.x2004.x09.policy.OperatorContentType exactlyOne);
    
    /**
     * Appends and returns a new empty ExactlyOne element
     */
    org.miberel.schemas.ws.x2004.x09.policy.OperatorContentType addNewExactlyOne();
}
