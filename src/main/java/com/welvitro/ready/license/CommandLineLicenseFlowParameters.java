/*
 * Supplies the command-line licence flow: the base class resolves host and port, while this class
 * names the flow and adds the access key, client credentials and the everyone-access flag to each
 * licence request.
 */
package com.welvitro.ready.license;

import java.util.Map;

/**
 * A command-line run that gets its licence from an on-premise licence server with an access
 * key or client credentials.
 */
public class CommandLineLicenseFlowParameters extends LicenseFlowParameters {

    private final String accessKey;
    private final String clientId;
    private final String clientSecret;
    private final boolean accessForEveryone;

    public CommandLineLicenseFlowParameters(String host, int port, String accessKey, String clientId, String clientSecret,
                                            boolean accessForEveryone) {
        super(host, port);
        this.accessKey = accessKey;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.accessForEveryone = accessForEveryone;
    }

    @Override
    protected String getFlowName() {
        return "onprem-command-line";
    }

    /**
     * Every value is put even when null or blank; getRequestParameters in the base class then
     * drops blank ones, so a run with only an access key sends no client id or secret, while the
     * flag is always sent as "true" or "false".
     */
    @Override
    protected void addRequestParameters(Map<String, String> parameters) {
        parameters.put("accessKey", accessKey);
        parameters.put("clientId", clientId);
        parameters.put("clientSecret", clientSecret);
        parameters.put("accessForEveryone", String.valueOf(accessForEveryone));
    }
}
