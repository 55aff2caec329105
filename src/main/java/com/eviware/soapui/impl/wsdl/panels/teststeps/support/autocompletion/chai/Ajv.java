/*
 * Exposes static signatures that take schema text and, optionally, data; compile returns null and
 * both validate bodies are empty.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.support.autocompletion.chai;

public abstract class Ajv {
    public static Ajv compile(String schema) {
        return null;
    }

    public static void validate(String schema) {
    }

    public static void validate(String schema, String data) {
    }
}
