package com.welvitro.readyapi.js;

import com.eviware.soapui.support.components.JxBrowserComponent;
import com.eviware.soapui.support.components.WebViewBasedBrowserComponent;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.util.ReadyTools;
import com.teamdev.jxbrowser.js.JsObject;

import java.time.Duration;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public class InvisibleJxBrowserComponent extends JxBrowserComponent {
    private static final Duration LOAD_TIMEOUT = Duration.ofSeconds(10);

    public InvisibleJxBrowserComponent() {
        super(false, WebViewBasedBrowserComponent.PopupStrategy.DISABLED);
        // Starts on a blank page so the first script runs in an empty window.
        refresh();
    }

    /**
     * Cleans JxBrowser scope, executes JavaScript and waits for a specific condition.
     * This is needed to ensure that repeatable scripts does not interfere with one-another
     *
     * @param js     The JavaScript to be executed
     * @param waitFor The condition to wait for after executing the JavaScript
     * @return The result of the JavaScript execution or null if the condition was not met
     */
    public Object clearExecuteJsAndGetResult(String js, Predicate<JsWrapper> waitFor) {
        refresh();
        return executeJsAndGetResult(js, waitFor);
    }

    public Object executeJsAndGetResult(String js) {
        var result = getBrowser().mainFrame().get().executeJavaScript(js);
        return JsUtils.wrapJsObject(result);
    }

    public Object executeJsAndGetResult(String js, Predicate<JsWrapper> waitFor) {
        // Runs the script up to three times, 100 ms apart, and returns as soon as the condition
        // holds. A missing JS method is only logged on earlier attempts and rethrown on the last
        // one. If the condition never holds, the result is null.
        int retriesLeft = 3;
        while (retriesLeft > 0) {
            try {
                var result = executeJsAndGetResult(js);
                // The condition is tested against the window after the script ran. A null answer
                // counts as not met.
                Boolean isResultOK = waitFor.test(getWindow());
                if (isResultOK != null && isResultOK) {
                    return result;
                }
            } catch (JsMethodMissing e) {
                if (retriesLeft == 1) {
                    throw e;
                }
                Logging.getErrorLog().debug(e.getMessage(), e);
            }
            retriesLeft--;
            ReadyTools.sleep(100);
        }
        return null;
    }

    public PromiseCallback registerPromiseResultCallback() {
        var promiseCallback = new PromiseCallback();
        var window = getWindowObject();
        // The page reaches the callback as window.promiseResult. Registering again replaces the
        // previous callback.
        window.putProperty("promiseResult", promiseCallback);
        return promiseCallback;
    }

    public void refresh() {
        navigate("about:blank");
    }

    public void benchmark() {
        navigate("https://chromium.github.io/octane/");
        try {
            Thread.sleep(10000);
        } catch (InterruptedException e) {
            Logging.logError(e);
        }
        executeJavaScript("Run()");
    }

    @Override
    protected void loadUrl(@Nullable String url) {
        // A null URL loads nothing. Otherwise the call blocks until the page loads or LOAD_TIMEOUT
        // (10 seconds) passes.
        if (url != null) {
            getBrowser().navigation().loadUrlAndWait(url, LOAD_TIMEOUT);
        }
    }

    public JsObject getWindowObject() {
        return (JsObject) getBrowser().mainFrame().get().executeJavaScript("window");
    }

    public JsWrapper getWindow() {
        return new JsWrapper(getWindowObject());
    }
}
