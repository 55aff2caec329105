package org.miberel.schemas.ws.x2004.x09.policy;

/**
 * An XML document whose element has the content type Policy.
 *
 * This element bean follows the standard bean pattern:
 *     &lt;element&gt; property
 *        getPolicy()
 *        setPolicy(Policy bean)
 *        Policy addNewPolicy()
 */
public interface PolicyDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Bound to the shared soapui type system. The handle string must name this document type in
     * that system.
     */
    static final org.apache.xmlbeans.impl.schema.DocumentFactory<org.miberel.schemas.ws.x2004.x09.policy.PolicyDocument> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory<org.miberel.schemas.ws.x2004.x09.policy.PolicyDocument>(org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "policy9d8edoctype");
    static final org.apache.xmlbeans.SchemaType type = Factory.getType();
    
    /**
     * Gets the "Policy" element
     */
    org.miberel.schemas.ws.x2004.x09.policy.Policy getPolicy();
    
    /**
     * Sets the "Policy" element
     */
    void setPolicy(org.miberel.schemas.ws.x2004.x09.policy.Policy policy);
    
    /**
     * Appends and returns a new empty "Policy" element
     */
    org.miberel.schemas.ws.x2004.x09.policy.Policy addNewPolicy();
}
