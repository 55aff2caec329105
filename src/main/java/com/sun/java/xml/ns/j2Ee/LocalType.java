package com.sun.java.xml.ns.j2Ee;

/**
 * <p>The name of the container managed persistence (CMP) entity bean's
 * local interface. Example:</p>
 * 
 * <pre>
 * &lt;local-interface&gt;
 * myPack.Account
 * &lt;/local-interface&gt;
 * 
 * <!-- Note: This value must be the
 *            fully qualified name
 *            of the class -->
 * </pre>
 */
public interface LocalType extends com.sun.java.xml.ns.j2Ee.FullyQualifiedClassType
{
    /**
     * The only difference from the local-home type is its own schema type; the class-name value
     * comes from FullyQualifiedClassType.
     */
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<com.sun.java.xml.ns.j2Ee.LocalType> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory<com.sun.java.xml.ns.j2Ee.LocalType>(org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "localtypef38ctype");
    public static final org.apache.xmlbeans.SchemaType type = Factory.getType();
    
}
