/*
 * Gathers every row saved during a run into an in-memory table that the step's editor shows and
 * getData returns. prepare clears the table, each save appends one row, and columns are added as
 * new keys appear. Nothing is written to or read from the configuration, so the data lasts only
 * until the next prepare.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasink;

import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.swing.JTableFactory;
import com.eviware.soapui.support.types.StringList;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

public class SubReportDataSink extends AbstractDataSink
{
	public static final String TYPE = "SubReport";

	private SubReportDataSinkTableModel tableModel = new SubReportDataSinkTableModel();

	public SubReportDataSink()
	{
		super( TYPE, "Collects data to be published to a report" );
	}

	@Override protected void load( XmlObjectConfigurationReader config )
	{
	}

	@Override protected void save( XmlObjectConfigurationBuilder config )
	{

	}

	/**
	 * A new panel is built on each call, but all panels share the one table model.
	 */
	@Override public JComponent getComponent()
	{
		JPanel panel = new SBPanel( new BorderLayout() );
		panel.add( new CommonJScrollPane( JTableFactory.getInstance().makeSBTable( TableCellSize.MEDIUM, tableModel ) ) );
		return panel;
	}

	@Override public void prepare( TestCaseRunner runner, TestCaseRunContext context ) throws Exception
	{
		tableModel.clear();
	}

	public boolean save( TestCaseRunner runner, TestCaseRunContext context, StringToStringMap values ) throws Exception
	{
		tableModel.add( values );

		return true;
	}

	public SubReportDataSinkTableModel getData()
	{
		return tableModel;
	}

	public class SubReportDataSinkTableModel extends AbstractTableModel
	{
		private StringList columnNames = new StringList();
		private List<StringList> rows = new ArrayList<StringList>();

		public int getColumnCount()
		{
			return columnNames.size();
		}

		/**
		 * The row starts as wide as the current column count. Known keys fill their column;
		 * unknown keys become new columns and their values are appended, landing at the new
		 * column's index. With columns [a, b] and row {b=2, c=3}, the row becomes [null, 2, 3] and
		 * c is column 2. A new column fires a structure change, otherwise a single-row insert.
		 */
		public synchronized void add( StringToStringMap values )
		{
			boolean changed = false;

			StringList row = new StringList( new String[columnNames.size()] );
			for( String key : ( Set<String> ) values.keySet() )
			{
				int col = columnNames.indexOf( key );
				if( col == -1 )
				{
					columnNames.add( key );
					row.add( values.get( key ) );
					changed = true;
				}
				else
				{
					row.set( col, values.get( key ) );
				}
			}

			rows.add( row );

			if( changed )
			{
				fireTableStructureChanged();
			}
			else
			{
				fireTableRowsInserted( getRowCount() - 1, getRowCount() - 1 );
			}
		}

		/**
		 * Drops columns along with rows, so the next run rebuilds its columns from the keys it
		 * saves; an already empty table fires nothing.
		 */
		public void clear()
		{
			int cnt = getRowCount();
			if( cnt > 0 )
			{
				rows.clear();
				columnNames.clear();
				fireTableRowsDeleted( 0, cnt - 1 );
			}
		}

		@Override public int getRowCount()
		{
			return rows.size();
		}

		@Override public Object getValueAt( int rowIndex, int columnIndex )
		{
			return rows.get( rowIndex ).get( columnIndex );
		}

		@Override public String getColumnName( int column )
		{
			return columnNames.get( column );
		}
	}

	@Override public void addExternalDependency( List<ExternalDependency> dependencies )
	{
	}
}
