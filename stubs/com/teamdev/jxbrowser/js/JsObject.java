// Stands in for the JxBrowser browser engine's JavaScript object (commercial, not served): the members this program calls.
package com.teamdev.jxbrowser.js;

import com.teamdev.jxbrowser.frame.Frame;

import java.util.List;
import java.util.Optional;

public interface JsObject {

    boolean hasProperty(String name);

    <T> Optional<T> property(String name);

    boolean putProperty(String name, Object value);

    List<String> propertyNames();

    <T> T call(String methodName, Object... args);

    Frame frame();
}
