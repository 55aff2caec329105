/*
 * Contract for rewriting a response string using values from its request.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.strings;

public interface MagicStringInjector {

    String inject(String request, String response);
}
