package com.eviware.soapui.impl.wsdl.actions.environment;

/**
 * A source that environments can be imported from, registered in the factory registry. The
 * environments panel makes one toolbar button for each registered factory.
 */
public interface ImportEnvironmentFactory {

    /**
     * A new import method; the panel asks for one when it builds its toolbar.
     */
    NewEnvironmentImportMethod createNewEnvironmentImportMethod();
}
