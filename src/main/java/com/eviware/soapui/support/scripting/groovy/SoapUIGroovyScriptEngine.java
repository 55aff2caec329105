/*
 * setScript stores the text and drops the compiled script when the text changes, and run compiles
 * lazily. One Binding holds the variables and is shared by every shell and compile, so variables
 * survive recompiles and reset. All methods but setVariable and clearVariables lock the engine.
 */
package com.eviware.soapui.support.scripting.groovy;

import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import groovy.lang.Binding;
import groovy.lang.GroovyShell;
import groovy.lang.Script;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs Groovy scripts. The script is compiled once and run again until its text changes or the
 * engine is reset.
 */
public class SoapUIGroovyScriptEngine implements SoapUIScriptEngine {
    private static final Logger log = LoggerFactory.getLogger(SoapUIGroovyScriptEngine.class);
    private static final String SCRIPT_CLASS_PREFIX = "Script";
    /**
     * Shared by every engine and read only through the static synchronized nextScriptName, so
     * class names stay unique across engines.
     */
    private static int scriptCounter;

    private final ClassLoader parentClassLoader;
    private final Binding binding = new Binding();
    private GroovyShell shell;
    private Script script;
    private String scriptText;

    public SoapUIGroovyScriptEngine(ClassLoader parentClassLoader) {
        this.parentClassLoader = parentClassLoader;
        shell = new GroovyShell(parentClassLoader, binding);
    }

    @Override
    public synchronized Object run() throws Exception {
        // Null or blank text runs nothing and returns null without compiling.
        if (scriptText == null || scriptText.trim().isEmpty()) {
            return null;
        }
        if (script == null) {
            compile();
        }
        script.setBinding(binding);
        return runAndGetResult(script);
    }

    /**
     * Subclasses can override this to wrap the run of the compiled script.
     */
    protected Object runAndGetResult(Script groovyScript) throws Exception {
        return groovyScript.run();
    }

    @Override
    public synchronized void setScript(String scriptText) {
        // The same text keeps the compiled script. Null text always drops it, since the equality
        // check is skipped.
        if (scriptText != null && scriptText.equals(this.scriptText)) {
            return;
        }
        this.scriptText = scriptText;
        script = null;
    }

    /**
     * Drops the compiled script and the loaded script classes, so the next run compiles again
     * against freshly loaded classes.
     */
    protected synchronized void reset() {
        script = null;
        shell = new GroovyShell(parentClassLoader, binding);
    }

    @Override
    public void kill() {
        log.warn("This script cannot be stopped while it runs");
    }

    @Override
    public synchronized void compile() throws Exception {
        // Every compile takes a fresh class name. Null text compiles as an empty script.
        script = shell.parse(scriptText == null ? "" : scriptText, nextScriptName());
    }

    /**
     * Returns the new class name of the script.
     */
    @Override
    public synchronized String recompileWithNewName() throws Exception {
        String name = nextScriptName();
        script = shell.parse(scriptText == null ? "" : scriptText, name);
        return name;
    }

    private static synchronized String nextScriptName() {
        // The counter is raised before use, so the first name is "Script1", then "Script2".
        return SCRIPT_CLASS_PREFIX + (++scriptCounter);
    }

    @Override
    public void setVariable(String name, Object value) {
        binding.setVariable(name, value);
    }

    @Override
    public void clearVariables() {
        binding.getVariables().clear();
    }

    @Override
    public synchronized void release() {
        // The shell and the text are kept, so the next run compiles again with no variables set.
        clearVariables();
        script = null;
    }
}
