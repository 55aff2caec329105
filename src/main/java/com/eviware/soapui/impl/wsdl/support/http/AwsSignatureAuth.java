/*
 * Signs Apache HttpClient requests with the AWS Signature Version 4 scheme. signRequest fixes one
 * timestamp and hashes the body. It then builds a canonical request from the method, path, sorted
 * query and chosen headers, and hashes that into a string to sign. That string is HMACed with a
 * key derived from the secret, date, region and service. The computed header values and the
 * Authorization header then replace any same-named headers on the request. The timestamp and
 * chosen header list live in fields only during one signRequest call and are cleared in finally
 * blocks, so calls on one instance must not overlap.
 */
package com.eviware.soapui.impl.wsdl.support.http;

import com.eviware.soapui.impl.support.HttpUtils;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.types.StringToStringsMap;

import jakarta.validation.constraints.NotNull;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpRequestBase;

@SuppressWarnings("checkstyle:visibilityModifier")
public class AwsSignatureAuth {
    private static final String HASHING_ALGORITHM = "AWS4-HMAC-SHA256";
    private static final String DEFAULT_CONTENT_TYPE = "application/x-www-form-urlencoded";
    private static final String ENCODING = StandardCharsets.UTF_8.name();
    private static final char[] HEX_CHARS_ARRAY = "0123456789ABCDEF".toCharArray();
    private static final String CONTENT_TYPE_HEADER = "content-type";
    private static final String HOST_HEADER = "host";
    private static final String X_AMZ_CONTENT_SHA256_HEADER = "x-amz-content-sha256";
    private static final String X_AMZ_DATE_HEADER = "x-amz-date";
    private static final String X_AMZ_SECURITY_TOKEN_HEADER = "x-amz-security-token";
    /**
     * Lowercase names. host and x-amz-date are always signed; content-type and
     * x-amz-content-sha256 are signed only when getHeadersToSign finds a value or a body.
     */
    private static final List<String> BASE_HEADERS_TO_SIGN =
            Arrays.asList(CONTENT_TYPE_HEADER, HOST_HEADER, X_AMZ_CONTENT_SHA256_HEADER, X_AMZ_DATE_HEADER);
    private final String accessKey;
    private final String secretAccessKey;
    private final String region;
    private final String serviceName;
    private final String securityToken;
    private final List<String> additionalHeadersToSign;
    private final StringToStringsMap customRequestHeaders;
    /**
     * Set at the start of getAuthHeaders and nulled in its finally block; credential scope, the
     * date header and the signature key read it, so they work only inside that window.
     */
    private AwsDateTime awsDateTime = null;
    /**
     * Sorted header-name list cached for one signing pass, so the canonical request, the
     * SignedHeaders list and the added headers all use the same names; signRequest resets it.
     */
    private List<String> headersToSign = null;

    public AwsSignatureAuth(String accessKey, String secretAccessKey, String region, String serviceName,
            String securityToken, List<String> additionalHeadersToSign, StringToStringsMap customRequestHeaders) {
        this.accessKey = accessKey;
        this.secretAccessKey = secretAccessKey;
        this.region = region;
        this.serviceName = serviceName;
        this.securityToken = securityToken;
        this.additionalHeadersToSign = additionalHeadersToSign;
        // Mutates the caller's list so names this class computes itself are not signed twice;
        // removal uses String.equals, so only these exact lowercase spellings are dropped.
        removeKnownHeaders(additionalHeadersToSign);
        this.customRequestHeaders = customRequestHeaders;
    }

    private void removeKnownHeaders(List<String> additionalHeadersToSign) {
        for (String headerName : BASE_HEADERS_TO_SIGN) {
            additionalHeadersToSign.remove(headerName);
        }
        additionalHeadersToSign.remove(X_AMZ_SECURITY_TOKEN_HEADER);
    }

    private static String convertBytesToHex(byte[] bytes) {
        // Each byte becomes two hex digits from its high and low nibble; e.g. byte -85 masks to
        // 171, giving 'A' (171>>>4=10) and 'B' (171&15=11), lowercased to "ab".
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            hexChars[i * 2] = HEX_CHARS_ARRAY[v >>> 4];
            hexChars[i * 2 + 1] = HEX_CHARS_ARRAY[v & 0x0F];
        }
        return new String(hexChars).toLowerCase();
    }

    private static String calculateSHA256(String data) throws Exception {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        messageDigest.update(data.getBytes(ENCODING));
        // BigInteger drops leading zero bytes, so %064x pads back to the full 64 hex digits;
        // signum 1 keeps a digest whose first bit is set from reading as negative.
        return String.format("%064x", new BigInteger(1, messageDigest.digest()));
    }

    private static byte[] calculateHmacSHA256(String data, byte[] key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data.getBytes(ENCODING));
    }

    /**
     * Chains four HMAC-SHA256 steps, each keyed by the previous result: "AWS4" plus the secret
     * keys the date, then come region, service and the fixed "aws4_request" terminator.
     */
    private static byte[] getSignatureKey(String secretKey, String dateStamp, String regionName, String serviceName)
            throws Exception {
        byte[] signature = ("AWS4" + secretKey).getBytes(ENCODING);
        signature = calculateHmacSHA256(dateStamp, signature);
        signature = calculateHmacSHA256(regionName, signature);
        signature = calculateHmacSHA256(serviceName, signature);
        return calculateHmacSHA256("aws4_request", signature);
    }

    private boolean useSecurityToken() {
        return StringUtils.hasContent(securityToken);
    }

    /**
     * Builds the list once per signing pass. content-type enters only if the request or custom
     * headers hold a non-empty value, and x-amz-content-sha256 only if HttpUtils reports a
     * positive content length. The security token enters only if one was configured, and each
     * additional header only if it has a value. Sorting gives the lexicographic name order the
     * canonical request and SignedHeaders both rely on.
     */
    private List<String> getHeadersToSign(@NotNull HttpRequestBase request) {
        if (headersToSign == null) {
            headersToSign = new ArrayList<>();
            for (String baseHeader : BASE_HEADERS_TO_SIGN) {
                if (CONTENT_TYPE_HEADER.equals(baseHeader)) {
                    if (StringUtils.hasContent(getHeaderValue(request, CONTENT_TYPE_HEADER))) {
                        headersToSign.add(baseHeader);
                    }
                } else if (X_AMZ_CONTENT_SHA256_HEADER.equals(baseHeader)) {
                    if (HttpUtils.getContentLength(request) > 0) {
                        headersToSign.add(baseHeader);
                    }
                } else {
                    headersToSign.add(baseHeader);
                }
            }
            if (useSecurityToken()) {
                headersToSign.add(X_AMZ_SECURITY_TOKEN_HEADER);
            }
            for (String headerName : additionalHeadersToSign) {
                if (StringUtils.hasContent(getHeaderValue(request, headerName))) {
                    headersToSign.add(headerName);
                }
            }
            Collections.sort(headersToSign);
        }
        return headersToSign;
    }

    @SuppressWarnings({"checkstyle:bannedregexp", "checkstyle:magicnumber"})
    String getCanonicalRequest(@NotNull HttpRequestBase request, String bodySHA256) {
        StringBuilder canonicalRequest = new StringBuilder();

        canonicalRequest.append(request.getMethod()).append("\n");
        String rawPath = request.getURI().getRawPath();
        // An empty or missing path is canonicalized as "/".
        if (!StringUtils.hasContent(rawPath)) {
            rawPath = "/";
        }

        // ":" is escaped before the path itself is percent-encoded
        rawPath = rawPath.replaceAll(":", "%3A");

        // Percent-encoding turns the path separators into %2F, so they are turned back to keep
        // segments intact.
        String canonicalUri = HttpUtils.percentEncode(rawPath).replaceAll("%2F", "/");
        canonicalRequest.append(canonicalUri).append("\n");

        String canonicalQueryString = HttpUtils.sortQueryParams(request.getURI().getQuery(), true);
        // With no query only the newline is written, leaving an empty query line.
        if (StringUtils.hasContent(canonicalQueryString)) {
            canonicalRequest.append(canonicalQueryString);
        }
        canonicalRequest.append("\n");

        List<String> headersToSign = getHeadersToSign(request);
        for (int i = 0; i < headersToSign.size(); i++) {
            String headerName = headersToSign.get(i);
            String headerValue = getSignatureHeaderValue(request, headerName, bodySHA256);
            if (i > 0) {
                canonicalRequest.append("\n");
            }
            canonicalRequest.append(headerName).append(":").append(headerValue);
        }
        // Ends the last header line and adds the blank line that closes the header block.
        canonicalRequest.append("\n\n");

        for (int i = 0; i < headersToSign.size(); i++) {
            if (i > 0) {
                canonicalRequest.append(";");
            }
            canonicalRequest.append(headersToSign.get(i));
        }

        canonicalRequest.append("\n");

        canonicalRequest.append(bodySHA256);

        return canonicalRequest.toString();
    }

    private String getCredentialScope() {
        return String.format("%s/%s/%s/aws4_request", awsDateTime.getDate(), region, serviceName);
    }

    /**
     * Returns a string value to be signed.
     * <p>
     * Example:
     * <pre>
     *     AWS4-HMAC-SHA256
     *     20150830T123600Z
     *     20150830/us-east-1/iam/aws4_request
     *     f536975d06c0309214f805bb90ccff089219ecd68b2577efef23edd43b7e1a59
     * </pre>
     */
    private String getDataToSign(@NotNull HttpRequestBase request, String bodySHA256) throws Exception {
        // The last line is the lowercase hex SHA-256 of the canonical request; date-time and scope
        // come from awsDateTime, so this runs only during getAuthHeaders.
        return String.format("%s\n%s\n%s\n%s", HASHING_ALGORITHM, this.awsDateTime.getDateTime(), getCredentialScope(),
                calculateSHA256(getCanonicalRequest(request, bodySHA256)));
    }

    private String getRequestSignature(@NotNull HttpRequestBase request, String bodySHA256) throws Exception {
        // The key depends only on secret, date stamp, region and service, and is rederived for
        // each request from the current date stamp.
        byte[] signatureKey = getSignatureKey(secretAccessKey, awsDateTime.getDate(), region, serviceName);
        byte[] signature = calculateHmacSHA256(getDataToSign(request, bodySHA256), signatureKey);
        return convertBytesToHex(signature);
    }

    @Nullable
    private String getHeaderValue(@NotNull HttpRequestBase request, String headerName) {
        Header header = request.getFirstHeader(headerName);
        return header != null ? header.getValue() : customRequestHeaders.getCaseInsensitive(headerName, null);
    }

    @NotNull
    private String getContentTypeHeaderValue(@NotNull HttpRequestBase request) {
        String contentType = getHeaderValue(request, "Content-Type");
        // Falls back to form encoding when no content type is found.
        return contentType != null ? contentType : DEFAULT_CONTENT_TYPE;
    }

    @Nullable
    private String getSignatureHeaderValue(@NotNull HttpRequestBase request, String headerName, String bodySHA256) {
        // Computed headers get the values this class sets itself, so the signed value matches what
        // is sent; host is the URI host alone, and other names are read from the request or custom
        // headers.
        switch (headerName) {
            case HOST_HEADER:
                return request.getURI().getHost();
            case CONTENT_TYPE_HEADER:
                return getContentTypeHeaderValue(request);
            case X_AMZ_CONTENT_SHA256_HEADER:
                return bodySHA256;
            case X_AMZ_DATE_HEADER:
                return awsDateTime.getDateTime();
            case X_AMZ_SECURITY_TOKEN_HEADER:
                return securityToken;
            default:
                return getHeaderValue(request, headerName);
        }
    }

    private String getAuthHeaderValue(@NotNull HttpRequestBase request, String bodySHA256) throws Exception {
        // Credential repeats the credential scope with the access key in front; SignedHeaders
        // comes from the same cached list used for the canonical request, so both name the same
        // headers.
        return String.format("%s Credential=%s/%s/%s/%s/aws4_request, SignedHeaders=%s, Signature=%s",
                HASHING_ALGORITHM, accessKey, awsDateTime.getDate(), region, serviceName,
                String.join(";", getHeadersToSign(request)), getRequestSignature(request, bodySHA256));
    }

    private Map<String, String> getAuthHeaders(@NotNull HttpRequestBase request) throws Exception {
        // One timestamp for the whole pass keeps x-amz-date, the scope and the signature
        // consistent.
        this.awsDateTime = new AwsDateTime();
        try {
            // The body is hashed once and reused for the x-amz-content-sha256 value and the
            // canonical request's last line.
            String bodySHA256 = calculateSHA256(HttpUtils.getBody(request));
            Map<String, String> authHeaders = new HashMap<>();
            for (String headerName : getHeadersToSign(request)) {
                authHeaders.put(headerName, getSignatureHeaderValue(request, headerName, bodySHA256));
            }
            authHeaders.put("Authorization", getAuthHeaderValue(request, bodySHA256));
            return authHeaders;
        } finally {
            this.awsDateTime = null;
        }
    }

    public void signRequest(@NotNull HttpRequestBase request) throws Exception {
        try {
            Map<String, String> authHeaders = getAuthHeaders(request);
            for (Map.Entry<String, String> authHeader : authHeaders.entrySet()) {
                // Removing first leaves exactly one header per name, replacing any value set
                // before signing.
                request.removeHeaders(authHeader.getKey());
                request.addHeader(authHeader.getKey(), authHeader.getValue());
            }
        } finally {
            // Clearing the cache makes the next call choose headers from that request's own
            // content.
            headersToSign = null;
        }
    }
}
