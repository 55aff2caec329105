package com.eviware.soapui.impl.actions;

/**
 * The import method that creates a project from a AsyncAPI definition.
 */
public class AsyncApiImportMethodFactory extends DefinitionImportMethodFactory {

    public AsyncApiImportMethodFactory() {
        super("AsyncAPI", "AsyncAPI");
    }
}
