/*
 * Reads rows for a data source from an Excel workbook, for either a test case run or a mock run,
 * and offers a Swing form to configure it. The settings are the file path, worksheet, start cell
 * and the ignore-empty and evaluate-formulas flags. They live in fields, are read and written by
 * load and save, and are edited either through the form's listeners or through the setters. At run
 * time, prepare and finish release the current reader, load expands the path and start cell and
 * builds a reader, and next pulls one row map at a time from that reader. The start cell is split
 * by getColumn and getRow into zero-based indexes that are handed to the reader.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.impl.wsdl.support.PathPropertyExternalDependency;
import com.eviware.soapui.impl.wsdl.teststeps.SimplePathPropertySupport;
import com.eviware.soapui.model.mock.MockRunContext;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.FileFormComponent;
import com.eviware.soapui.support.components.ListStyleForm;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.support.resolver.ResolveContext;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.eviware.soapui.ui.CallToActionPanelHelper;
import com.eviware.x.impl.swing.FileExtensionHelper;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.Document;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ExcelDataSource extends AbstractDataSource implements MockDataSource
{
	private static final String sheetDescription = "Get data from the sheet in the Excel file";

	private static final String selectFileLabel = "Select file:";
	private static final String browseButtonText = "Browse...";
	private static final String selectFileDialogTitle = "Select File";

	public static final MessageSupport messages = MessageSupport
			.getMessages( ExcelDataSource.class );
	public static final String TYPE = "Excel";

	/**
	 * Size threshold in bytes (1,048,576). An .xlsx file at or above it is read by the streaming
	 * reader; smaller files and other extensions use the in-memory reader.
	 */
	public static final int MAX_FILE_SIZE_FOR_PARSING_IN_MEMORY = 1024 * 1024; // 1MB

	/**
	 * Characters of an A1-style reference such as Sheet1!$C$5. Text up to the last '!' is skipped,
	 * and a '$' before the letters or before the digits is ignored.
	 */
	private static final char sheetSeparator = '!';
	private static final char absoluteMarker = '$';

	private static final String fileLabel = "File";
	private static final String worksheetLabel = "Worksheet";
	private static final String startCellLabel = "Start at Cell";
	private static final String ignoreEmptyLabel = "Ignore Empty";
	private static final String evaluateFormulasLabel = "Evaluate formulas";

	private static final String fileKey = "file";
	private static final String worksheetKey = "worksheet";
	private static final String cellKey = "cell";
	private static final String ignoreEmptyKey = "ignoreEmpty";
	private static final String evaluateFormulasKey = "evaluateFormulas";

	private static final Logger logger = LogManager.getLogger( ExcelDataSource.class );

	private JPanel contentPanel;

	/**
	 * Holds the unexpanded file path; it is created once in load and pushes updates into the
	 * form's file field.
	 */
	private SimplePathPropertySupport filePathProperty;
	private String worksheetName;
	private String startCell;
	private boolean ignoreEmpty;
	private boolean evaluateFormulas;

	private ExcelReader reader;
	private int startRow;
	private int startColumn;

	private SimpleForm form;
	/**
	 * Expanded path the current reader was built from; next compares it with a fresh expansion to
	 * detect a changed file.
	 */
	private String filePath;
	private CallToActionPanelHelper callToActionHelper;

	private AbstractAction selectFileAction;
	/**
	 * Set once the content panel has been shown for a non-blank path, after which
	 * updateContentPanel never hides it again.
	 */
	private boolean contentShown = false;

	public ExcelDataSource()
	{
		super( TYPE, "Reads properties from an XSL (Excel) file" );
	}

	/**
	 * Turns the letters of a cell reference into a zero-based, base-26 column index with A as 0; a
	 * blank reference gives 0. For "AA1" the first A adds 0, then the second step adds 1,
	 * multiplies by 26 and adds 0, giving 26. For "Sheet1!$C$5" the range narrows to the single C,
	 * giving 2.
	 */
	public static int getColumn( String startCell )
	{
		if( StringUtils.isBlank( startCell ) )
		{
			return 0;
		}
		int result = 0;
		int lastNonDigit = findRowStartIndex( startCell );
		String cellStr = startCell.toUpperCase();
		// Scanning starts right after the last '!', or at 0 when there is none, since lastIndexOf
		// returns -1.
		int start = startCell.lastIndexOf( sheetSeparator ) + 1;

		if( startCell.charAt( start ) == absoluteMarker )
		{
			start++;
		}
		int end = lastNonDigit;

		// lastNonDigit is the index of the first row digit, so the char before it is the last
		// letter or a '$' that must be left out.
		if( startCell.charAt( lastNonDigit - 1 ) == absoluteMarker )
		{
			end--;
		}

		for( int i = start; i < end; i++ )
		{
			// Each letter after the first shifts the value one base-26 place; the +1 is needed
			// because A counts as 0 in the lower place rather than as empty.
			if( i != start )
			{
				result += 1;
				result *= 26;
			}
			int c = cellStr.charAt( i );
			// A is 65 in ascii code
			result += c - 65;
		}

		return result;
	}

	/**
	 * Returns the number after the letters made zero-based, so "B3" gives 2, and a blank reference
	 * gives 0. A reference with no digits leaves an empty substring, which fails to parse, is
	 * logged, and yields 65535.
	 */
	public static int getRow( String startCell )
	{
		if( StringUtils.isBlank( startCell ) )
		{
			return 0;
		}
		try
		{
			return Integer.parseInt( startCell.substring( findRowStartIndex( startCell ) ) ) - 1;
		}
		catch( NumberFormatException e )
		{
			logger.warn( e, e );

			return 65535;
		}
	}

	/**
	 * Returns the index of the first digit after the last '!', or the string length when no digit
	 * follows; both parsers split letters from the row number there.
	 */
	private static int findRowStartIndex( String startCell )
	{
		boolean rowStarted = false;
		int lastNonDigit = startCell.lastIndexOf( sheetSeparator ) + 1;

		while( !rowStarted && lastNonDigit < startCell.length() )
		{
			if( Character.isDigit( startCell.charAt( lastNonDigit ) ) )
			{
				rowStarted = true;
			}
			else
			{
				lastNonDigit++;
			}
		}
		return lastNonDigit;
	}

	/**
	 * Both prepare overloads only release the current reader; the field keeps it, and the next
	 * load replaces it.
	 */
	public void prepare( TestCaseRunner runner, TestCaseRunContext context, List<String> params )
	{
		releaseReader();
	}

	public void prepare( MockRunner mockRunner, MockRunContext context, List<String> params ) throws Exception
	{
		releaseReader();
	}

	private void releaseReader()
	{
		if( reader != null )
		{
			reader.release();
		}
	}

	public synchronized void load( TestCaseRunner runner, TestCaseRunContext context, List<String> paramNames )
			throws Exception
	{
		loadReader( context );
	}

	public void load( MockRunner mockRunner, MockRunContext context, List<String> params ) throws Exception
	{
		loadReader( context );
	}

	/**
	 * Shared by both load overloads. It expands the path and start cell with the run's context, so
	 * property expansions in either are resolved per run, and then picks the reader. File.length
	 * returns 0 for a missing file, so a missing path goes to the in-memory reader.
	 */
	private void loadReader( PropertyExpansionContext context ) throws Exception
	{
		filePath = filePathProperty.expand( context );
		File excelFile = new File( filePath );
		String exStartCell = PropertyExpander.expandProperties( context, startCell );
		startRow = getRow( exStartCell );
		startColumn = getColumn( exStartCell );

		// Streaming is chosen only when both conditions hold: a 2 MB report.xlsx streams, while a
		// 2 MB .xls or a 500 KB .xlsx is read in memory.
		if( StringUtils.endsWithIgnoreCase( filePath, ".xlsx" ) && excelFile.length() >= MAX_FILE_SIZE_FOR_PARSING_IN_MEMORY )
		{
			reader = new XlsxStreamReader( worksheetName, ignoreEmpty, startRow, startColumn, evaluateFormulas );
		}
		else
		{
			reader = new ExcelMemoryReader( worksheetName, ignoreEmpty, startRow, startColumn, evaluateFormulas );
		}

		reader.load( context, excelFile );

	}

	@Override
	public JComponent getPreparedProperties()
	{
		return null;
	}

	/**
	 * True only once a reader exists and reports itself loaded; both next overloads return null
	 * before that.
	 */
	public boolean isLoaded()
	{
		if( reader != null && reader.isLoaded() )
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean isExhausted()
	{
		if( isLoaded() && reader.isExhausted() )
		{
			return true;
		}
		return false;
	}

	/**
	 * Before returning a row, re-expands the file path. If the path now points elsewhere, the
	 * reader is released and rebuilt, and the container is repositioned at its start row. A
	 * failure there is only logged, and the row is then read from whatever reader the field holds.
	 */
	public synchronized StringToStringMap next( TestCaseRunner runner, TestCaseRunContext context,
								List<String> paramNames )
	{
		if( !isLoaded() )
		{
			return null;
		}

		if( !filePath.equals( filePathProperty.expand( context ) ) )
		{
			finish( runner, context );
			prepare( runner, context, paramNames );
			try
			{
				load( runner, context, paramNames );
				getDataSourceContainer().repositionAtStartRow( runner, context );
			}
			catch( Exception e )
			{
				Logging.logError( e );
			}
		}

		return reader.next( paramNames );
	}

	/**
	 * Unlike the test case overload, this one does no path check; it just returns null until a
	 * reader is loaded.
	 */
	@Override
	public StringToStringMap next( MockRunner arg0, MockRunContext arg1, List<String> paramNames ) throws Exception
	{
		if( isLoaded() )
		{
			return reader.next( paramNames );
		}
		else
		{
			return null;
		}
	}

	public void finish( TestCaseRunner runner, TestCaseRunContext context )
	{
		releaseReader();
	}

	@Override
	public void finish( MockRunner runner, MockRunContext context )
	{
		releaseReader();
	}

	/**
	 * loadConfiguration and saveConfiguration only delegate to the protected load and save below.
	 */
	public void loadConfiguration( XmlObjectConfigurationReader reader )
	{
		load( reader );
	}

	public void saveConfiguration( XmlObjectConfigurationBuilder builder )
	{
		save( builder );
	}

	/**
	 * Builds the UI once, and later calls return the same component from callToActionHelper. The
	 * helper shows the select-file panel or contentPanel, which holds the form.
	 */
	public JComponent getComponent()
	{
		if( callToActionHelper != null )
		{
			return callToActionHelper.getComponent();
		}

		selectFileAction = new SelectExcelFileAction();

		SBLabel infoLabel = SBLabelFactory.createDefaultLabel( selectFileLabel ).build();
		SBButton selectFileButton = SBButtonBuilder.createSecondaryButton().setAction( selectFileAction ).build();

		JPanel selectFilePanel = new SBPanel();
		selectFilePanel.setOpaque( false );
		selectFilePanel.add( infoLabel );
		selectFilePanel.add( selectFileButton );

		contentPanel = new SBPanel( new BorderLayout() );
		callToActionHelper = new CallToActionPanelHelper( sheetDescription, selectFilePanel, contentPanel );

		form = new ListStyleForm();
		form.addSpace( 5 );
		FileFormComponent fileComponent = new FileFormComponent( fileLabel,
				messages.get( "ExcelDataSource.FileToRead" ),
				FileExtensionHelper.getExcelFileFilterExtensions(),
				FileExtensionHelper.getExcelFileFilterName() )
		{
			@Override
			public void setFile( File file )
			{
				// Choosing a file through this component also imports properties from it through
				// PropertyImporter.
				super.setFile( file );
				new PropertyImporter( getDataSourceContainer() ).importProperties();
			}
		};

		// Each edit of the file field copies the text into filePathProperty, saves, and may reveal
		// the content panel.
		fileComponent.getTextField().getDocument().addDocumentListener( new DocumentListenerAdapter()
		{

			@Override
			public void update( Document event )
			{
				String value = ( String ) form.getComponentValue( fileLabel );
				filePathProperty.set( value );
				saveConfig();
				updateContentPanel();
			}

		} );

		PropertyExpansionUI.addGetDataMenuItem( fileComponent.getTextField(), getDataSourceContainer().getModelItem() );

		form.append( fileLabel, fileComponent );

		SBTextField worksheetField = form.appendTextField( worksheetLabel, messages.get( "ExcelDataSource.Worksheet.Field" ) );

		PropertyExpansionUI.addGetDataMenuItem( worksheetField, getDataSourceContainer().getModelItem() );

		// Worksheet and start-cell edits likewise store their value in the field and save on every
		// change.
		worksheetField.getDocument().addDocumentListener( new DocumentListenerAdapter()
		{

			@Override
			public void update( Document document )
			{
				worksheetName = ( String ) form.getComponentValue( worksheetLabel );
				saveConfig();
			}
		} );

		SBTextField startCellField = form.appendTextField( startCellLabel, messages.get( "ExcelDataSource.StartCell.Field" ) );
		startCellField.setColumns( 5 );

		PropertyExpansionUI.addGetDataMenuItem( startCellField, getDataSourceContainer().getModelItem() );

		startCellField.getDocument().addDocumentListener( new DocumentListenerAdapter()
		{

			@Override
			public void update( Document document )
			{
				startCell = form.getComponentValue( startCellLabel );
				saveConfig();
			}

		} );

		// Each checkbox starts from the current flag; each change writes the flag back and saves.
		form.appendCheckBox( null, messages.get( "ExcelDataSource.IgnoreEmpty.CheckBox" ),
				ignoreEmpty ).addChangeListener( e -> {
			this.ignoreEmpty = ( ( JCheckBox ) e.getSource() ).isSelected();
			saveConfig();
		} );

		form.appendCheckBox( null, messages.get( "ExcelDataSource.EvaluateFormulas.CheckBox" ),
				evaluateFormulas ).addChangeListener( e -> {
			this.evaluateFormulas = ( ( JCheckBox ) e.getSource() ).isSelected();
			saveConfig();
		} );

		form.setComponentValue( fileLabel, filePathProperty.getPropertyValue() );
		form.setComponentValue( worksheetLabel, worksheetName );
		form.setComponentValue( startCellLabel, startCell );

		contentPanel.add( new CommonJScrollPane( form.getPanel() ) );
		return callToActionHelper.getComponent();
	}

	@SuppressWarnings( "PointlessBooleanExpression" )
	private void updateContentPanel()
	{
		if( callToActionHelper == null || contentShown )
		{
			return;
		}
		boolean newContentShown = StringUtils.isNotBlank( filePathProperty.getPropertyValue() );
		callToActionHelper.showContentPanel( newContentShown );
		if( newContentShown )
		{
			contentShown = true;
		}
	}

	/**
	 * Creates filePathProperty on the first load only, so repeated loads keep one instance. Its
	 * update hook writes the new value into the form's file field when the form exists, and saves
	 * directly otherwise. Missing settings default to an empty file and worksheet, start cell "A1"
	 * and both flags false.
	 */
	@Override
	protected void load( XmlObjectConfigurationReader reader )
	{
		if( filePathProperty == null )
		{
			filePathProperty = new SimplePathPropertySupport( ( AbstractWsdlModelItem ) getDataSourceContainer().getModelItem() )
			{
				@Override
				protected void notifyUpdate( String oldValue, String newValue )
				{
					if( form != null )
					{
						form.setComponentValue( fileLabel, filePathProperty.getPropertyValue() );
					}
					else
					{
						saveConfig();
					}
				}
			};
		}

		filePathProperty.setPropertyValue( reader.readString( fileKey, "" ) );
		worksheetName = reader.readString( worksheetKey, "" );
		startCell = reader.readString( cellKey, "A1" );
		ignoreEmpty = reader.readBoolean( ignoreEmptyKey, false );
		evaluateFormulas = reader.readBoolean( evaluateFormulasKey, false );
	}

	@Override
	protected void save( XmlObjectConfigurationBuilder builder )
	{
		builder.add( fileKey, filePathProperty.getPropertyValue() );
		builder.add( worksheetKey, worksheetName );
		builder.add( cellKey, startCell );
		builder.add( ignoreEmptyKey, ignoreEmpty );
		builder.add( evaluateFormulasKey, evaluateFormulas );
	}

	/**
	 * Collects property expansions from the three text settings; the names "fileName", "worksheet"
	 * and "startCell" match the getters getFileName, getWorksheet and getStartCell.
	 */
	public PropertyExpansion[] getPropertyExpansions()
	{
		List<PropertyExpansion> result = new ArrayList<>();

		result.addAll( PropertyExpansionUtils.extractPropertyExpansions( getDataSourceContainer().getModelItem(), this,
				"fileName" ) );
		result.addAll( PropertyExpansionUtils.extractPropertyExpansions( getDataSourceContainer().getModelItem(), this,
				"worksheet" ) );
		result.addAll( PropertyExpansionUtils.extractPropertyExpansions( getDataSourceContainer().getModelItem(), this,
				"startCell" ) );

		return result.toArray( new PropertyExpansion[result.size()] );
	}

	/**
	 * Expands the path without a run context, unlike loadReader.
	 */
	public String getFileName()
	{
		return filePathProperty.expand();
	}

	/**
	 * With the form built, the value goes into the file field, whose listener stores and saves it;
	 * without the form, the property is set and saved directly. setWorksheet and setStartCell
	 * follow the same pattern.
	 */
	public void setFileName( String fileName )
	{
		if( form != null )
		{
			form.setComponentValue( fileLabel, fileName );
		}
		else
		{
			filePathProperty.set( fileName );
			saveConfig();
		}
	}

	@Override
	public void resolve( ResolveContext<?> context )
	{
		super.resolve( context );
		// After the base resolution, passes the file property to resolveFile together with the
		// missing-file message.
		filePathProperty.resolveFile( context, ExcelDataSource.messages.get( "ExcelDataSource.Error.MissingExcelDataSourceFile" ), null, null, true );
	}

	@Override
	public void addExternalDependency( List<ExternalDependency> dependencies )
	{
		// Lists the data file path among the item's external dependencies.
		dependencies.add( new PathPropertyExternalDependency( filePathProperty ) );
	}

	public boolean getIgnoreEmpty()
	{
		return ignoreEmpty;
	}

	public void setIgnoreEmpty( boolean ignoreEmpty )
	{
		if( form != null )
		{
			form.setComponentValue( ignoreEmptyLabel, Boolean.toString( ignoreEmpty ) );
		}
		else
		{
			this.ignoreEmpty = ignoreEmpty;
			saveConfig();
		}
	}

	public String getStartCell()
	{
		return startCell;
	}

	public void setStartCell( String startCell )
	{
		if( form != null )
		{
			form.setComponentValue( startCellLabel, startCell );
		}
		else
		{
			this.startCell = startCell;
			saveConfig();
		}
	}

	public String getWorksheet()
	{
		return worksheetName;
	}

	public void setWorksheet( String worksheetName )
	{
		if( form != null )
		{
			form.setComponentValue( worksheetLabel, worksheetName );
		}
		else
		{
			this.worksheetName = worksheetName;
			saveConfig();
		}
	}

	public boolean getEvaluateFormulas()
	{
		return evaluateFormulas;
	}

	public void setEvaluateFormulas( boolean evaluateFormulas )
	{
		if( form != null )
		{
			form.setComponentValue( evaluateFormulasLabel, Boolean.toString( evaluateFormulas ) );
		}
		else
		{
			this.evaluateFormulas = evaluateFormulas;
			saveConfig();
		}
	}

	/**
	 * Browse action that puts the chosen file's absolute path into the form's file field and then
	 * imports properties; a cancelled dialog returns null and changes nothing.
	 */
	public class SelectExcelFileAction extends AbstractAction
	{
		public SelectExcelFileAction()
		{
			super( browseButtonText );
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			File file = UISupport.getFileDialogs().openFile( this, selectFileDialogTitle, FileExtensionHelper.getExcelFileFilterExtensions(), FileExtensionHelper.getExcelFileFilterName(), null );
			if( file != null )
			{
				String absPath = file.getAbsolutePath();
				form.setComponentValue( fileLabel, absPath );
				new PropertyImporter( getDataSourceContainer() ).importProperties();
			}
		}
	}
}
