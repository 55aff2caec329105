/*
 * Lists the authorization schemes a virtual service can require. Each one pairs a display name
 * with the request header to check, the prefix that header's value must start with, and the
 * challenge text to return when a request is rejected.
 */
package com.eviware.soapui.ready.virt.headervalidator;

import com.welvitro.ready.core.ReadyApiCoreModule;

public enum HeaderValidatorType {
    /**
     * NONE carries only nulls, so it defines no header, prefix or challenge.
     */
    NONE("None", null, null, null),
    /**
     * The realm and nonce values embed the product name constant from the core module.
     */
    BASIC("Basic", "Authorization", "Basic", "Basic realm=\"" + ReadyApiCoreModule.READY_API_NAME + "\""),
    DIGEST("Digest", "Authorization", "Digest", "Digest qop=\"auth\",algorithm=MD5-sess,nonce=\"" + ReadyApiCoreModule.READY_API_NAME + "\",charset=utf-8,realm=\"Digest\""),
    NTLM("NTLM", "Authorization", "NTLM", "NTLM"),
    SPNEGO_KERBEROS("SPNEGO/Kerberos", "Authorization", "Negotiate", "Negotiate"),
    OAUTH("OAuth 2.0", "Authorization", "Bearer", "Basic realm=\"" + ReadyApiCoreModule.READY_API_NAME + "\""),
    /**
     * CUSTOM leaves the header and prefix empty and uses the Basic realm challenge.
     */
    CUSTOM("Custom", "", "", "Basic realm=\"" + ReadyApiCoreModule.READY_API_NAME + "\"");

    private final String displayName;
    private final String header;
    private final String startWith;
    private final String authenticationChallenge;

    HeaderValidatorType(String displayName, String header, String startWith, String authenticationChallenge) {
        this.displayName = displayName;
        this.header = header;
        this.startWith = startWith;
        this.authenticationChallenge = authenticationChallenge;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getHeader() {
        return header;
    }

    public String getStartWith() {
        return startWith;
    }

    public String getAuthenticationChallenge() {
        return authenticationChallenge;
    }

}
