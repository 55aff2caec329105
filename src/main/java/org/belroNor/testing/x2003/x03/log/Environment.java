/*
 * Models a schema type with three NameVersionPair children: runtime, operating system and XML
 * parser. Each child has its own get, set and addNew methods in the usual XMLBeans pattern.
 */
package org.belroNor.testing.x2003.x03.log;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface Environment
    extends XmlObject
{
    DocumentFactory<Environment> Factory =
      new DocumentFactory<Environment>( TypeSystemHolder.typeSystem, "environment4f96type" );

    /**
     * This is resolved from Factory, so it must stay below that declaration.
     */
    SchemaType type = Factory.getType();
    
    NameVersionPair getRuntime();
    
    
    void setRuntime( NameVersionPair runtime );

    
    /**
     * Builds an empty runtime pair in place and returns it; set its fields on the returned object.
     */
    NameVersionPair addNewRuntime();

    
    NameVersionPair getOperatingSystem();
    
        
    void setOperatingSystem( NameVersionPair operatingSystem );
    
    
    NameVersionPair addNewOperatingSystem();

    
    NameVersionPair getXmlParser();
    
        
    void setXmlParser( NameVersionPair xmlParser );
    
    
    NameVersionPair addNewXmlParser();
}
