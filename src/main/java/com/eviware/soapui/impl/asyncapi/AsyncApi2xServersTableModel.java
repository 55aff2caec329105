/*
 * Adapts the inherited endpoints table to three fixed columns and shows a dash wherever the
 * inherited value is null, blank or the literal "--", so empty cells look the same.
 */
package com.eviware.soapui.impl.asyncapi;

import com.eviware.soapui.impl.wsdl.endpoint.ProEndpointsTableModel;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;

public class AsyncApi2xServersTableModel extends ProEndpointsTableModel
{
	private static final String emptyPlaceholder = "—";
	private static final String[] columnNames = { "Endpoint", "Environment", "Authorization Profile" };

	public AsyncApi2xServersTableModel( Interface<? extends Operation> iface )
	{
		super( iface );
	}

	@Override
	public int getColumnCount()
	{
		return columnNames.length;
	}

	@Override
	public String getColumnName( int columnIndex )
	{
		return columnNames[ columnIndex ];
	}

	@Override
	public Object getValueAt( int rowIndex, int columnIndex )
	{
		Object value = super.getValueAt( rowIndex, columnIndex );

		if( value == null )
		{
			return emptyPlaceholder;
		}

		String text = value.toString();
		// Whitespace-only text counts as blank, so "  " and "--" both become the placeholder; any
		// other value is returned as the original object, not as its string.
		return ( text.isBlank() || text.equals( "--" ) ) ? emptyPlaceholder : value;
	}
}
