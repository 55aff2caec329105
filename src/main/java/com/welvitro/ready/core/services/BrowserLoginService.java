/*
 * Runs an OAuth 2 authorization-code login with PKCE through the system browser, then exchanges
 * the returned code, or later a refresh token, at the token endpoint. The settings come from a
 * BrowserLoginModel, and the token and authorize URLs are formed by appending its paths to the
 * endpoint. openBrowser comes first and returns the code verifier, which the caller keeps and
 * later passes to processAuthCode together with the code. Token requests go through Oltu over the
 * HTTP client from HttpClientSupport, and library errors are rethrown as IOException.
 */
package com.welvitro.ready.core.services;

import com.eviware.soapui.impl.rest.actions.oauth.OAuth2AccessTokenResponse;
import com.eviware.soapui.impl.wsdl.support.http.HttpClientSupport;
import com.welvitro.ready.core.model.BrowserLoginModel;
import com.welvitro.ready.util.PlatformUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Optional;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.oltu.oauth2.client.OAuthClient;
import org.apache.oltu.oauth2.client.request.OAuthClientRequest;
import org.apache.oltu.oauth2.common.exception.OAuthProblemException;
import org.apache.oltu.oauth2.common.exception.OAuthSystemException;
import org.apache.oltu.oauth2.common.message.types.GrantType;
import org.apache.oltu.oauth2.httpclient4.HttpClient4;

public class BrowserLoginService
{
	private final String endpoint;
	private final String scope;
	private final String tokenLocationUrl;
	private final String authorizationLocationUrl;

	/**
	 * getRequestBuilder uses this fixed prefix to tell a full callback URL from a bare code, so a
	 * value under any other redirect URI is treated as a bare code.
	 */
	private static final String READYAPI_OAUTH_CALLBACK = "readyapi://oauth/callback";
	private static final String CODE = "code";

	private final String clientId;
	private static final String CODE_CHALLENGE_METHOD = "code_challenge_method";
	private static final String S_256 = "S256";
	private static final String CODE_CHALLENGE = "code_challenge";
	private static final String CODE_VERIFIER = "code_verifier";
	private final Optional<String> state;
	private final String audience;
	private final String redirectUri;
	private final String screenHint;

	public BrowserLoginService( BrowserLoginModel browserLoginModel )
	{
		endpoint = browserLoginModel.endpoint();
		clientId = browserLoginModel.clientId();
		state = browserLoginModel.state();
		scope = browserLoginModel.scope();
		tokenLocationUrl = endpoint + browserLoginModel.tokenUri();
		authorizationLocationUrl = endpoint + browserLoginModel.authorizeUri();
		audience = browserLoginModel.audience();
		redirectUri = browserLoginModel.redirectUri();
		screenHint = browserLoginModel.screenHint();
	}

	public String openBrowser() throws NoSuchAlgorithmException, IOException
	{
		// PKCE: random verifier and its S256 challenge
		String codeVerifier = RandomStringUtils.random( 64, 0, 0, true, true, null, new SecureRandom() );

		// The verifier is 64 ASCII letters and digits. SHA-256 of its bytes gives 32 bytes, and
		// URL-safe Base64 without padding turns those into a 43-character challenge.
		MessageDigest digest = MessageDigest.getInstance( "SHA-256" );
		byte[] hash = digest.digest( codeVerifier.getBytes( StandardCharsets.US_ASCII ) );
		String codeChallenge = Base64.getUrlEncoder().withoutPadding().encodeToString( hash );

		try
		{
			String locationUri = getBrowserLocationUri( codeChallenge );

			// Only the verifier is returned, because the browser delivers the code later and the
			// caller must pair the two for processAuthCode.
			PlatformUtils.openDefaultBrowser( new URI( locationUri ) );

			return codeVerifier;
		}
		catch( IOException | URISyntaxException | OAuthSystemException e )
		{
			throw new IOException( "Could not open browser", e );
		}
	}

	public String getBrowserLocationUri( String codeChallenge ) throws OAuthSystemException
	{
		// The URL carries the client id, the redirect URI, response_type=code, the S256 challenge
		// and the scope as query parameters.
		OAuthClientRequest.AuthenticationRequestBuilder authenticationRequestBuilder = OAuthClientRequest
				.authorizationLocation( authorizationLocationUrl ).setClientId( clientId )
				.setRedirectURI( redirectUri ).setResponseType( CODE ).setParameter( CODE_CHALLENGE_METHOD, S_256 )
				.setParameter( CODE_CHALLENGE, codeChallenge ).setScope( scope );
		// Blank values, such as the factories' empty strings, are skipped, so these parameters are
		// left out instead of being sent empty.
		if( StringUtils.isNotBlank( screenHint ) )
		{
			authenticationRequestBuilder.setParameter( "screen_hint", screenHint );
		}
		if( StringUtils.isNotBlank( audience ) )
		{
			authenticationRequestBuilder.setParameter( "audience", audience );
		}
		state.ifPresent( authenticationRequestBuilder::setState );
		return authenticationRequestBuilder.buildQueryMessage().getLocationUri();
	}

	public String processAuthCode( String code, String codeVerifier ) throws IOException
	{
		try
		{
			OAuthClientRequest.TokenRequestBuilder builder = getRequestBuilder( code, codeVerifier );

			// buildBodyMessage puts the parameters in the request body, and getBody hands back the
			// response body as text without parsing it here.
			OAuth2AccessTokenResponse oAuth2AccessTokenResponse = new OAuthClient(
					new HttpClient4( HttpClientSupport.getHttpClient() ) )
							.accessToken( builder.buildBodyMessage(), OAuth2AccessTokenResponse.class );

			return oAuth2AccessTokenResponse.getBody();
		}
		catch( OAuthSystemException | OAuthProblemException | URISyntaxException e )
		{
			throw new IOException( "Could not obtain access token", e );
		}
	}

	public OAuthClientRequest.TokenRequestBuilder getRequestBuilder( String code, String codeVerifier )
			throws IOException, URISyntaxException
	{
		if( code.startsWith( READYAPI_OAUTH_CALLBACK ) )
		{
			URI uri = new URI( code );
			code = URLEncodedUtils.parse( uri.getQuery(), StandardCharsets.UTF_8 ).stream()
					.filter( pair -> pair.getName().equals( CODE ) ).findFirst()
					.orElseThrow( () -> new IOException( "Could not read code" ) ).getValue();
		}

		return getTokenRequestBuilder( code, codeVerifier );
	}

	private OAuthClientRequest.TokenRequestBuilder getTokenRequestBuilder( String code, String codeVerifier )
	{
		// The verifier must be the one whose challenge went into the authorize URL, and the
		// redirect URI must match the one sent there, or the server rejects the exchange.
		return OAuthClientRequest.tokenLocation( tokenLocationUrl ).setGrantType( GrantType.AUTHORIZATION_CODE )
				.setClientId( clientId ).setRedirectURI( redirectUri ).setParameter( CODE_VERIFIER, codeVerifier )
				.setCode( code );
	}

	/**
	 * Same exchange as processAuthCode but with the refresh_token grant, so only Oltu errors need
	 * rewrapping.
	 */
	public String getAccessTokenFromRefreshToken( String refreshToken ) throws IOException
	{
		try
		{
			OAuthClientRequest.TokenRequestBuilder builder = getTokenRequestBuilderForRefreshToken( refreshToken );

			OAuth2AccessTokenResponse oAuth2AccessTokenResponse = new OAuthClient(
					new HttpClient4( HttpClientSupport.getHttpClient() ) )
							.accessToken( builder.buildBodyMessage(), OAuth2AccessTokenResponse.class );

			return oAuth2AccessTokenResponse.getBody();
		}
		catch( OAuthSystemException | OAuthProblemException e )
		{
			throw new IOException( "Could not obtain access token", e );
		}
	}

	public OAuthClientRequest.TokenRequestBuilder getTokenRequestBuilderForRefreshToken( String refreshToken )
	{
		// The scope is sent again so that the refreshed token asks for the same scope as the login
		// did.
		return OAuthClientRequest.tokenLocation( tokenLocationUrl ).setGrantType( GrantType.REFRESH_TOKEN )
				.setClientId( clientId ).setRedirectURI( redirectUri ).setRefreshToken( refreshToken )
				.setScope( scope );
	}
}
