/*
 * Signs requests to the Zephyr for Jira Cloud API and checks a connection with them. Builder
 * collects the raw settings, and build wraps them in a ZFJCloudConfig that the client keeps for
 * its lifetime. prepareRequest sets the headers, and createToken builds the token from
 * queryStringHash. queryStringHash puts the method, the base-relative path and the sorted query
 * into one form before hashing them. A request must be signed after its method and final URI are
 * set, because the token is bound to them. testConfiguration signs a GET to the server info path,
 * sends it and stores the outcome for getTestConfigurationStatus.
 */
package com.eviware.soapui.plugins.zephyr.cloud.rest.client;

import com.eviware.soapui.impl.support.HttpUtils;
import com.eviware.soapui.impl.wsdl.support.http.HttpClientSupport;
import com.eviware.soapui.plugins.zephyr.RestClient;
import com.eviware.soapui.support.UISupport;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Talks to the Zephyr for Jira Cloud API. Each request carries a JSON web token signed with the
 * secret key (HMAC-SHA256) whose "qsh" claim is the hash of the request's method, path and sorted
 * query, together with the access key header.
 */
public class ZFJCloudClient
{
	private static final Logger log = LoggerFactory.getLogger( ZFJCloudClient.class );
	private static final String ACCESS_KEY_HEADER = "zapiAccessKey";
	private static final String SERVER_INFO_PATH = "/public/rest/api/1.0/serverinfo";
	private static final long TOKEN_LIFETIME_SECONDS = 3600;

	private final ZFJCloudConfig config;
	/**
	 * Volatile, so a status written by the thread that ran testConfiguration is seen by
	 * getTestConfigurationStatus on any other thread.
	 */
	private volatile String testConfigurationStatus;

	private ZFJCloudClient( ZFJCloudConfig config )
	{
		this.config = config;
	}

	public static Builder restBuilder( String accessKey, String secretKey, String userName, String zephyrBaseUrl )
	{
		return new Builder( accessKey, secretKey, userName, zephyrBaseUrl );
	}

	public ZFJCloudConfig getZFJCloudConfig()
	{
		return config;
	}

	/**
	 * Signs the request for its current method and URI.
	 */
	public void prepareRequest( HttpRequestBase request )
	{
		// Both headers are set rather than added, so signing the same request again replaces the
		// old token instead of sending two.
		request.setHeader( "Authorization", "JWT " + createToken( request.getMethod(), request.getURI() ) );
		request.setHeader( ACCESS_KEY_HEADER, config.getAccessKey() );
	}

	String createToken( String method, URI uri )
	{
		// Times are whole seconds since the epoch, as the JWT iat and exp claims use them, and exp
		// is iat plus 3600: for example, iat 1000 gives exp 4600.
		long now = System.currentTimeMillis() / 1000;
		JSONObject header = new JSONObject();
		header.put( "alg", "HS256" );
		header.put( "typ", "JWT" );

		JSONObject claims = new JSONObject();
		claims.put( "sub", config.getUserName() );
		claims.put( "iss", config.getAccessKey() );
		claims.put( "qsh", queryStringHash( method, uri ) );
		claims.put( "iat", now );
		claims.put( "exp", now + TOKEN_LIFETIME_SECONDS );

		Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
		String signingInput = encoder.encodeToString( header.toString().getBytes( StandardCharsets.UTF_8 ) ) + "."
				+ encoder.encodeToString( claims.toString().getBytes( StandardCharsets.UTF_8 ) );
		try
		{
			Mac mac = Mac.getInstance( "HmacSHA256" );
			// An empty secret key, which the config makes from a null or blank setting, makes
			// SecretKeySpec throw IllegalArgumentException. It is caught below with the other
			// signing failures and rethrown unchecked, and testConfiguration turns it into a
			// status message.
			mac.init( new SecretKeySpec( config.getSecretKey().getBytes( StandardCharsets.UTF_8 ), "HmacSHA256" ) );
			return signingInput + "." + encoder.encodeToString( mac.doFinal( signingInput.getBytes( StandardCharsets.UTF_8 ) ) );
		}
		catch( NoSuchAlgorithmException | InvalidKeyException | IllegalArgumentException e )
		{
			throw new IllegalStateException( "Could not sign the Zephyr request: " + e.getMessage(), e );
		}
	}

	/**
	 * SHA-256 (hex) of "METHOD&path&query": the path relative to the base URL, the query
	 * parameters sorted and percent-encoded.
	 */
	String queryStringHash( String method, URI uri )
	{
		String path = uri.getRawPath() == null ? "" : uri.getRawPath();
		String basePath = URI.create( config.getZephyrBaseUrl() ).getRawPath();
		if( basePath != null && !basePath.isEmpty() && path.startsWith( basePath ) )
			path = path.substring( basePath.length() );
		if( path.isEmpty() )
			path = "/";

		List<String> parameters = new ArrayList<>();
		if( uri.getRawQuery() != null )
		{
			for( String pair : uri.getRawQuery().split( "&" ) )
			{
				if( pair.isEmpty() )
					continue;
				int eq = pair.indexOf( '=' );
				// Each name and value is decoded and then encoded again with encode, so a space
				// written as %20 or + in the request ends up in one form. A pair without = gets an
				// empty value, so flag becomes flag=.
				String name = URLDecoder.decode( eq < 0 ? pair : pair.substring( 0, eq ), StandardCharsets.UTF_8 );
				String value = eq < 0 ? "" : URLDecoder.decode( pair.substring( eq + 1 ), StandardCharsets.UTF_8 );
				parameters.add( encode( name ) + "=" + encode( value ) );
			}
		}
		// Natural String order of the whole name=value strings, so duplicate names are kept and
		// fall into value order. Example: versionId=1&projectId=2 becomes projectId=2&versionId=1.
		parameters.sort( null );

		String canonical = method.toUpperCase() + "&" + path + "&" + String.join( "&", parameters );
		try
		{
			MessageDigest digest = MessageDigest.getInstance( "SHA-256" );
			return HexFormat.of().formatHex( digest.digest( canonical.getBytes( StandardCharsets.UTF_8 ) ) );
		}
		catch( NoSuchAlgorithmException e )
		{
			throw new IllegalStateException( e );
		}
	}

	private static String encode( String text )
	{
		// URLEncoder does form encoding, and these replacements turn it into RFC 3986
		// percent-encoding: a b*~ comes out as a+b*%7E and is changed to a%20b%2A~. A literal + in
		// the text is already %2B, so the first replace only touches spaces.
		return URLEncoder.encode( text, StandardCharsets.UTF_8 ).replace( "+", "%20" ).replace( "*", "%2A" )
				.replace( "%7E", "~" );
	}

	/**
	 * Asks the Zephyr API for its server information with a signed request. The outcome is kept as
	 * the configuration status: "OK", or what went wrong, which is also shown.
	 */
	public boolean testConfiguration()
	{
		try
		{
			HttpGet get = new HttpGet( config.getZephyrBaseUrl() + SERVER_INFO_PATH );
			prepareRequest( get );
			try( CloseableHttpResponse response = HttpClientSupport.getHttpClient().execute( get ) )
			{
				int status = response.getStatusLine().getStatusCode();
				// The body is not needed; consuming it frees the connection for reuse by the
				// shared client, and any read error is ignored.
				EntityUtils.consumeQuietly( response.getEntity() );
				testConfigurationStatus = HttpUtils.isSuccessStatus( status ) ? RestClient.SUCCESS_CONFIGURED_MESSAGE
						: "Zephyr answered with status " + status + " " + response.getStatusLine().getReasonPhrase();
			}
		}
		catch( IOException | IllegalArgumentException | IllegalStateException e )
		{
			// IllegalArgumentException covers a malformed base URL rejected by HttpGet or
			// URI.create, and IllegalStateException a signing failure from createToken. Both
			// become a status instead of propagating.
			log.error( "Could not reach Zephyr at " + config.getZephyrBaseUrl(), e );
			testConfigurationStatus = "Could not reach Zephyr at [" + config.getZephyrBaseUrl() + "]: " + e.getMessage();
		}

		// Success is read back from the stored status, so the HTTP branch and the catch both feed
		// this one comparison.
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

	/**
	 * Collects the connection settings of a client.
	 */
	public static class Builder
	{
		private final String accessKey;
		private final String secretKey;
		private final String userName;
		private final String zephyrBaseUrl;

		private Builder( String accessKey, String secretKey, String userName, String zephyrBaseUrl )
		{
			this.accessKey = accessKey;
			this.secretKey = secretKey;
			this.userName = userName;
			this.zephyrBaseUrl = zephyrBaseUrl;
		}

		public ZFJCloudClient build()
		{
			// Each build makes a new config, which trims the settings and drops trailing slashes
			// from the base URL, so two clients never share a config.
			return new ZFJCloudClient( new ZFJCloudConfig( accessKey, secretKey, userName, zephyrBaseUrl ) );
		}
	}
}
