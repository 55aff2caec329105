/*
 * Base for JasperReports sub-reports that build a JRDataSource from their model item on demand,
 * through the abstract buildDataSource. With caching on, the first non-null result is reused until
 * clear or release drops it. With caching off, every getJRDataSource call builds a new one.
 * getReportClassName reports the class name of the data source, or null when none could be built.
 */
package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.reporting.engine.jasper.JasperSubReport;

import net.sf.jasperreports.engine.JRDataSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Abstract JasperReports-based SubReport
 * 
 * @param <T>
 *           type of the reported ModelItem
 */

public abstract class AbstractJasperSubReport<T extends ModelItem> extends AbstractModelItemSubReport<T> implements
		JasperSubReport
{
	private JRDataSource dataSource;
	private final boolean cacheDataSource;

	private Logger log = LogManager.getLogger( AbstractJasperSubReport.class );

	protected AbstractJasperSubReport( T modelItem, String id, boolean cacheDataSource )
	{
		super( modelItem, id );

		this.cacheDataSource = cacheDataSource;
	}

	@Override
	public JRDataSource getJRDataSource()
	{
		// Rebuilds when nothing is cached yet or when caching is off. With caching on, a null
		// result is retried on the next call.
		if( dataSource == null || !cacheDataSource )
		{
			log.debug( "Building JRDataSource for modelItem: " + getModelItem().getName() );
			dataSource = buildDataSource( getModelItem() );
		}

		if( dataSource == null )
		{
			log.debug( "JRDataSource is null for modelItem: " + getModelItem().getName() );
		}
		return dataSource;
	}

	@Override
	public String getReportClassName()
	{
		// Each getJRDataSource call in this method follows the caching rule above, so with caching
		// off buildDataSource runs once per call.
		if( getJRDataSource() == null )
		{
			log.debug( "JRDataSource is null for modelItem: " + getModelItem().getName() + " in subreport "
					+ this.getClass().getName() );
			return null;
		}

		if( getJRDataSource().getClass() == null )
		{
			log.debug( "JRDataSource class is null for " + getModelItem().getName() + "for subreport "
					+ getClass().getName() );
			return null;
		}
		return getJRDataSource().getClass().getName();
	}

	public abstract JRDataSource buildDataSource( T modelItem );

	public void clear()
	{
		if( this.dataSource != null )
		{
			this.dataSource = null;
		}
	}

	@Override
	public void release()
	{
		// Drops the cached data source after the superclass release, so a later getJRDataSource
		// would build it again.
		super.release();
		dataSource = null;
	}
}
