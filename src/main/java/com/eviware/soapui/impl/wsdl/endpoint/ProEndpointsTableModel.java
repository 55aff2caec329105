/*
 * Keeps the rows in a list that loadRecords rebuilds from scratch, once at construction and again
 * on each refresh, which fires a full data change. Rows are read by model index.
 */
package com.eviware.soapui.impl.wsdl.endpoint;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.environment.DefaultEnvironment;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.model.environment.Service;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.support.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The endpoints of an interface: its plain endpoints, shown under the default environment, then
 * the endpoint of its service in each environment of the project. The last column is the edit
 * column.
 */
public class ProEndpointsTableModel extends AbstractTableModel
{
	/**
	 * There are four columns. The fourth has an empty header, and getValueAt gives null for it.
	 */
	private static final String[] COLUMN_NAMES = { "Endpoint", "Environment", "Authorization Profile", "" };
	private static final String NO_AUTH_PROFILE = "--";

	private final Interface<? extends Operation> iface;
	private final List<EndpointRecord> records = new ArrayList<EndpointRecord>();

	public ProEndpointsTableModel( Interface<? extends Operation> iface )
	{
		this.iface = iface;
		loadRecords();
	}

	private void loadRecords()
	{
		// Clearing first keeps refresh from adding each endpoint a second time.
		records.clear();
		for( String endpoint : iface.getEndpoints() )
		{
			// Plain endpoints get the default environment's name and no config.
			records.add( new EndpointRecord( endpoint, DefaultEnvironment.NAME, null ) );
		}
		// Environment rows come only from a WsdlProjectPro; any other project shows plain
		// endpoints only.
		if( iface.getProject() instanceof WsdlProjectPro project )
		{
			for( Environment environment : project.getEnvironmentList() )
			{
				Service service = EnvironmentUtils.getService( environment, iface );
				// An environment adds no row when its service for this interface is missing or has
				// no endpoint or endpoint config.
				if( service != null && service.getEndpoint() != null && service.getEndpoint().getConfig() != null )
				{
					records.add( new EndpointRecord( service.getEndpoint().getEndpointString(), environment.getName(),
							service.getEndpoint().getConfig() ) );
				}
			}
		}
	}

	/**
	 * Reads the endpoints again, after they were changed.
	 */
	public void refresh()
	{
		loadRecords();
		fireTableDataChanged();
	}

	public EndpointRecord getEndpointEntryAt( int row )
	{
		return records.get( row );
	}

	/**
	 * The row of the endpoint the record stands for; -1 when it is gone.
	 */
	public int getEndpointRow( EndpointRecord record )
	{
		// indexOf matches by the record's equals.
		return records.indexOf( record );
	}

	public int getRowCount()
	{
		return records.size();
	}

	public int getColumnCount()
	{
		return COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName( int columnIndex )
	{
		return COLUMN_NAMES[columnIndex];
	}

	public Object getValueAt( int rowIndex, int columnIndex )
	{
		EndpointRecord record = records.get( rowIndex );
		return switch( columnIndex )
		{
			case 0 -> record.getEndpoint();
			case 1 -> record.getEnvironment();
			// The config is read only for rows that are not plain, and loadRecords adds
			// environment rows only with a non-null config. A null or empty profile shows as "--".
			case 2 -> record.isSimpleEndpoint() || StringUtils.isNullOrEmpty( record.getEndpointConfig().getAuthProfile() )
					? NO_AUTH_PROFILE : record.getEndpointConfig().getAuthProfile();
			default -> null;
		};
	}
}
