package com.eviware.soapui.impl.actions;

/**
 * The import method that creates a project from a WSDL definition.
 */
public class WsdlImportMethodFactory extends DefinitionImportMethodFactory {

    public WsdlImportMethodFactory() {
        super("WSDL", "WSDL");
    }
}
