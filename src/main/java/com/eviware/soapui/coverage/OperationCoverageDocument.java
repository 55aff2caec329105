/*
 * Typed XmlBeans document whose root element holds an OperationCoverageType; Factory builds and
 * parses such documents using the type system held by TypeSystemHolder.
 */
package com.eviware.soapui.coverage;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface OperationCoverageDocument extends XmlObject
{
    /**
     * The handle string picks this document's schema type in that type system; type below reads
     * it, so the two declarations must keep their order.
     */
    public static final DocumentFactory<OperationCoverageDocument> Factory =
            new DocumentFactory<OperationCoverageDocument>( TypeSystemHolder.typeSystem, "operationcoverage0d09doctype" );
    public static final SchemaType type = Factory.getType();
    
    public OperationCoverageType getOperationCoverage();
    public void setOperationCoverage( OperationCoverageType operationCoverage );
    public OperationCoverageType addNewOperationCoverage();
}
