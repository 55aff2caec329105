/*
 * Wraps the root Log element in an XMLBeans document in which that element can be nil rather than
 * merely absent.
 */
package org.belroNor.testing.x2003.x03.log;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface LogDocument
    extends XmlObject
{
    DocumentFactory<LogDocument> Factory =
      new DocumentFactory<LogDocument>( TypeSystemHolder.typeSystem, "log4895doctype" );
    SchemaType type = Factory.getType();

    
    Log getLog();
    
    
    /**
     * Reports whether Log is marked xsi:nil, which setNilLog sets; that state is distinct from
     * holding a Log value.
     */
    boolean isNilLog();

    
    void setLog( Log log );

    
    Log addNewLog();

    
    void setNilLog();
}
