package com.sun.java.xml.ns.j2Ee;

/**
 * <p>The message-destination-typeType specifies the type of the
 * destination. The type is specified by the Java interface expected
 * to be implemented by the destination.</p>
 * 
 * <p>The message-destination-type must be the same as the type
 * defined for the message-destination-name's matching
 * message-destination element.</p>
 */
public interface MessageDestinationTypeType extends com.sun.java.xml.ns.j2Ee.FullyQualifiedClassType
{
    /**
     * This holds a fully qualified interface name, which has to agree with the type on the
     * message-destination element whose name it matches.
     */
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<com.sun.java.xml.ns.j2Ee.MessageDestinationTypeType> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory<com.sun.java.xml.ns.j2Ee.MessageDestinationTypeType>(org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "messagedestinationtypetype63f2type");
    public static final org.apache.xmlbeans.SchemaType type = Factory.getType();
    
}
