package com.eviware.soapui.plugins.zephyr.cloud.rest.client;

/**
 * The connection settings of Zephyr for Jira Cloud: the API keys, the Jira user the requests act
 * for and the base URL of the Zephyr API.
 */
public class ZFJCloudConfig
{
	private final String accessKey;
	private final String secretKey;
	private final String userName;
	private final String zephyrBaseUrl;

	public ZFJCloudConfig( String accessKey, String secretKey, String userName, String zephyrBaseUrl )
	{
		this.accessKey = accessKey == null ? "" : accessKey.trim();
		this.secretKey = secretKey == null ? "" : secretKey.trim();
		this.userName = userName == null ? "" : userName.trim();
		String url = zephyrBaseUrl == null ? "" : zephyrBaseUrl.trim();
		while( url.endsWith( "/" ) )
			url = url.substring( 0, url.length() - 1 );
		this.zephyrBaseUrl = url;
	}

	public String getAccessKey()
	{
		return accessKey;
	}

	public String getSecretKey()
	{
		return secretKey;
	}

	public String getUserName()
	{
		return userName;
	}

	/**
	 * Without a trailing slash.
	 */
	public String getZephyrBaseUrl()
	{
		return zephyrBaseUrl;
	}
}
