package com.eviware.soapui.impl.wsdl.support;

import com.eviware.soapui.config.AttachmentConfig;
import com.eviware.soapui.model.iface.Attachment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

/**
 * A file attached to a request. Its settings are kept in an AttachmentConfig; the content is
 * either cached in the config (and so saved with the project) or read from the file each time.
 */
public class RequestFileAttachment implements Attachment
{
	public static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";

	private final AttachmentConfig config;

	/**
	 * An attachment loaded from a saved config.
	 */
	public RequestFileAttachment( AttachmentConfig config )
	{
		this.config = config;
	}

	/**
	 * A new attachment of the given file. With cache set, the file's bytes are stored in the
	 * config; otherwise the file's path is, and the file is read when the request is sent.
	 */
	public RequestFileAttachment( File file, boolean cache ) throws IOException
	{
		this( AttachmentConfig.Factory.newInstance() );
		Path path = file.toPath();
		config.setId( UUID.randomUUID().toString() );
		config.setName( file.getName() );
		String contentType = Files.probeContentType( path );
		config.setContentType( contentType == null ? DEFAULT_CONTENT_TYPE : contentType );
		config.setSize( Files.size( path ) );
		config.setPart( "" );
		if( cache )
		{
			config.setData( Files.readAllBytes( path ) );
		}
		else
		{
			config.setUrl( file.getAbsolutePath() );
		}
	}

	public AttachmentConfig getConfig()
	{
		return config;
	}

	@Override
	public String getName()
	{
		return config.getName();
	}

	@Override
	public String getContentType()
	{
		return config.getContentType();
	}

	@Override
	public void setContentType( String contentType )
	{
		config.setContentType( contentType );
	}

	@Override
	public long getSize()
	{
		return config.getSize();
	}

	@Override
	public String getPart()
	{
		return config.getPart();
	}

	@Override
	public void setPart( String part )
	{
		config.setPart( part );
	}

	/**
	 * The cached bytes, or the content of the file (a path or a URL) the attachment points at.
	 */
	@Override
	public InputStream getInputStream() throws Exception
	{
		if( isCached() )
		{
			return new ByteArrayInputStream( config.getData() );
		}
		String url = getUrl();
		if( url == null || url.isEmpty() )
		{
			throw new IOException( "Attachment [" + getName() + "] has neither cached content nor a file" );
		}
		File file = new File( url );
		if( file.exists() )
		{
			return Files.newInputStream( file.toPath() );
		}
		return URI.create( url ).toURL().openStream();
	}

	@Override
	public String getUrl()
	{
		return config.getUrl();
	}

	@Override
	public boolean isCached()
	{
		return config.isSetData();
	}

	@Override
	public AttachmentEncoding getEncoding()
	{
		return AttachmentEncoding.NONE;
	}

	@Override
	public String getId()
	{
		return config.getId();
	}

	@Override
	public String toString()
	{
		return getName();
	}
}
