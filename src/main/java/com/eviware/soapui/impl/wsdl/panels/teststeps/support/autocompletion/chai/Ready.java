/*
 * Declares a static test entry that takes a message and a callback; its body is empty.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.support.autocompletion.chai;

import java.util.function.Function;

public abstract class Ready {
    public static void test(String message, Function<?, ?> block) {
    }
}
