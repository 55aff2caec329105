package com.welvitro.readyapi.js;

/**
 * Thrown when a script calls a method that the JavaScript object does not have (yet); callers that
 * wait for a page to finish loading retry on it.
 */
public class JsMethodMissing extends RuntimeException {
    private final String methodName;

    public JsMethodMissing(String methodName) {
        super("JavaScript method \"" + methodName + "\" is missing");
        this.methodName = methodName;
    }

    public String getMethodName() {
        return methodName;
    }
}
