package com.eviware.soapui.impl.actions;

/**
 * The import method that creates a project from a WADL definition.
 */
public class WadlImportMethodFactory extends DefinitionImportMethodFactory {

    public WadlImportMethodFactory() {
        super("WADL", "WADL");
    }
}
