/*
 * Models an implementation record with two optional values: a name string and a location typed as
 * anyURI. Each value has a Java-typed get and set, an x-prefixed get and set that work on the
 * XMLBeans node, and isSet and unset methods to test for it or drop it.
 */
package org.belroNor.testing.x2003.x03.log;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface Implementation 
    extends XmlObject
{
    DocumentFactory<Implementation> Factory =
      new DocumentFactory<Implementation>( TypeSystemHolder.typeSystem, "implementationd065type" );
    SchemaType type = Factory.getType();

    String getName();

    
    XmlString xgetName();
    
    
    boolean isSetName();

        
    void setName(java.lang.String name);

        
    void xsetName( XmlString name );
    
    
    void unsetName();

    
    String getLocation();

    
    /**
     * Gives the location as an XmlAnyURI node instead of plain text.
     */
    XmlAnyURI xgetLocation();
    
    
    boolean isSetLocation();

    
    void setLocation(java.lang.String location);
    
    
    void xsetLocation(XmlAnyURI location);
    
    
    void unsetLocation();
}
