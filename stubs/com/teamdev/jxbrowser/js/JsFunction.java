// Stands in for the JxBrowser browser engine's JavaScript function (commercial, not served).
package com.teamdev.jxbrowser.js;

public interface JsFunction extends JsObject {

    <T> T invoke(JsObject thisObject, Object... args);
}
