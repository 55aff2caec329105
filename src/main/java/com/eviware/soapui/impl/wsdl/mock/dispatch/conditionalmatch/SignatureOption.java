/*
 * Two signature choices, ALL and NO_SIGNATURE, each holding the display label returned by getName.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

public enum SignatureOption {
    ALL("All"), NO_SIGNATURE("No Signature");

    private final String name;

    SignatureOption(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
