package com.welvitro.readyapi.js;

import com.teamdev.jxbrowser.js.JsObject;

/**
 * Helpers for values that come back from JavaScript.
 */
public final class JsUtils {
    private JsUtils() {
    }

    /**
     * A JavaScript object (or function) is wrapped in a JsWrapper so Java code can call its methods
     * and read its properties; strings, numbers, booleans and null are returned as they are.
     */
    public static Object wrapJsObject(Object value) {
        if (value instanceof JsObject jsObject) {
            return new JsWrapper(jsObject);
        }
        return value;
    }
}
