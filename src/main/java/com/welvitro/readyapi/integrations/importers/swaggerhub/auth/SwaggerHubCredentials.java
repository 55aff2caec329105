/*
 * Holds one SwaggerHub account's URL, name and API key, and works out from the URL whether the
 * account is on-premise. getType and getUrlHolder both pass the current url to
 * SwaggerHubServiceUtils.isOnPremise on every call, so a later setUrl changes what they report.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.auth;

import com.eviware.soapui.impl.support.HttpUtils;
import com.welvitro.readyapi.integrations.common.credentials.HasCredentialsName;
import com.welvitro.readyapi.integrations.common.credentials.HasCredentialsType;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerHubServiceUtils;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerHubURLHolder;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerHubURLHolderAdapter;

public class SwaggerHubCredentials
		implements HasCredentialsName,
		HasCredentialsType<SwaggerHubCredentialType> {
	
	private String url;
	private String name;
	private String apiKey;
	
	/**
	 * Uses the public SwaggerHub API address as the URL when none is given.
	 */
	public SwaggerHubCredentials(final String name, final String apiKey) {
		this("https://api.swaggerhub.com/", name, apiKey);
	}
	
	public SwaggerHubCredentials(final String url, final String name, final String apiKey) {
		this.url = url;
		this.name = name;
		this.apiKey = apiKey;
	}
	
	@Override
	public SwaggerHubCredentialType getType() {
		// Evaluated on each call rather than stored, so the type follows the current url.
		return SwaggerHubServiceUtils.isOnPremise(url)
				? SwaggerHubCredentialType.SWAGGER_HUB_ON_PREMISE
				: SwaggerHubCredentialType.SWAGGER_HUB;
	}
	
	public String getUrl() {
		return url;
	}
	
	public SwaggerHubURLHolder getUrlHolder() {
		// The adapter receives url and the on-premise flag once, at creation, but the overridden
		// host getter reads the outer field each time.
		return new SwaggerHubURLHolderAdapter(url, SwaggerHubServiceUtils.isOnPremise(url)) {
			@Override
			public String getSwaggerHubHost() {
				// Refers to the enclosing instance's field, so a setUrl made after the holder was
				// built changes the host it returns.
				return HttpUtils.extractHost(SwaggerHubCredentials.this.url);
			}
		};
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	public String getAPIKey() {
		return apiKey;
	}
	
	public void setUrl(final String url) {
		this.url = url;
	}
	
	public void setName(final String name) {
		this.name = name;
	}
	
	public void setApiKey(final String apiKey) {
		this.apiKey = apiKey;
	}
}
