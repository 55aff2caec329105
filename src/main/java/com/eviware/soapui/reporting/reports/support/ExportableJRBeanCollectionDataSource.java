package com.eviware.soapui.reporting.reports.support;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Bean collection data source of a (sub)report that also knows how its rows are named when the
 * report data is exported: the collection under nameInReport and each row as elementName.
 */
public class ExportableJRBeanCollectionDataSource<T> extends JRBeanCollectionDataSource
{
	private final List<T> rows;
	private final Class<T> beanClass;
	private final String nameInReport;
	private final String elementName;

	public ExportableJRBeanCollectionDataSource( Collection<T> data, Class<T> beanClass, String nameInReport,
			String elementName )
	{
		super( data );
		this.rows = new ArrayList<>( data );
		this.beanClass = beanClass;
		this.nameInReport = nameInReport;
		this.elementName = elementName;
	}

	public T getRow( int index )
	{
		return rows.get( index );
	}

	public Class<T> getBeanClass()
	{
		return beanClass;
	}

	public String getNameInReport()
	{
		return nameInReport;
	}

	public String getElementName()
	{
		return elementName;
	}
}
