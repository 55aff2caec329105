// Stands in for the JxBrowser engine's JSON access of a frame (commercial, not served).
package com.teamdev.jxbrowser.js;

public interface Json {

    String stringify(JsObject value);
}
