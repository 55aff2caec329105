package com.eviware.soapui.support.scripting;

/**
 * Runs one script with variables set by the caller.
 */
public interface SoapUIScriptEngine {
    Object run() throws Exception;

    void setScript(String scriptText);

    /**
     * Stops a running script where the engine can do so.
     */
    void kill();

    void compile() throws Exception;

    /**
     * Compiles the script again under a new class name and returns that name.
     */
    String recompileWithNewName() throws Exception;

    void setVariable(String name, Object value);

    void clearVariables();

    /**
     * Frees what the engine holds; it can still be used afterwards.
     */
    void release();
}
