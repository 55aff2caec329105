package com.eviware.soapui.impl.wsdl.support;

import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.support.StringUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Helpers for the paths the user enters for definitions and resources: file paths, file: URLs
 * and http(s) URLs, and paths relative to the project's resource root.
 */
public class PathUtils
{
	public static final String SLASH_STRING = "/";

	private PathUtils()
	{
	}

	public static boolean isHttpPath( String path )
	{
		if( path == null )
		{
			return false;
		}
		String lower = path.trim().toLowerCase();
		return lower.startsWith( "http://" ) || lower.startsWith( "https://" );
	}

	/**
	 * A file: URL or a plain path; anything with another scheme, such as http, is not.
	 */
	public static boolean isFilePath( String path )
	{
		if( StringUtils.isNullOrEmpty( path ) )
		{
			return false;
		}
		String trimmed = path.trim();
		return trimmed.toLowerCase().startsWith( "file:" ) || !trimmed.contains( "://" );
	}

	/**
	 * Whether the text is an absolute http(s) or file URI.
	 */
	public static boolean isValidUri( String uri )
	{
		if( StringUtils.isNullOrEmpty( uri ) )
		{
			return false;
		}
		try
		{
			URI parsed = new URI( uri.trim() );
			String scheme = parsed.getScheme();
			return scheme != null && ( isHttpPath( uri ) && parsed.getHost() != null || "file".equalsIgnoreCase( scheme ) );
		}
		catch( URISyntaxException e )
		{
			return false;
		}
	}

	/**
	 * A plain file path as a file: URL; the path is not escaped. URLs are returned as given.
	 */
	public static String ensureFilePathIsUrl( String path )
	{
		if( !isFilePath( path ) || path.trim().toLowerCase().startsWith( "file:" ) )
		{
			return path;
		}
		String absolute = new File( path.trim() ).getAbsolutePath().replace( '\\', '/' );
		return "file:" + ( absolute.startsWith( SLASH_STRING ) ? "" : SLASH_STRING ) + absolute;
	}

	/**
	 * Expands property expansions in path; a relative file path is then resolved against the
	 * resource root of the model item's project.
	 */
	public static String expandPath( String path, AbstractWsdlModelItem<?> modelItem )
	{
		if( StringUtils.isNullOrEmpty( path ) )
		{
			return path;
		}
		String expanded = PropertyExpander.expandProperties( modelItem, path );
		if( !isFilePath( expanded ) || expanded.toLowerCase().startsWith( "file:" ) || new File( expanded ).isAbsolute() )
		{
			return expanded;
		}
		String root = getExpandedResourceRoot( modelItem );
		return StringUtils.isNullOrEmpty( root ) ? expanded : new File( root, expanded ).getAbsolutePath();
	}

	/**
	 * The project's resource root with its expansions expanded; the folder of the project file
	 * when no root is set. Empty when the project has no file yet.
	 */
	public static String getExpandedResourceRoot( ModelItem modelItem )
	{
		WsdlProject project = ( WsdlProject )ModelSupport.getModelItemProject( modelItem );
		if( project == null )
		{
			return "";
		}
		String root = project.getResourceRoot();
		if( StringUtils.hasContent( root ) )
		{
			return PropertyExpander.expandProperties( project, root );
		}
		String projectPath = project.getPath();
		if( StringUtils.isNullOrEmpty( projectPath ) || isHttpPath( projectPath ) )
		{
			return "";
		}
		File parent = new File( projectPath ).getAbsoluteFile().getParentFile();
		return parent == null ? "" : parent.getAbsolutePath();
	}

	/**
	 * Whether the file exists, or the URL answers without an error status. A non-empty apiKey is
	 * sent as the Authorization header.
	 */
	public static boolean targetPathExists( String path, String apiKey )
	{
		if( StringUtils.isNullOrEmpty( path ) )
		{
			return false;
		}
		try
		{
			if( isFilePath( path ) )
			{
				String trimmed = path.trim();
				File file = trimmed.toLowerCase().startsWith( "file:" ) ? new File( new URL( trimmed ).getPath() )
						: new File( trimmed );
				return file.exists();
			}
			URLConnection connection = new URL( path.trim() ).openConnection();
			if( StringUtils.hasContent( apiKey ) )
			{
				connection.setRequestProperty( "Authorization", apiKey );
			}
			if( connection instanceof HttpURLConnection http )
			{
				try
				{
					return http.getResponseCode() < 400;
				}
				finally
				{
					http.disconnect();
				}
			}
			connection.getInputStream().close();
			return true;
		}
		catch( IOException e )
		{
			return false;
		}
	}

	/**
	 * A resource or channel path in one form: forward slashes only, no repeated slashes, a
	 * leading slash and no trailing one. "users//{id}/" becomes "/users/{id}".
	 */
	public static String normalizePathExtended( String path )
	{
		String result = fixForwardSlashesInPath( SLASH_STRING + path.trim().replace( '\\', '/' ) );
		if( result.length() > 1 && result.endsWith( SLASH_STRING ) )
		{
			result = result.substring( 0, result.length() - 1 );
		}
		return result;
	}

	/**
	 * Collapses runs of slashes into one.
	 */
	public static String fixForwardSlashesInPath( String path )
	{
		return path.replaceAll( "/{2,}", SLASH_STRING );
	}

	/**
	 * The path with the separators of this system, so two spellings of one file compare equal.
	 */
	public static String denormalizePath( String path )
	{
		return path.replace( '\\', '/' ).replace( '/', File.separatorChar );
	}
}
