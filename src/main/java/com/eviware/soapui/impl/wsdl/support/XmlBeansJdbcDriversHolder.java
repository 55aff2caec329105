package com.eviware.soapui.impl.wsdl.support;

import com.eviware.soapui.config.DriverConfigConfig;
import com.eviware.soapui.config.DriversTypeConfig;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.TestJdbcDriverListener;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestJdbcDriverHolder;
import com.eviware.soapui.model.testsuite.TestJdbcDriver;
import com.eviware.soapui.support.xml.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * JDBC drivers kept in a DriversTypeConfig: each driver reads and writes its own DriverConfig
 * entry, so changes are saved with the document that holds the config. The list and the config
 * entries are kept in the same order. Listeners are told of every change.
 */
public class XmlBeansJdbcDriversHolder implements TestJdbcDriverHolder, Map<String, TestJdbcDriver>
{
	private final ModelItem modelItem;
	private final DriversTypeConfig config;
	private final List<JdbcDriversStepDriver> drivers = new ArrayList<JdbcDriversStepDriver>();
	private final List<TestJdbcDriverListener> listeners = new ArrayList<TestJdbcDriverListener>();
	private String driversLabel = "JDBC Drivers";

	public XmlBeansJdbcDriversHolder( ModelItem modelItem, DriversTypeConfig config )
	{
		this.modelItem = modelItem;
		this.config = config;
		for( DriverConfigConfig driverConfig : config.getDriverList() )
		{
			drivers.add( new JdbcDriversStepDriver( driverConfig ) );
		}
	}

	public JdbcDriversStepDriver addDriver( String name )
	{
		DriverConfigConfig driverConfig = config.addNewDriver();
		driverConfig.setName( name );
		driverConfig.setConnectionTemplateString( "" );
		JdbcDriversStepDriver driver = new JdbcDriversStepDriver( driverConfig );
		drivers.add( driver );
		for( TestJdbcDriverListener listener : listenersCopy() )
		{
			listener.jdbcDriverAdded( name );
		}
		return driver;
	}

	public JdbcDriversStepDriver removeDriver( String name )
	{
		int ix = indexOf( name );
		if( ix == -1 )
			return null;

		JdbcDriversStepDriver driver = drivers.remove( ix );
		config.removeDriver( ix );
		for( TestJdbcDriverListener listener : listenersCopy() )
		{
			listener.jdbcDriverRemoved( name );
		}
		return driver;
	}

	/**
	 * False when there is no driver oldName or newName is already taken by another driver.
	 */
	public boolean renameDriver( String oldName, String newName )
	{
		JdbcDriversStepDriver driver = getDriver( oldName );
		if( driver == null )
			return false;
		JdbcDriversStepDriver other = getDriver( newName );
		if( other != null && other != driver )
			return false;

		driver.driverConfig.setName( newName );
		for( TestJdbcDriverListener listener : listenersCopy() )
		{
			listener.jdbcDriverRenamed( oldName, newName );
		}
		return true;
	}

	/**
	 * Moves the driver to index, which is clamped to the list; the config entry moves with it.
	 */
	public void moveDriver( String name, int index )
	{
		int ix = indexOf( name );
		if( ix == -1 )
			return;
		int target = Math.max( 0, Math.min( index, drivers.size() - 1 ) );
		if( target == ix )
			return;

		JdbcDriversStepDriver driver = drivers.get( ix );
		DriverConfigConfig copy = (DriverConfigConfig)driver.driverConfig.copy();
		config.removeDriver( ix );
		DriverConfigConfig moved = config.insertNewDriver( target );
		moved.set( copy );
		drivers.remove( ix );
		driver.driverConfig = moved;
		drivers.add( target, driver );

		for( TestJdbcDriverListener listener : listenersCopy() )
		{
			listener.jdbcDriverMoved( name, ix, target - ix );
		}
	}

	public boolean hasDriver( String name )
	{
		return indexOf( name ) != -1;
	}

	public JdbcDriversStepDriver getDriver( String name )
	{
		int ix = indexOf( name );
		return ix == -1 ? null : drivers.get( ix );
	}

	public JdbcDriversStepDriver getDriverAt( int index )
	{
		return drivers.get( index );
	}

	public int getDriverCount()
	{
		return drivers.size();
	}

	public String[] getDriverNames()
	{
		String[] names = new String[drivers.size()];
		for( int c = 0; c < names.length; c++ )
		{
			names[c] = drivers.get( c ).getName();
		}
		return names;
	}

	/**
	 * A new map in driver order on each call.
	 */
	public Map<String, TestJdbcDriver> getDrivers()
	{
		Map<String, TestJdbcDriver> result = new LinkedHashMap<String, TestJdbcDriver>();
		for( JdbcDriversStepDriver driver : drivers )
		{
			result.put( driver.getName(), driver );
		}
		return result;
	}

	public String getDriverConnectionTemplateString( String name )
	{
		JdbcDriversStepDriver driver = getDriver( name );
		return driver == null ? null : driver.getConnectionTemplateString();
	}

	public void setDriverConnectionTemplateString( String name, String connectionTemplateString )
	{
		JdbcDriversStepDriver driver = getDriver( name );
		if( driver != null )
		{
			driver.setConnectionTemplateString( connectionTemplateString );
		}
	}

	/**
	 * Reads drivers from a file: either an XML document whose root element holds driver elements,
	 * as the settings and the default drivers are kept, or a properties file of name=template
	 * lines. Existing drivers get the file's template, missing ones are added. Returns how many
	 * drivers the file held.
	 */
	public int addDriversFromFile( String filePath )
	{
		File file = new File( filePath );
		try
		{
			String content = Files.readString( file.toPath() );
			if( XmlUtils.seemsToBeXml( content ) )
			{
				Document document = XmlUtils.parseXml( content );
				return addDrivers( document.getDocumentElement() );
			}
			Properties properties = new Properties();
			try( InputStream in = new FileInputStream( file ) )
			{
				properties.load( in );
			}
			for( String name : properties.stringPropertyNames() )
			{
				putTemplate( name, properties.getProperty( name ) );
			}
			return properties.size();
		}
		catch( IOException e )
		{
			throw new IllegalArgumentException( "Could not read JDBC drivers from [" + filePath + "]", e );
		}
	}

	/**
	 * Adds the drivers of the given config that this holder does not have yet, keeping the
	 * templates of those it has. Returns how many were added.
	 */
	public int addDefaultInitialDrivers( DriversTypeConfig defaults )
	{
		int added = 0;
		for( DriverConfigConfig driverConfig : defaults.getDriverList() )
		{
			if( !hasDriver( driverConfig.getName() ) )
			{
				addDriver( driverConfig.getName() ).setConnectionTemplateString( driverConfig.getConnectionTemplateString() );
				added++;
			}
		}
		return added;
	}

	/**
	 * Takes the driver elements under root, each with a name and a connectionTemplateString child.
	 */
	private int addDrivers( Element root )
	{
		int count = 0;
		for( Node child = root.getFirstChild(); child != null; child = child.getNextSibling() )
		{
			if( child instanceof Element driver && "driver".equals( driver.getLocalName() ) )
			{
				String name = childText( driver, "name" );
				if( name != null && !name.isBlank() )
				{
					String template = childText( driver, "connectionTemplateString" );
					putTemplate( name.trim(), template == null ? "" : template.trim() );
					count++;
				}
			}
		}
		return count;
	}

	private static String childText( Element parent, String localName )
	{
		for( Node child = parent.getFirstChild(); child != null; child = child.getNextSibling() )
		{
			if( child instanceof Element element && localName.equals( element.getLocalName() ) )
			{
				return element.getTextContent();
			}
		}
		return null;
	}

	private void putTemplate( String name, String template )
	{
		JdbcDriversStepDriver driver = getDriver( name );
		if( driver == null )
		{
			driver = addDriver( name );
		}
		driver.setConnectionTemplateString( template );
	}

	public String getDriversLabel()
	{
		return driversLabel;
	}

	public void setDriversLabel( String driversLabel )
	{
		this.driversLabel = driversLabel;
	}

	public ModelItem getModelItem()
	{
		return modelItem;
	}

	public void addTestJdbcDriverListener( TestJdbcDriverListener listener )
	{
		listeners.add( listener );
	}

	public void removeTestJdbcDriverListener( TestJdbcDriverListener listener )
	{
		listeners.remove( listener );
	}

	private List<TestJdbcDriverListener> listenersCopy()
	{
		return new ArrayList<TestJdbcDriverListener>( listeners );
	}

	private int indexOf( Object name )
	{
		if( name == null )
			return -1;
		for( int c = 0; c < drivers.size(); c++ )
		{
			if( name.equals( drivers.get( c ).getName() ) )
				return c;
		}
		return -1;
	}

	// Map view: driver names to drivers, in driver order.

	public void clear()
	{
		for( String name : getDriverNames() )
		{
			removeDriver( name );
		}
	}

	public boolean containsKey( Object key )
	{
		return indexOf( key ) != -1;
	}

	public boolean containsValue( Object value )
	{
		return drivers.contains( value );
	}

	public Set<Entry<String, TestJdbcDriver>> entrySet()
	{
		return getDrivers().entrySet();
	}

	public TestJdbcDriver get( Object key )
	{
		int ix = indexOf( key );
		return ix == -1 ? null : drivers.get( ix );
	}

	public boolean isEmpty()
	{
		return drivers.isEmpty();
	}

	public Set<String> keySet()
	{
		return getDrivers().keySet();
	}

	/**
	 * Adds a driver named key, or takes over the template of value for an existing one. Returns
	 * the driver that was there before, or null.
	 */
	public TestJdbcDriver put( String key, TestJdbcDriver value )
	{
		JdbcDriversStepDriver previous = getDriver( key );
		String template = value == null ? null : value.getConnectionTemplateString();
		putTemplate( key, template == null ? "" : template );
		return previous;
	}

	public void putAll( Map<? extends String, ? extends TestJdbcDriver> map )
	{
		for( Entry<? extends String, ? extends TestJdbcDriver> entry : map.entrySet() )
		{
			put( entry.getKey(), entry.getValue() );
		}
	}

	public TestJdbcDriver remove( Object key )
	{
		return key == null ? null : removeDriver( key.toString() );
	}

	public int size()
	{
		return drivers.size();
	}

	public Collection<TestJdbcDriver> values()
	{
		return getDrivers().values();
	}

	/**
	 * A driver backed by its DriverConfig entry.
	 */
	public class JdbcDriversStepDriver implements TestJdbcDriver
	{
		private DriverConfigConfig driverConfig;

		public JdbcDriversStepDriver( DriverConfigConfig driverConfig )
		{
			this.driverConfig = driverConfig;
		}

		public String getName()
		{
			return driverConfig.getName();
		}

		public String getConnectionTemplateString()
		{
			return driverConfig.getConnectionTemplateString();
		}

		public void setConnectionTemplateString( String connectionTemplateString )
		{
			String old = getConnectionTemplateString();
			driverConfig.setConnectionTemplateString( connectionTemplateString );
			for( TestJdbcDriverListener listener : listenersCopy() )
			{
				listener.jdbcDriverValueChanged( getName(), old, connectionTemplateString );
			}
		}

		/**
		 * Drivers kept in the settings can all be edited.
		 */
		public boolean isReadOnly()
		{
			return false;
		}

		public DriverConfigConfig getConfig()
		{
			return driverConfig;
		}
	}
}
