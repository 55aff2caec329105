/*
 * Document wrapper for a workspace file, with a single root element holding the workspace
 * configuration. The document is parsed or created through Factory, and the workspace is reached
 * with getSoapuiWorkspace.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface SoapuiWorkspaceDocumentConfig extends XmlObject
{
    public static final DocumentFactory<SoapuiWorkspaceDocumentConfig> Factory = new DocumentFactory<SoapuiWorkspaceDocumentConfig>( TypeSystemHolder.typeSystem,
            "soapuiworkspace42d9doctype" );
    public static final SchemaType type = Factory.getType();


    WorkspaceConfig getSoapuiWorkspace();


    void setSoapuiWorkspace( WorkspaceConfig target );


    /**
     * Creates and returns an empty workspace root, which is the starting point for a workspace
     * document built in code.
     */
    WorkspaceConfig addNewSoapuiWorkspace();
}
