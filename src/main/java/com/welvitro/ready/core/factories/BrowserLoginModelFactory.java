/*
 * Builds preset BrowserLoginModel values for four login flows, which differ in client id, optional
 * state, authorize and token paths, scope, audience and screen hint. The endpoint passed in is
 * only a base that BrowserLoginService joins with these paths.
 */
package com.welvitro.ready.core.factories;

import com.welvitro.ready.core.model.BrowserLoginModel;

import java.util.Optional;

public class BrowserLoginModelFactory
{
	public static final String DEFAULT_REDIRECT_URI = "readyapi://oauth/callback";

	private BrowserLoginModelFactory()
	{
	}

	public static BrowserLoginModel getLicenseBrowserLoginModel( String endpoint )
	{
		// The empty audience and screen hint are left out of the authorize URL, because
		// BrowserLoginService skips blank values.
		return new BrowserLoginModel( endpoint, "readyapi", Optional.empty(), "/oauth2/authorize",
				"/oauth2/token", "openid profile", "", DEFAULT_REDIRECT_URI, "" );
	}

	public static BrowserLoginModel getVirtServerBrowserLoginModel( String endpoint, String clientId,
			Optional<String> state )
	{
		return new BrowserLoginModel( endpoint, clientId, state, "/v1/authorize", "/v1/token",
				"openid offline_access email profile", "", DEFAULT_REDIRECT_URI, "" );
	}

	/**
	 * The redirect URI is taken from the caller here rather than DEFAULT_REDIRECT_URI, so the
	 * callback may arrive on another address.
	 */
	public static BrowserLoginModel getLicenseSaaSBrowserLoginModel( String endpoint, String redirectUri,
			String clientId, String audience )
	{
		return new BrowserLoginModel( endpoint, clientId, Optional.empty(), "/authorize", "/oauth/token",
				"openid email profile offline_access", audience, redirectUri, "" );
	}

	public static BrowserLoginModel getInAppTrialBrowserLoginModel( String endpoint, String redirectUri,
			String clientId, String audience )
	{
		// Same settings as the SaaS model, except that the screen hint is set and is sent as
		// screen_hint.
		return new BrowserLoginModel( endpoint, clientId, Optional.empty(), "/authorize", "/oauth/token",
				"openid email profile offline_access", audience, redirectUri, "signup" );
	}
}
