package com.eviware.soapui.impl.actions;

/**
 * A factory of the factory registry that supplies an importer of one API definition format,
 * used when a definition is imported without asking the user for its format.
 */
public interface SilentApiImporterFactory {

    SilentApiImporter createSilentImporter();

    /**
     * The name of the definition format, as shown to the user ("WADL", "WSDL", ...).
     */
    String getFormatName();

    Class<?> getFactoryType();
}
