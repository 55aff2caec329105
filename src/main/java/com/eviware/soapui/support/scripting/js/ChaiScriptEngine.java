/*
 * Runs a JavaScript assertion script in Rhino with ES6 enabled, after loading a bundled chai-bf.js
 * resource into the same scope. Variables set on the engine are bound as globals. A check appended
 * to the user script throws an exception built by ChaiAssertionExceptionFactory when
 * global.chaiErrors is non-empty.
 */
package com.eviware.soapui.support.scripting.js;

import com.eviware.soapui.model.testsuite.ChaiAssertionExceptionFactory;
import com.eviware.soapui.support.StringUtils;

import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.ImporterTopLevel;
import org.mozilla.javascript.ScriptableObject;

public class ChaiScriptEngine extends JsScriptEngine {
    public static final String SCRIPT_CLASS_NAME = "Chai script";
    private static final String CHAI_ASSERTION_EXCEPTION_FACTORY_NAME = "chaiAssertionExceptionFactory";
    /**
     * Evaluated right after the bundled library so user scripts can refer to chai, ajv, ready and
     * xml2js as plain names.
     */
    private static final String CHAI_POSTSCRIPT = "const chai = global.chai; const ajv = global.ajv; const ready = global.ready; const xml2js = global.xml2js;";
    private static final String CHECK_ERRORS = "    if (global.chaiErrors != null && global.chaiErrors.length > 0) {\n" +
            "        throw chaiAssertionExceptionFactory.createChaiAssertionException(global.chaiErrors);\n" +
            "    }\n";

    public ChaiScriptEngine(ClassLoader parentClassLoader) {
        super(parentClassLoader);
    }

    @Override
    public Object run() throws Exception {
        if (StringUtils.isNullOrEmpty(scriptText)) {
            return null;
        }
        // Each run enters a new context and builds a new scope, so the factory binding and the
        // library's globals are set up again on every run. Context.exit in finally pairs with this
        // enter.
        Context context = ContextFactory.getGlobal().enterContext();
        context.setLanguageVersion(Context.VERSION_ES6);
        context.setApplicationClassLoader(parentClassLoader);
        ImporterTopLevel level = new ImporterTopLevel(context);
        try {
            for (String name : properties.keySet()) {
                ScriptableObject.putProperty(level, name, Context.javaToJS(properties.get(name), level));
            }
            ScriptableObject.putProperty(level, CHAI_ASSERTION_EXCEPTION_FACTORY_NAME, Context.javaToJS(new ChaiAssertionExceptionFactory(), level));
            String chaiScript = IOUtils.resourceToString("/chai-bf.js", Charset.defaultCharset())
                    + CHAI_POSTSCRIPT;
            context.evaluateString(level, chaiScript, "chai", 0, null);
            // Because the check is appended after the user code, it runs only if the script itself
            // finished without throwing.
            String script = scriptText + CHECK_ERRORS;
            return context.evaluateString(level, script, SCRIPT_CLASS_NAME, 0, null);
        } finally {
            for (String name : properties.keySet()) {
                level.delete(name);
            }
            Context.exit();
        }
    }

}
