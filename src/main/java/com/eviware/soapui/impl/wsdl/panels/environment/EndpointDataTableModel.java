package com.eviware.soapui.impl.wsdl.panels.environment;

import javax.swing.Action;
import javax.swing.table.AbstractTableModel;

/**
 * The services of one type in an environment, one row each: the service name, its endpoint and a
 * last column whose cells open the service for editing through the edit action.
 */
public abstract class EndpointDataTableModel extends AbstractTableModel
{
	public static final int NAME_COLUMN = 0;
	public static final int ENDPOINT_COLUMN = 1;
	public static final int EDIT_COLUMN = 2;

	private static final String[] COLUMN_NAMES = { "Name", "Endpoint", "" };

	private Action editServiceAction;

	protected abstract String getServiceName( int rowIndex );

	protected abstract String getEndpointString( int rowIndex );

	public int getEditColumnIndex()
	{
		return EDIT_COLUMN;
	}

	public Action getEditServiceAction()
	{
		return editServiceAction;
	}

	public void setEditServiceAction( Action editServiceAction )
	{
		this.editServiceAction = editServiceAction;
	}

	@Override
	public int getColumnCount()
	{
		return COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName( int column )
	{
		return COLUMN_NAMES[column];
	}

	@Override
	public Class<?> getColumnClass( int columnIndex )
	{
		return columnIndex == EDIT_COLUMN ? Object.class : String.class;
	}

	/**
	 * Only the edit column reacts to clicks; names and endpoints are changed through the edit
	 * dialog.
	 */
	@Override
	public boolean isCellEditable( int rowIndex, int columnIndex )
	{
		return columnIndex == EDIT_COLUMN && editServiceAction != null && editServiceAction.isEnabled();
	}

	@Override
	public Object getValueAt( int rowIndex, int columnIndex )
	{
		return switch( columnIndex )
		{
			case NAME_COLUMN -> getServiceName( rowIndex );
			case ENDPOINT_COLUMN -> getEndpointString( rowIndex );
			default -> editServiceAction;
		};
	}
}
