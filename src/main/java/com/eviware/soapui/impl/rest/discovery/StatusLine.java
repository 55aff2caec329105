package com.eviware.soapui.impl.rest.discovery;

/**
 * The status line of a recorded HTTP response, e.g. "HTTP/1.1 200 OK".
 */
public final class StatusLine {
    private final String protocolVersion;
    private final int statusCode;
    private final String reasonPhrase;

    private StatusLine(String protocolVersion, int statusCode, String reasonPhrase) {
        this.protocolVersion = protocolVersion;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
    }

    /**
     * Parses "protocol code reason"; the reason may be missing or hold spaces. A line without a
     * numeric code gives status code 0.
     */
    public static StatusLine of(String line) {
        String[] parts = line == null ? new String[0] : line.trim().split("\\s+", 3);
        int code = 0;
        if (parts.length > 1) {
            try {
                code = Integer.parseInt(parts[1]);
            } catch (NumberFormatException e) {
                code = 0;
            }
        }
        return new StatusLine(parts.length > 0 ? parts[0] : "", code, parts.length > 2 ? parts[2] : "");
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    @Override
    public String toString() {
        return (protocolVersion + " " + statusCode + " " + reasonPhrase).trim();
    }
}
