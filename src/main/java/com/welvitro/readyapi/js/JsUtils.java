package com.welvitro.readyapi.js;

import com.teamdev.jxbrowser.js.JsObject;

/**
 * Conversions of the values that come back from the browser's JavaScript.
 */
public final class JsUtils {

    private JsUtils() {
    }

    /**
     * A JavaScript object (functions included) comes back wrapped in a {@link JsWrapper}; strings,
     * numbers, booleans and null come back as they are.
     */
    public static Object wrapJsObject(Object value) {
        return value instanceof JsObject jsObject ? new JsWrapper(jsObject) : value;
    }
}
