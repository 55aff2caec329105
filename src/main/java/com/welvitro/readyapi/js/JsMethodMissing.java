package com.welvitro.readyapi.js;

/**
 * Thrown when a script calls a method that the JavaScript object does not have (for example, one
 * that a library defines only once it has loaded).
 */
public class JsMethodMissing extends RuntimeException {

    private final String methodName;

    public JsMethodMissing(String methodName) {
        super("The JavaScript object has no method [" + methodName + "]");
        this.methodName = methodName;
    }

    public String getMethodName() {
        return methodName;
    }
}
