/*
 * Offers expect and should entry points that return a ChaiObjectBDD for chaining; both return
 * null.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.support.autocompletion.chai;

public abstract class Chai {
    public final ChaiObjectBDD expect(Object object) {
        return null;
    }

    public final ChaiObjectBDD should() {
        return null;
    }
}
