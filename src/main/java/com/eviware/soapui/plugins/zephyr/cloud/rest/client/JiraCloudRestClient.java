package com.eviware.soapui.plugins.zephyr.cloud.rest.client;

import com.eviware.soapui.impl.support.HttpUtils;
import com.eviware.soapui.impl.wsdl.support.http.HttpClientSupport;
import com.eviware.soapui.plugins.zephyr.RestClient;
import com.eviware.soapui.support.UISupport;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.apache.http.HttpHeaders;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Talks to the Jira Cloud REST API of one site, signing requests with basic authentication of the
 * user's e-mail and API token.
 */
public class JiraCloudRestClient
{
	private static final Logger log = LoggerFactory.getLogger( JiraCloudRestClient.class );
	private static final String MYSELF_PATH = "/rest/api/2/myself";

	private final String jiraCloudUrl;
	private final String userName;
	private final String apiKey;
	private volatile String testConfigurationStatus;

	public JiraCloudRestClient( String jiraCloudUrl, String userName, String apiKey )
	{
		this.jiraCloudUrl = stripTrailingSlash( jiraCloudUrl );
		this.userName = userName;
		this.apiKey = apiKey;
	}

	private static String stripTrailingSlash( String url )
	{
		String result = url == null ? "" : url.trim();
		while( result.endsWith( "/" ) )
			result = result.substring( 0, result.length() - 1 );
		return result;
	}

	public String getJiraCloudUrl()
	{
		return jiraCloudUrl;
	}

	/**
	 * Adds the authorization and accept headers.
	 */
	public void prepareRequest( HttpRequestBase request )
	{
		String credentials = userName + ":" + apiKey;
		request.setHeader( HttpHeaders.AUTHORIZATION,
				"Basic " + Base64.getEncoder().encodeToString( credentials.getBytes( StandardCharsets.UTF_8 ) ) );
		request.setHeader( HttpHeaders.ACCEPT, "application/json" );
	}

	/**
	 * Asks Jira for the signed-in user. The outcome is kept as the configuration status: "OK", or
	 * what went wrong, which is also shown.
	 */
	public boolean testConfiguration()
	{
		HttpGet get = new HttpGet( jiraCloudUrl + MYSELF_PATH );
		prepareRequest( get );
		try( CloseableHttpResponse response = HttpClientSupport.getHttpClient().execute( get ) )
		{
			int status = response.getStatusLine().getStatusCode();
			EntityUtils.consumeQuietly( response.getEntity() );
			if( HttpUtils.isSuccessStatus( status ) )
			{
				testConfigurationStatus = RestClient.SUCCESS_CONFIGURED_MESSAGE;
			}
			else
			{
				testConfigurationStatus = "Jira Cloud answered with status " + status + " "
						+ response.getStatusLine().getReasonPhrase();
			}
		}
		catch( IOException | IllegalArgumentException e )
		{
			log.error( "Could not reach Jira Cloud at " + jiraCloudUrl, e );
			testConfigurationStatus = "Could not reach Jira Cloud at [" + jiraCloudUrl + "]: " + e.getMessage();
		}

		boolean success = RestClient.SUCCESS_CONFIGURED_MESSAGE.equals( testConfigurationStatus );
		if( !success )
			UISupport.showErrorMessage( testConfigurationStatus );
		return success;
	}

	/**
	 * "OK" after a successful test, the failure after a failed one, null before any test.
	 */
	public String getTestConfigurationStatus()
	{
		return testConfigurationStatus;
	}
}
