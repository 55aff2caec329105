/*
 * Receives the outcome of a JavaScript promise from the browser and hands it to a waiting Java
 * thread. Script calls applyResult or throwError, which open a one-shot latch; waitResult blocks
 * up to ten seconds for it and then returns the value or throws.
 */
package com.welvitro.readyapi.js;

import com.teamdev.jxbrowser.js.JsAccessible;
import com.teamdev.jxbrowser.js.JsObject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@JsAccessible
public class PromiseCallback {
    private final long callbackTimeout = 10000;
    private final CountDownLatch countDownLatch = new CountDownLatch(1);
    private JsObject result;
    private boolean isError = false;

    @JsAccessible
    public Object applyResult(Object result) {
        // Values that are not a JsObject are not stored, but the latch still opens, so a non-error
        // call with such a value makes waitResult report an unexpected result type.
        if (result instanceof JsObject jsObject) {
            this.result = jsObject;
        }
        countDownLatch.countDown();
        return result;
    }

    @JsAccessible
    public Object throwError(Object result) {
        // The flag is set before countDown, whose happens-before edge makes it visible to the
        // thread returning from await.
        isError = true;
        return applyResult(result);
    }

    public JsWrapper waitResult() throws AsyncApiParserException {
        try {
            boolean resolved = countDownLatch.await(callbackTimeout, TimeUnit.MILLISECONDS);
            if (!resolved) {
                throw new AsyncApiParserException("AsyncAPI parser timed out after " + callbackTimeout + "ms");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new AsyncApiParserException("AsyncAPI parser was interrupted");
        }
        if (isError) {
            throw new AsyncApiParserException(new JsWrapper(result));
        }
        if (result == null) {
            throw new AsyncApiParserException("AsyncAPI parser returned an unexpected result type");
        }
        return new JsWrapper(result);
    }
}
