package com.sun.java.xml.ns.j2Ee;

/**
 * <p>The name of a previously defined message destination. Example:
 * </p><pre>
 * &lt;message-destination-link&gt;
 * EmployeeRecord
 * &lt;/message-destination-link&gt;
 * 
 * &lt;!-- The message destination "EmployeeRecord"
 * is defined elsewhere in the deployment descriptor.
 * The following subelement of message-driven element:
 * 
 * <message-driven>
 *    ...
 *    <message-destination-type>
 *       javax.jms.Queue
 *    </message-destination-type>
 *    <message-destination-link>
 *       EmployeeRecord
 *    </message-destination-link>
 *    ...
 * </message-driven>
 * 
 * 		Links the message-driven bean to the message
 * 		destination named EmployeeRecord, presumably
 * 		a JMS Queue.
 *              /&gt; --&gt;
 * </pre>
 */
public interface MessageDestinationLinkType extends com.sun.java.xml.ns.j2Ee.String
{
    /**
     * This extends the schema's own String type in this package, not java.lang.String. Its value
     * must equal the message-destination-name of a message-destination element in the same
     * descriptor.
     */
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<com.sun.java.xml.ns.j2Ee.MessageDestinationLinkType> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory<com.sun.java.xml.ns.j2Ee.MessageDestinationLinkType>(org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "messagedestinationlinktype24b2type");
    /**
     * Order matters here, since type reads Factory.
     */
    public static final org.apache.xmlbeans.SchemaType type = Factory.getType();
    
}
