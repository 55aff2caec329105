package com.eviware.soapui.impl.actions;

/**
 * Registered in the factory registry; makes the import method it stands for.
 */
public interface ImportMethodFactory {

    ImportMethod createNewImportMethod();
}
