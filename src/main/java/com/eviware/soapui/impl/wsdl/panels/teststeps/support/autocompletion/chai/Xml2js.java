/*
 * Declares a static parseString that takes XML text and a callback; its body does nothing.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.support.autocompletion.chai;

import java.util.function.Function;

public abstract class Xml2js {
    public static void parseString(String xmlString, Function<?, ?> block) {
    }
}
