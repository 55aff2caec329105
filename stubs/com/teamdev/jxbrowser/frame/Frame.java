// Stands in for the JxBrowser browser engine's frame (commercial, not served): runs scripts in a page.
package com.teamdev.jxbrowser.frame;

import com.teamdev.jxbrowser.js.Json;

public interface Frame {

    <T> T executeJavaScript(String javaScript);

    Json json();
}
