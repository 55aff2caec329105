/*
 * Formats the placeholder as ${#MockRequest#path;?:default}, e.g.
 * ${#MockRequest#$['id'];?:<integer>7}.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.strings;

import com.google.inject.Singleton;

@Singleton
public class MagicStringBuilderImpl implements MagicStringBuilder {

    @Override
    public String build(String path, String defaultValue) {
        return "${#MockRequest#%s%s%s}".formatted(path, ";?:", defaultValue);
    }
}
