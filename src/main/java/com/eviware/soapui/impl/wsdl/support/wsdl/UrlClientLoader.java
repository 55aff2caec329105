package com.eviware.soapui.impl.wsdl.support.wsdl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.impl.client.BasicCredentialsProvider;

/**
 * Loads definition documents, starting from the definition's own URL or file path.
 */
public class UrlClientLoader
{
	private final String baseURI;

	public UrlClientLoader( String url )
	{
		this.baseURI = url;
	}

	/**
	 * The URL or path the loader was created for.
	 */
	public String getBaseURI()
	{
		return baseURI;
	}

	/**
	 * The credentials written into the loader's URL (http://user:password@host/...), for its host
	 * and port in any realm; null when the URL holds none.
	 */
	public CredentialsProvider getCredentialsProvider()
	{
		URI uri;
		try
		{
			uri = new URI( baseURI );
		}
		catch( URISyntaxException e )
		{
			return null;
		}
		String userInfo = uri.getRawUserInfo();
		if( userInfo == null || userInfo.isEmpty() || uri.getHost() == null )
		{
			return null;
		}
		int separator = userInfo.indexOf( ':' );
		String username = URLDecoder.decode( separator < 0 ? userInfo : userInfo.substring( 0, separator ), StandardCharsets.UTF_8 );
		String password = separator < 0 ? "" : URLDecoder.decode( userInfo.substring( separator + 1 ), StandardCharsets.UTF_8 );

		CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
		credentialsProvider.setCredentials( new AuthScope( uri.getHost(), uri.getPort() ),
				new UsernamePasswordCredentials( username, password ) );
		return credentialsProvider;
	}

	/**
	 * The text of the document at uri, a local file path or a URL, read as UTF-8.
	 */
	public String loadDefinition( String uri ) throws IOException
	{
		File file = new File( uri );
		if( file.isFile() )
		{
			return Files.readString( file.toPath(), StandardCharsets.UTF_8 );
		}
		try( InputStream in = new URL( uri ).openStream() )
		{
			return new String( in.readAllBytes(), StandardCharsets.UTF_8 );
		}
	}
}
