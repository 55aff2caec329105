/*
 * Adds no members to TDocumented and only names a schema type with an AbstractDocumentFactory;
 * TParam builds on it, adding its name and message to the inherited documentation accessors.
 */
package org.miberel.schemas.wsdl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.AbstractDocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public abstract interface TExtensibleAttributesDocumented extends TDocumented
{
    public static final AbstractDocumentFactory<TExtensibleAttributesDocumented> Factory = new AbstractDocumentFactory(TypeSystemHolder.typeSystem, "textensibleattributesdocumentedc28ftype");
    public static final SchemaType type = TExtensibleAttributesDocumented.Factory.getType();
}
