package com.eviware.soapui.impl.rest.actions.oauth;

import com.eviware.soapui.config.AccessTokenPositionConfig;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.apache.oltu.oauth2.client.request.OAuthBearerClientRequest;
import org.apache.oltu.oauth2.client.request.OAuthClientRequest;
import org.apache.oltu.oauth2.common.exception.OAuthSystemException;

/**
 * What the Oltu-based facades share: putting a bearer token into an outgoing HTTP request, in the
 * header, the query or the form body.
 */
public abstract class OltuOAuth2CommonClientFacade {

    /**
     * HEADER (and an unset position) adds "Authorization: Bearer ...". QUERY appends access_token
     * to the request URI's query. BODY appends access_token to a form body; a request that can
     * carry no body gets the token in its query instead.
     */
    protected void applyAccessToken(AccessTokenPositionConfig.Enum accessTokenPosition, HttpRequestBase request,
                                    OAuthBearerClientRequest oAuthClientRequest) {
        try {
            if (accessTokenPosition == AccessTokenPositionConfig.QUERY) {
                appendToQuery(request, oAuthClientRequest.buildQueryMessage());
            } else if (accessTokenPosition == AccessTokenPositionConfig.BODY) {
                if (request instanceof HttpEntityEnclosingRequestBase enclosingRequest) {
                    appendToBody(enclosingRequest, oAuthClientRequest.buildBodyMessage().getBody());
                } else {
                    appendToQuery(request, oAuthClientRequest.buildQueryMessage());
                }
            } else {
                OAuthClientRequest headerMessage = oAuthClientRequest.buildHeaderMessage();
                for (Map.Entry<String, String> header : headerMessage.getHeaders().entrySet()) {
                    request.removeHeaders(header.getKey());
                    request.addHeader(header.getKey(), header.getValue());
                }
            }
        } catch (OAuthSystemException | IOException e) {
            throw new OAuth2ProcessingException(e);
        }
    }

    private void appendToQuery(HttpRequestBase request, OAuthClientRequest queryMessage) {
        // The bearer request was built on the path only, so its query part is what is added.
        String locationUri = queryMessage.getLocationUri();
        int queryStart = locationUri.indexOf('?');
        if (queryStart < 0) {
            return;
        }
        String tokenQuery = locationUri.substring(queryStart + 1);
        URI uri = request.getURI();
        String query = uri.getRawQuery();
        String newQuery = query == null || query.isEmpty() ? tokenQuery : query + "&" + tokenQuery;
        String uriString = uri.toString();
        int fragmentStart = uriString.indexOf('#');
        String fragment = fragmentStart < 0 ? "" : uriString.substring(fragmentStart);
        String base = fragmentStart < 0 ? uriString : uriString.substring(0, fragmentStart);
        int oldQueryStart = base.indexOf('?');
        if (oldQueryStart >= 0) {
            base = base.substring(0, oldQueryStart);
        }
        request.setURI(URI.create(base + "?" + newQuery + fragment));
    }

    private void appendToBody(HttpEntityEnclosingRequestBase request, String tokenBody) throws IOException {
        HttpEntity entity = request.getEntity();
        String content = "";
        if (entity != null && entity.isRepeatable()) {
            content = EntityUtils.toString(entity, StandardCharsets.UTF_8);
        }
        String newContent = content.isEmpty() ? tokenBody : content + "&" + tokenBody;
        request.setEntity(new StringEntity(newContent, ContentType.APPLICATION_FORM_URLENCODED));
    }
}
