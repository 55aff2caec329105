package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.strings;

/**
 * Turns a request path and a typed default value into an expansion string.
 */
public interface MagicStringBuilder {

        /**
         * @param path in JsonPath format
         * @param defaultValue default value to be used for property expansion
         * @return magic string for property expansion
         */
        String build(String path, String defaultValue);
}
