/*
 * Caches the auth type of each OAuth 2 entry for load tests, so getType runs at most once per
 * entry while it returns non-null.
 */
package com.eviware.soapui.impl.wsdl.submit.filters;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;

import java.util.concurrent.ConcurrentHashMap;

public class LoadTestOAuth2RequestFilter extends OAuth2RequestFilter {
    private final ConcurrentHashMap<AuthEntries.BaseAuthEntry, AuthEntryTypeConfig.Enum> typeCache = new ConcurrentHashMap<>();

    @Override
    protected AuthEntryTypeConfig.Enum getAuthEntryType(AuthEntries.BaseAuthEntry authEntry) {
        // Once cached, this type is returned even if the entry later reports another one.
        return typeCache.computeIfAbsent(authEntry, AuthEntries.BaseAuthEntry::getType);
    }

}
