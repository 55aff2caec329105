/*
 * Immutable settings for one browser OAuth login, in which authorizeUri and tokenUri are paths
 * appended to endpoint.
 */
package com.welvitro.ready.core.model;

import java.util.Optional;

public record BrowserLoginModel( String endpoint, String clientId, Optional<String> state, String authorizeUri,
		String tokenUri, String scope, String audience, String redirectUri, String screenHint )
{
}
