/*
 * Declares the schema type of a documentation element that defines no typed accessors of its own,
 * so its content is reached through the generic XmlObject API.
 */
package org.miberel.schemas.wsdl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public abstract interface TDocumentation extends XmlObject
{
    public static final DocumentFactory<TDocumentation> Factory = new DocumentFactory(TypeSystemHolder.typeSystem, "tdocumentation7197type");
    public static final SchemaType type = TDocumentation.Factory.getType();
}
