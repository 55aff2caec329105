/*
 * Declares the XMLBeans document type that holds one AddStyleSheet element, which callers can
 * read, replace, or create in place.
 */
package org.belroNor.testing.x2003.x03.common;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface AddStyleSheetDocument
    extends XmlObject
{
    DocumentFactory<AddStyleSheetDocument> Factory =
      new DocumentFactory<AddStyleSheetDocument>( TypeSystemHolder.typeSystem, "addstylesheetd165doctype" );
    SchemaType type = Factory.getType();

    
    AddStyleSheet getAddStyleSheet();
    
    
    void setAddStyleSheet( AddStyleSheet addStyleSheet );

    
    /**
     * Creates an empty AddStyleSheet child and returns it so callers can fill it in.
     */
    AddStyleSheet addNewAddStyleSheet();

}
