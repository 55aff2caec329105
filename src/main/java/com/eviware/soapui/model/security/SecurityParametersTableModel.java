package com.eviware.soapui.model.security;

import com.eviware.soapui.config.CheckedParameterConfig;

import javax.swing.table.AbstractTableModel;

/**
 * The parameters of a security scan as a table: whether each is used, its label, the property it
 * names and the path inside the property value. Every change is written to the holder's config.
 */
public class SecurityParametersTableModel extends AbstractTableModel
{
	public static final int CHECKED_COLUMN = 0;
	public static final int LABEL_COLUMN = 1;
	public static final int NAME_COLUMN = 2;
	public static final int PATH_COLUMN = 3;

	private static final String[] COLUMNS = { "Use", "Label", "Name", "Path" };

	private final SecurityCheckedParameterHolder parameterHolder;

	public SecurityParametersTableModel( SecurityCheckedParameterHolder parameterHolder )
	{
		this.parameterHolder = parameterHolder;
	}

	public SecurityCheckedParameterHolder getParameterHolder()
	{
		return parameterHolder;
	}

	@Override
	public int getRowCount()
	{
		return parameterHolder.getParameterCount();
	}

	@Override
	public int getColumnCount()
	{
		return COLUMNS.length;
	}

	@Override
	public String getColumnName( int column )
	{
		return COLUMNS[column];
	}

	@Override
	public Class<?> getColumnClass( int columnIndex )
	{
		return columnIndex == CHECKED_COLUMN ? Boolean.class : String.class;
	}

	@Override
	public boolean isCellEditable( int rowIndex, int columnIndex )
	{
		return true;
	}

	@Override
	public Object getValueAt( int rowIndex, int columnIndex )
	{
		CheckedParameterConfig parameter = parameterHolder.getParameterAt( rowIndex );
		return switch( columnIndex )
		{
			case CHECKED_COLUMN -> parameter.getChecked();
			case LABEL_COLUMN -> parameter.getLabel();
			case NAME_COLUMN -> parameter.getParameterName();
			default -> parameter.getXpath();
		};
	}

	/**
	 * A label may not be blank or the label of another row; such an edit is dropped.
	 */
	@Override
	public void setValueAt( Object value, int rowIndex, int columnIndex )
	{
		CheckedParameterConfig parameter = parameterHolder.getParameterAt( rowIndex );
		switch( columnIndex )
		{
			case CHECKED_COLUMN -> parameter.setChecked( Boolean.TRUE.equals( value ) );
			case LABEL_COLUMN -> {
				String label = value == null ? "" : value.toString();
				CheckedParameterConfig other = parameterHolder.getParameterByLabel( label );
				if( label.isBlank() || ( other != null && other != parameter ) )
				{
					return;
				}
				parameter.setLabel( label );
			}
			case NAME_COLUMN -> parameter.setParameterName( value == null ? "" : value.toString() );
			default -> parameter.setXpath( value == null ? "" : value.toString() );
		}
		fireTableCellUpdated( rowIndex, columnIndex );
	}

	/**
	 * Adds a row for the parameter; a blank or used label is refused.
	 *
	 * @return whether the row was added
	 */
	public boolean addParameter( String label, String name, String xpath )
	{
		if( !parameterHolder.addParameter( label, name, xpath ) )
		{
			return false;
		}
		int row = getRowCount() - 1;
		fireTableRowsInserted( row, row );
		return true;
	}

	public void removeRows( int[] rows )
	{
		// from the last row up, so the earlier indexes stay valid
		for( int i = rows.length - 1; i >= 0; i-- )
		{
			parameterHolder.removeParameterAt( rows[i] );
		}
		fireTableDataChanged();
	}
}
