/*
 * Turns a CompressedStringConfig into plain text and back. getString decodes base64 and gunzips
 * the value when its compression is "gzip", and otherwise returns the stored value. setString
 * stores the text uncompressed and drops any compression mark, so a later getString reads it as
 * is.
 */
package com.eviware.soapui.impl.wsdl.support;

import com.eviware.soapui.config.CompressedStringConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

/**
 * Reads and writes the text of a CompressedStringConfig. Text stored with compression "gzip" is
 * base64 of the gzipped UTF-8 bytes; text is written uncompressed.
 */
public class CompressedStringSupport
{
	public static final String GZIP = "gzip";

	private CompressedStringSupport()
	{
	}

	public static String getString( CompressedStringConfig config )
	{
		if( config == null )
		{
			return null;
		}
		// Any compression other than "gzip", including none, is read as plain text.
		if( !GZIP.equals( config.getCompression() ) )
		{
			return config.getStringValue();
		}
		// The MIME decoder skips line breaks and other characters outside the base64 alphabet in
		// the stored text.
		byte[] compressed = Base64.getMimeDecoder().decode( config.getStringValue() );
		try( GZIPInputStream in = new GZIPInputStream( new ByteArrayInputStream( compressed ) ) )
		{
			return new String( in.readAllBytes(), StandardCharsets.UTF_8 );
		}
		catch( IOException e )
		{
			throw new UncheckedIOException( "Failed to decompress stored content", e );
		}
	}

	public static void setString( CompressedStringConfig config, String value )
	{
		if( config.isSetCompression() )
		{
			config.unsetCompression();
		}
		config.setStringValue( value );
	}
}
