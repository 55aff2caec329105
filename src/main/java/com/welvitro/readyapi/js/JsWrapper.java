/*
 * Wraps a JxBrowser JavaScript object so Java code can read its properties, call its methods or
 * the object itself as a function, and iterate its property names. Each value read or returned
 * here passes through JsUtils.wrapJsObject first.
 */
package com.welvitro.readyapi.js;

import com.welvitro.ready.core.Logging;
import com.teamdev.jxbrowser.js.JsFunction;
import com.teamdev.jxbrowser.js.JsObject;

import java.util.Iterator;

public class JsWrapper implements Iterable<String> {
    final JsObject jsObject;

    public JsWrapper(JsObject jsObject) {
        this.jsObject = jsObject;
    }

    public Object callMethod(String name, Object... args) {
        // Checking first makes a missing method surface as JsMethodMissing, which
        // InvisibleJxBrowserComponent catches and retries on.
        if (!jsObject.hasProperty(name)) {
            throw new JsMethodMissing(name);
        }

        var result = jsObject.call(name, args);
        return JsUtils.wrapJsObject(result);
    }

    public Object getJsProperty(String name) {
        var property = jsObject.property(name);
        return property.map(JsUtils::wrapJsObject).orElse(null);
    }

    /**
     * Invokes the wrapped JS function, passing wrapped arguments as their underlying JS objects.
     */
    public Object call(Object... args) {
        if (jsObject instanceof JsFunction function) {
            // JsWrapper arguments are unwrapped to their JsObject so the browser receives a real
            // JS value; other arguments pass unchanged.
            var adaptedArgs = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                adaptedArgs[i] = args[i] instanceof JsWrapper ? ((JsWrapper) args[i]).jsObject : args[i];
            }
            var result = function.invoke(jsObject, adaptedArgs);
            return JsUtils.wrapJsObject(result);
        } else
            throw new RuntimeException("The JS object is not a function");
    }

    public int getLength() {
        return jsObject.propertyNames().size();
    }

    public Object get(int index) {
        // Elements are read as properties named by the index, e.g. index 2 reads property "2".
        return getJsProperty(String.valueOf(index));
    }

    public Object get(String key) {
        return getJsProperty(key);
    }

    @Override
    public Iterator<String> iterator() {
        return jsObject.propertyNames().iterator();
    }

    @Override
    public String toString() {
        // Any failure while stringifying is logged and its message returned instead of thrown.
        try {
            return jsObject.frame().json().stringify(jsObject);
        } catch (Throwable e) {
            Logging.logError(e);
            return e.getMessage();
        }
    }
}
