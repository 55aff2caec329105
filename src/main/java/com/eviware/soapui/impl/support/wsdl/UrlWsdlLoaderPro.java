package com.eviware.soapui.impl.support.wsdl;

import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ThreadPools;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Loads a document (a project file, a definition) from a URL or a local file path. The whole
 * document is read before load returns, so the stream's available() is its size. With the worker
 * on (the default) the reading runs on a pool thread while the caller waits under an hourglass
 * cursor; with it off it runs on the calling thread.
 */
public class UrlWsdlLoaderPro
{
	private final String url;
	private boolean useWorker = true;

	public UrlWsdlLoaderPro( String url )
	{
		this.url = url;
	}

	public String getUrl()
	{
		return url;
	}

	public boolean isUseWorker()
	{
		return useWorker;
	}

	public void setUseWorker( boolean useWorker )
	{
		this.useWorker = useWorker;
	}

	/**
	 * The document's bytes as a stream, read in full.
	 */
	public InputStream load() throws IOException
	{
		if( !useWorker )
		{
			return new ByteArrayInputStream( readAll() );
		}

		UISupport.setHourglassCursor();
		try
		{
			Future<byte[]> reading = ThreadPools.getThreadPool().submit( this::readAll );
			return new ByteArrayInputStream( reading.get() );
		}
		catch( InterruptedException e )
		{
			Thread.currentThread().interrupt();
			throw new IOException( "Loading of [" + url + "] was interrupted", e );
		}
		catch( ExecutionException e )
		{
			if( e.getCause() instanceof IOException ioException )
			{
				throw ioException;
			}
			throw new IOException( "Failed to load [" + url + "]", e.getCause() );
		}
		finally
		{
			UISupport.resetCursor();
		}
	}

	private byte[] readAll() throws IOException
	{
		File file = new File( url );
		if( file.isFile() )
		{
			return Files.readAllBytes( file.toPath() );
		}
		try( InputStream in = new URL( url ).openStream() )
		{
			return in.readAllBytes();
		}
	}
}
