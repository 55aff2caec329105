/*
 * Binds a string-valued schema type to its XMLBeans factory and SchemaType handle, so it behaves
 * like any XmlString.
 */
package org.belroNor.testing.x2003.x03.common;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface Description
    extends XmlString
{
    DocumentFactory<Description> Factory = 
      new DocumentFactory<Description>( TypeSystemHolder.typeSystem, "descriptionae02type" );

    /**
     * This must stay below Factory, because interface fields initialize in source order.
     */
    SchemaType type = Factory.getType();
    
}
