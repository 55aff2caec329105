/*
 * Adds no members to TDocumented; it names the schema type that the fault, port, service and types
 * interfaces extend, through an AbstractDocumentFactory.
 */
package org.miberel.schemas.wsdl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.AbstractDocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public abstract interface TExtensibleDocumented extends TDocumented
{
    public static final AbstractDocumentFactory<TExtensibleDocumented> Factory = new AbstractDocumentFactory(TypeSystemHolder.typeSystem, "textensibledocumented4ce6type");
    public static final SchemaType type = TExtensibleDocumented.Factory.getType();
}
