package com.eviware.soapui.support.scripting;

/**
 * A failure of a script, naming the script and the item it belongs to.
 */
public class ScriptException extends Exception {
    public ScriptException(String modelItemName, String scriptName, Throwable cause) {
        super(scriptName + " of [" + modelItemName + "] failed", cause);
    }
}
