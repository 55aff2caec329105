package com.eviware.soapui.impl.wsdl.support.wsdl;

import io.swagger.v3.parser.core.models.AuthorizationValue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Loads definition documents that need an authorization: the value is sent as a header, or
 * added as a query parameter, as the authorization value's type says ("header" or "query").
 */
public class OpenAPI3UrlClientLoader extends UrlClientLoader
{
	private final AuthorizationValue authorization;

	public OpenAPI3UrlClientLoader( String url, AuthorizationValue authorization )
	{
		super( url );
		this.authorization = authorization;
	}

	public AuthorizationValue getAuthorization()
	{
		return authorization;
	}

	@Override
	public String loadDefinition( String uri ) throws IOException
	{
		File file = new File( uri );
		if( file.isFile() )
		{
			return Files.readString( file.toPath(), StandardCharsets.UTF_8 );
		}
		String target = uri;
		boolean query = "query".equalsIgnoreCase( authorization.getType() );
		if( query )
		{
			target += ( uri.contains( "?" ) ? "&" : "?" ) + URLEncoder.encode( authorization.getKeyName(), StandardCharsets.UTF_8 ) + "="
					+ URLEncoder.encode( authorization.getValue(), StandardCharsets.UTF_8 );
		}
		URLConnection connection = URI.create( target ).toURL().openConnection();
		if( !query )
		{
			connection.setRequestProperty( authorization.getKeyName(), authorization.getValue() );
		}
		try( InputStream in = connection.getInputStream() )
		{
			return new String( in.readAllBytes(), StandardCharsets.UTF_8 );
		}
	}
}
