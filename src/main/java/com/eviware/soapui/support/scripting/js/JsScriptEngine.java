/*
 * Runs script text through Rhino with the engine's variables exposed as globals. setScript and
 * setVariable store the state that run reads, and clearVariables or release empties the variables.
 */
package com.eviware.soapui.support.scripting.js;

import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import com.eviware.soapui.support.types.StringToObjectMap;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.ImporterTopLevel;
import org.mozilla.javascript.ScriptableObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsScriptEngine implements SoapUIScriptEngine {
    private static final Logger logger = LoggerFactory.getLogger(SoapUIScriptEngine.class);
    public static final String SCRIPT_CLASS_NAME = "Script";
    protected String scriptText;
    protected StringToObjectMap properties = new StringToObjectMap();
    protected final ClassLoader parentClassLoader;

    public JsScriptEngine(ClassLoader parentClassLoader) {
        this.parentClassLoader = parentClassLoader;
    }

    /**
     * Returns null for null or empty text. Otherwise returns the value Rhino gives for the script,
     * evaluated in a new top-level scope created on each call.
     */
    @Override
    public Object run() throws Exception {
        if (StringUtils.isNullOrEmpty(scriptText)) {
            return null;
        }
        Context context = ContextFactory.getGlobal().enterContext();
        context.setApplicationClassLoader(parentClassLoader);
        ImporterTopLevel level = new ImporterTopLevel(context);
        try {
            // Each variable is wrapped with javaToJS so Java objects can be used from the script.
            for (String name : properties.keySet()) {
                ScriptableObject.putProperty(level, name, Context.javaToJS(properties.get(name), level));
            }
            return context.evaluateString(level, scriptText, SCRIPT_CLASS_NAME, 0, null);
        } finally {
            // Removes the bound names from the scope even when evaluation throws. Context.exit
            // must run on every path to balance enterContext on this thread.
            for (String name : properties.keySet()) {
                level.delete(name);
            }
            Context.exit();
        }
    }

    @Override
    public synchronized void setScript(String scriptText) {
        // Reassigning an equal non-null text is skipped, while null is always stored.
        if (scriptText != null && scriptText.equals(this.scriptText)) {
            return;
        }
        this.scriptText = scriptText;
    }

    @Override
    public void kill() {
        logger.warn("Running kill on javascript not supported.");
    }

    /**
     * Nothing is precompiled, and run evaluates the text on every call.
     */
    @Override
    public void compile() throws Exception {
    }

    /**
     * Returns the fixed script name that run passes as the source name.
     */
    @Override
    public String recompileWithNewName() throws Exception {
        return SCRIPT_CLASS_NAME;
    }

    @Override
    public void setVariable(String name, Object value) {
        properties.put(name, value);
    }

    @Override
    public void clearVariables() {
        properties.clear();
    }

    @Override
    public void release() {
        clearVariables();
    }

}
