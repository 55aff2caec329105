/*
 * Document wrapper for a saved project, whose single root element is the project configuration.
 * The document is parsed or created through Factory, and the project is reached with
 * getSoapuiProject.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface SoapuiProjectDocumentConfig extends XmlObject
{
    public static final DocumentFactory<SoapuiProjectDocumentConfig> Factory = new DocumentFactory<SoapuiProjectDocumentConfig>( TypeSystemHolder.typeSystem,
            "soapuiprojectb615doctype" );
    public static final SchemaType type = Factory.getType();


    ProjectConfig getSoapuiProject();


    void setSoapuiProject( ProjectConfig target );


    /**
     * Creates and returns an empty project root when a new project document is built in code.
     */
    ProjectConfig addNewSoapuiProject();
}
