package com.eviware.soapui.impl.wsdl.submit.filters;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.AuthRepository.AuthProfileHolder;
import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.impl.rest.actions.oauth.OltuOAuth2CommonClientFacade;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.support.StringUtils;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.oltu.oauth2.client.request.OAuthBearerClientRequest;

/**
 * Puts the access token of the request's OAuth 2.0 profile into the HTTP method kept in the
 * context as "httpMethod", where the profile says (header, query or body). Requests without a
 * profile, with a profile of another kind or with no token yet are sent as they are.
 */
public class OAuth2RequestFilter extends AbstractRequestFilter {

    private final AccessTokenApplier accessTokenApplier = new AccessTokenApplier();

    @Override
    public void filterAbstractHttpRequest(SubmitContext context, AbstractHttpRequest<?> request) {
        if (!(context.getProperty("httpMethod") instanceof HttpRequestBase httpMethod)) {
            return;
        }
        AuthEntries.OAuth20AuthEntry profile = getOAuth2Profile(request);
        if (profile == null || StringUtils.isNullOrEmpty(profile.getAccessToken())) {
            return;
        }
        // The token may hold property expressions; they are expanded in the submit's context.
        String accessToken = PropertyExpander.expandProperties(context, profile.getAccessToken());
        accessTokenApplier.apply(profile, httpMethod, accessToken);
    }

    /**
     * The request's profile from its project's auth repository, when that is an OAuth 2.0 one.
     */
    private AuthEntries.OAuth20AuthEntry getOAuth2Profile(AbstractHttpRequest<?> request) {
        AuthProfileHolder holder = request.getAuthProfileHolder();
        String profileName = holder == null ? null : holder.getAuthProfile();
        Project project = request.getProject();
        if (StringUtils.isNullOrEmpty(profileName) || project == null) {
            return null;
        }
        AuthRepository authRepository = project.getAuthRepository();
        AuthEntries.BaseAuthEntry authEntry = authRepository == null ? null : authRepository.getEntry(profileName);
        if (authEntry == null || !isOAuth2Type(getAuthEntryType(authEntry))) {
            return null;
        }
        return authEntry instanceof AuthEntries.OAuth20AuthEntry oAuth2Entry ? oAuth2Entry : null;
    }

    private static boolean isOAuth2Type(AuthEntryTypeConfig.Enum type) {
        return type == AuthEntryTypeConfig.O_AUTH_2_0 || type == AuthEntryTypeConfig.O_AUTH_2_0_AZURE;
    }

    /**
     * The kind of the profile; read from the profile on every request.
     */
    protected AuthEntryTypeConfig.Enum getAuthEntryType(AuthEntries.BaseAuthEntry authEntry) {
        return authEntry.getType();
    }

    /**
     * Puts a bearer token where the profile says, as the OAuth 2 client facades do.
     */
    private static final class AccessTokenApplier extends OltuOAuth2CommonClientFacade {
        void apply(AuthEntries.OAuth20AuthEntry profile, HttpRequestBase httpMethod, String accessToken) {
            OAuthBearerClientRequest bearerRequest = new OAuthBearerClientRequest(httpMethod.getURI().getPath())
                    .setAccessToken(accessToken);
            applyAccessToken(profile.getAccessTokenPosition(), httpMethod, bearerRequest);
        }
    }
}
