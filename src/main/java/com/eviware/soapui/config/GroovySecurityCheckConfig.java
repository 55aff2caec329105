package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML GroovySecurityCheckConfig.
 * <p/>
 * This is a complex type.
 */
public interface GroovySecurityCheckConfig extends XmlObject {
    /**
     * Handle string must match this type in TypeSystemHolder.typeSystem. executeScript has no
     * isSet or unset accessor here.
     */
    DocumentFactory<GroovySecurityCheckConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "groovysecuritychecka808type");
    SchemaType type = Factory.getType();

    /**
     * Gets the "executeScript" element
     */
    ScriptConfig getExecuteScript();

    /**
     * Sets the "executeScript" element
     */
    void setExecuteScript(ScriptConfig executeScript);

    /**
     * Appends and returns a new empty "executeScript" element
     */
    ScriptConfig addNewExecuteScript();
}
