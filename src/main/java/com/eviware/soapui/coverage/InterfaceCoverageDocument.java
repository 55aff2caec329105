/*
 * Typed XmlBeans document whose single root holds an InterfaceCoverageType; Factory creates and
 * parses it against the shared soapui type system.
 */
package com.eviware.soapui.coverage;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface InterfaceCoverageDocument extends XmlObject
{
    public static final DocumentFactory<InterfaceCoverageDocument> Factory =
            new DocumentFactory<InterfaceCoverageDocument>( TypeSystemHolder.typeSystem, "interfacecoverage85f7doctype" );
    /**
     * Stays below Factory, since interface fields initialize in textual order and this reads the
     * schema type from that factory.
     */
    public static final SchemaType type = Factory.getType();
    
    public InterfaceCoverageType getInterfaceCoverage();
    public void setInterfaceCoverage( InterfaceCoverageType interfaceCoverage ); 
    public InterfaceCoverageType addNewInterfaceCoverage();
}
