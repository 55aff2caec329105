package com.eviware.soapui.impl.wsdl.support.wsdl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
