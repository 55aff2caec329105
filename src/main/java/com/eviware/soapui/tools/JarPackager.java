package com.eviware.soapui.tools;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * File copying and packing for building a web application of virtual services: copies files and
 * folders into the application's folder and packs the folder into an archive.
 */
public class JarPackager
{
	private static final Logger log = LoggerFactory.getLogger( JarPackager.class );

	private JarPackager()
	{
	}

	/**
	 * Copies the files of the folder (and of its subfolders, into subfolders of the same name) into
	 * the target folder, replacing files of the same name. With a filter only the files and folders
	 * it accepts are copied. A missing source folder copies nothing; a file that can not be copied
	 * is logged and the others are still copied.
	 */
	public static void copyAllFromTo( File from, File to, FileFilter filter )
	{
		File[] files = from.listFiles();
		if( files == null )
		{
			log.warn( "Nothing to copy from [{}]", from.getAbsolutePath() );
			return;
		}
		if( !to.exists() && !to.mkdirs() )
		{
			log.error( "Could not create [{}]", to.getAbsolutePath() );
			return;
		}
		for( File file : files )
		{
			if( filter != null && !filter.accept( file ) )
			{
				continue;
			}
			File target = new File( to, file.getName() );
			if( file.isDirectory() )
			{
				copyAllFromTo( file, target, filter );
			}
			else
			{
				try
				{
					Files.copy( file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING );
				}
				catch( IOException e )
				{
					log.error( "Could not copy [" + file.getAbsolutePath() + "]", e );
				}
			}
		}
	}

	/**
	 * Copies the file into the folder under its own name and returns the copy.
	 */
	public static File copyFileToDir( String file, File dir ) throws IOException
	{
		File source = new File( file );
		if( !dir.exists() && !dir.mkdirs() )
		{
			throw new IOException( "Could not create " + dir.getAbsolutePath() );
		}
		File target = new File( dir, source.getName() );
		Files.copy( source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING );
		return target;
	}

	/**
	 * Packs the content of the folder into the archive (a .war or .jar), with paths relative to the
	 * folder and '/' as separator.
	 */
	public static void createArchive( File folder, File archive ) throws IOException
	{
		Path root = folder.toPath();
		List<Path> files;
		try( Stream<Path> walk = Files.walk( root ) )
		{
			files = walk.filter( Files::isRegularFile ).sorted().toList();
		}
		File parent = archive.getAbsoluteFile().getParentFile();
		if( parent != null && !parent.exists() && !parent.mkdirs() )
		{
			throw new IOException( "Could not create " + parent.getAbsolutePath() );
		}
		try( OutputStream out = Files.newOutputStream( archive.toPath() ); ZipOutputStream zip = new ZipOutputStream( out ) )
		{
			for( Path file : files )
			{
				zip.putNextEntry( new ZipEntry( root.relativize( file ).toString().replace( File.separatorChar, '/' ) ) );
				Files.copy( file, zip );
				zip.closeEntry();
			}
		}
	}
}
