/*
 * Adds a leading checkbox column to the default property holder table. Columns 1 and 2 map onto
 * the base model's columns 0 and 1 for names and editability. Values, however, are read and
 * written in the chosen environment through the project's getProperty(name, environmentName).
 * Ticked names are kept by name in an ordered set, which is cleared when the environment changes
 * or when clearSelection is called.
 */
package com.eviware.soapui.impl.wsdl.panels.environment;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.DefaultPropertyHolderTableModel;
import com.eviware.soapui.model.environment.ConfigurableEnvironment;
import com.eviware.soapui.model.testsuite.RenameableTestProperty;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The custom properties of a project as seen in one environment. Column 0 holds a checkbox that
 * marks a property for copy or move, column 1 the name and column 2 the value in the environment.
 */
public class CustomPropertiesTableModel extends DefaultPropertyHolderTableModel
{
	/**
	 * Used whenever no environment is set or the set one has no name.
	 */
	private static final String DEFAULT_ENVIRONMENT = "Default environment";

	private final WsdlProjectPro project;
	/**
	 * Insertion-ordered, so getSelectedProperties lists names in the order they were first ticked;
	 * a name ticked twice appears once.
	 */
	private final Set<String> selectedProperties = new LinkedHashSet<>();
	private ConfigurableEnvironment environment;

	public CustomPropertiesTableModel( WsdlProjectPro project )
	{
		super( project );
		this.project = project;
	}

	public ConfigurableEnvironment getEnvironment()
	{
		return environment;
	}

	public void setEnvironment( ConfigurableEnvironment environment )
	{
		this.environment = environment;
		// Ticks belong to the previous environment, so they are dropped. Unlike clearSelection, no
		// table event is fired here.
		selectedProperties.clear();
	}

	/**
	 * The names of the ticked properties, in a new list the caller may change.
	 */
	public List<String> getSelectedProperties()
	{
		return new ArrayList<>( selectedProperties );
	}

	public void clearSelection()
	{
		selectedProperties.clear();
		fireTableDataChanged();
	}

	@Override
	public int getColumnCount()
	{
		return 3;
	}

	@Override
	public String getColumnName( int column )
	{
		// For example, column 1 takes the base model's column 0 name and column 2 its column 1
		// name; column 0 has no caption.
		return column == 0 ? "" : super.getColumnName( column - 1 );
	}

	@Override
	public Class<?> getColumnClass( int column )
	{
		return column == 0 ? Boolean.class : String.class;
	}

	@Override
	public Object getValueAt( int row, int column )
	{
		String name = getPropertyAtRow( row ).getName();
		return switch( column )
		{
			case 0 -> selectedProperties.contains( name );
			case 1 -> name;
			// Column 2 shows the property's value looked up by name in the selected environment.
			default -> getEnvironmentProperty( name ).getValue();
		};
	}

	@Override
	public boolean isCellEditable( int row, int column )
	{
		// The checkbox is always editable; the other columns follow the base model's editability
		// at column - 1.
		return column == 0 || super.isCellEditable( row, column - 1 );
	}

	@Override
	public void setValueAt( Object value, int row, int column )
	{
		String name = getPropertyAtRow( row ).getName();
		if( column == 0 )
		{
			// Only Boolean.TRUE ticks a property; false, null or any other value unticks it.
			if( Boolean.TRUE.equals( value ) )
			{
				selectedProperties.add( name );
			}
			else
			{
				selectedProperties.remove( name );
			}
			fireTableCellUpdated( row, column );
		}
		else if( column == 1 )
		{
			// Name edits go to the base model's column 0, which does the rename and fires its own
			// events.
			super.setValueAt( value, row, 0 );
		}
		else
		{
			// A null value is stored as null; anything else is stored as its text.
			getEnvironmentProperty( name ).setValue( value == null ? null : value.toString() );
			fireTableCellUpdated( row, column );
		}
	}

	private RenameableTestProperty getEnvironmentProperty( String name )
	{
		String environmentName = environment == null || environment.getName() == null ? DEFAULT_ENVIRONMENT : environment.getName();
		try
		{
			return project.getProperty( name, environmentName );
		}
		catch( Exception e )
		{
			// Any lookup failure is rethrown as an unchecked IllegalStateException with the same
			// message, so the table methods can let it propagate.
			throw new IllegalStateException( e.getMessage(), e );
		}
	}
}
