package com.sun.java.xml.ns.j2Ee;

/**
 * <p>The name of the container managed persistence (CMP) entity bean
 * local home interface. Example:</p>
 * 
 * <pre>
 * &lt;local-home-interface&gt;
 * myPack.AccountLocalHome
 * &lt;/local-home-interface&gt;
 * 
 * <!-- Note: This value must be the
 *            fully qualified name
 *            of the class -->
 * </pre>
 */
public interface LocalHomeType extends com.sun.java.xml.ns.j2Ee.FullyQualifiedClassType
{
    /**
     * This is bound by name in the shared type system, and the subtype adds no members beyond the
     * fully qualified class name it inherits.
     */
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<com.sun.java.xml.ns.j2Ee.LocalHomeType> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory<com.sun.java.xml.ns.j2Ee.LocalHomeType>(org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "localhometype5e14type");
    public static final org.apache.xmlbeans.SchemaType type = Factory.getType();
    
}
