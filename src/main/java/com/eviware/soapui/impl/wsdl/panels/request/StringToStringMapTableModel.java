package com.eviware.soapui.impl.wsdl.panels.request;

import com.eviware.soapui.support.types.StringToStringMap;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A two-column table of the entries of a StringToStringMap, names and values, in the order the
 * names were first seen; editable when asked for.
 */
public class StringToStringMapTableModel extends AbstractTableModel
{
	private final String keyCaption;
	private final String valueCaption;
	private final boolean editable;
	private StringToStringMap data;
	private List<String> keys;

	public StringToStringMapTableModel( StringToStringMap data, String keyCaption, String valueCaption, boolean editable )
	{
		this.keyCaption = keyCaption;
		this.valueCaption = valueCaption;
		this.editable = editable;
		setData( data );
	}

	public StringToStringMap getData()
	{
		return new StringToStringMap( data );
	}

	public void setData( StringToStringMap data )
	{
		this.data = data == null ? new StringToStringMap() : new StringToStringMap( data );
		this.keys = new ArrayList<String>( this.data.keySet() );
		fireTableDataChanged();
	}

	public int getRowCount()
	{
		return keys.size();
	}

	public int getColumnCount()
	{
		return 2;
	}

	@Override
	public String getColumnName( int column )
	{
		return column == 0 ? keyCaption : valueCaption;
	}

	@Override
	public boolean isCellEditable( int rowIndex, int columnIndex )
	{
		return editable;
	}

	public Object getValueAt( int rowIndex, int columnIndex )
	{
		String key = keys.get( rowIndex );
		return columnIndex == 0 ? key : data.get( key );
	}

	/**
	 * Editing a name renames the entry, keeping its value; editing a value sets it.
	 */
	@Override
	public void setValueAt( Object value, int rowIndex, int columnIndex )
	{
		String key = keys.get( rowIndex );
		String text = value == null ? "" : value.toString();
		if( columnIndex == 0 )
		{
			if( text.equals( key ) || data.containsKey( text ) )
			{
				return;
			}
			data.put( text, data.remove( key ) );
			keys.set( rowIndex, text );
		}
		else
		{
			data.put( key, text );
		}
		fireTableCellUpdated( rowIndex, columnIndex );
	}

	/**
	 * Adds an entry as the last row, or sets the value of an existing one.
	 */
	public void add( String key, String value )
	{
		if( data.containsKey( key ) )
		{
			data.put( key, value );
			int row = keys.indexOf( key );
			fireTableRowsUpdated( row, row );
			return;
		}
		data.put( key, value );
		keys.add( key );
		fireTableRowsInserted( keys.size() - 1, keys.size() - 1 );
	}

	public void remove( int rowIndex )
	{
		data.remove( keys.remove( rowIndex ) );
		fireTableRowsDeleted( rowIndex, rowIndex );
	}
}
