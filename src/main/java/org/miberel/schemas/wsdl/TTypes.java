/*
 * Declares the schema type for a types section, which adds no accessors and takes its optional
 * documentation from TExtensibleDocumented.
 */
package org.miberel.schemas.wsdl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public abstract interface TTypes extends TExtensibleDocumented
{
    public static final DocumentFactory<TTypes> Factory = new DocumentFactory(TypeSystemHolder.typeSystem, "ttypes2ab8type");
    public static final SchemaType type = TTypes.Factory.getType();
}
