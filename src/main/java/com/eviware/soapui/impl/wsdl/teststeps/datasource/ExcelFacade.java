/*
 * Opens, creates and writes Apache POI workbooks. It loads a whole file through WorkbookFactory,
 * opens a streaming .xlsx reader tuned by the two static sizes, creates an empty workbook of the
 * format a file name implies, and writes a workbook, converting between .xls and .xlsx when
 * needed. Conversion copies sheets cell by cell through copyWorkbook and copyCell. Input streams
 * are closed before each method returns, but the returned workbooks are left for the caller to
 * close.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.github.pjfanning.xlsx.StreamingReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelFacade
{
	/**
	 * Number of rows the streaming reader keeps in memory, and its read buffer in bytes (0x20000
	 * is 131,072). Both are public and mutable and are read each time a streaming workbook is
	 * opened.
	 */
	public static int ROW_CACHE_SIZE = 100;

	public static int BUFFER_SIZE = 0x20000;

	// don't get autoclosed.
	public static Workbook readWorkbookFrom( File from ) throws IOException
	{
		try( FileInputStream tempIS = new FileInputStream( from ) )
		{
			return WorkbookFactory.create( tempIS );
		}
	}

	// don't get autoclosed.
	public static Workbook getStreamingReader( File source, int lastSheet ) throws IOException
	{
		try( FileInputStream tempIS = new FileInputStream( source ) )
		{
			Workbook workbook = openStreamingWorkbook( tempIS );
			// The sheet is looked up while the file stream is still open; the returned sheet is
			// discarded.
			workbook.getSheetAt( lastSheet );
			return workbook;
		}
	}

	// don't get autoclosed.
	public static Workbook getStreamingReader( File source, String worksheet ) throws IOException
	{
		try( FileInputStream tempIS = new FileInputStream( source ) )
		{
			Workbook workbook = openStreamingWorkbook( tempIS );
			workbook.getSheet( worksheet );
			return workbook;
		}
	}

	private static Workbook openStreamingWorkbook( FileInputStream tempIS )
	{
		return StreamingReader.builder().rowCacheSize( ROW_CACHE_SIZE ).bufferSize( BUFFER_SIZE ).open( tempIS );
	}

	/**
	 * The check ignores case: "data.XLS" gives a binary HSSF workbook, and any other name, such as
	 * "data.xlsx" or "data.csv", gives XSSF.
	 */
	public static Workbook makeEmptyWorkbookFor( String template )
	{
		return template.toLowerCase().endsWith( ".xls" ) ? new HSSFWorkbook()
				: new XSSFWorkbook();
	}

	// don't get autoclosed.
	public static void writeWorkbookToFile( Workbook book, File target ) throws IOException
	{
		// Takes the lowercased text after the last dot. A name without a dot yields the whole
		// name, which matches neither branch, so the book is written unchanged.
		String extension = target.getName().substring( target.getName().lastIndexOf( '.' ) + 1 ).toLowerCase();
		Workbook toWrite = book;
		if( extension.equals( "xlsx" ) && toWrite instanceof HSSFWorkbook )
		{
			toWrite = new XSSFWorkbook();
			copyWorkbook( book, toWrite );
		}
		else if( extension.equals( "xls" ) && toWrite instanceof XSSFWorkbook )
		{
			toWrite = new HSSFWorkbook();
			copyWorkbook( book, toWrite );
		}
		try( FileOutputStream fos = new FileOutputStream( target ) )
		{
			toWrite.write( fos );
		}
	}

	/**
	 * Copies values only, never styles or formulas, and renumbers densely: a sheet with rows 0 and
	 * 5 becomes rows 0 and 1, and skipped cells close up the same way.
	 */
	private static void copyWorkbook( Workbook template, Workbook like )
	{
		for( int sheetNum = 0; sheetNum < template.getNumberOfSheets(); ++sheetNum )
		{
			Sheet origin = template.getSheetAt( sheetNum );
			Sheet newSheet = like.createSheet( origin.getSheetName() );
			int currRow = 0;
			for( Row row : origin )
			{
				Row newRow = newSheet.createRow( currRow );
				int currCol = 0;
				for( Cell cell : row )
				{
					Cell newCell = newRow.createCell( currCol );
					copyCell( cell, newCell );
					++currCol;
				}
				++currRow;
			}
		}

	}

	private static void copyCell( Cell cell, Cell newCell )
	{
		switch( cell.getCellType() )
		{
		case NUMERIC:
			newCell.setCellValue( cell.getNumericCellValue() );
			break;
		case STRING:
			newCell.setCellValue( cell.getStringCellValue() );
			break;
		case BOOLEAN:
			newCell.setCellValue( cell.getBooleanCellValue() );
			break;
		// Any other type, such as a formula or blank cell, is tried as a date, then as a rich
		// string, then as plain text; each step runs only if the one before it throws.
		default:
			try
			{
				newCell.setCellValue( cell.getDateCellValue() );
			}
			catch( Exception e )
			{
				try
				{
					newCell.setCellValue( cell.getRichStringCellValue() );
				}
				catch( Exception e1 )
				{
					newCell.setCellValue( cell.getStringCellValue() );
				}
			}
			break;
		}
	}
}
