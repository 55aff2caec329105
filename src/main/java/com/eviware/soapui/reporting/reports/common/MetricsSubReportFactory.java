package com.eviware.soapui.reporting.reports.common;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.reporting.reports.support.AbstractJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;

/**
 * Sub-reports that list metrics of a model item, grouped by section.
 */
public class MetricsSubReportFactory
{
	/**
	 * Metrics are added once; their values are read each time the data source is built, so a
	 * report shows the latest values.
	 */
	public static abstract class MetricsSubReport<T extends ModelItem> extends AbstractJasperSubReport<T>
	{
		private final List<ReportMetric> metrics = new ArrayList<>();

		protected MetricsSubReport( T modelItem, String id )
		{
			super( modelItem, id, false );
		}

		public void addMetric( String section, AbstractMetricProvider provider )
		{
			metrics.add( new ReportMetric( section, provider ) );
		}

		@Override
		public JRDataSource buildDataSource( T modelItem )
		{
			return new ExportableJRBeanCollectionDataSource<>( metrics, ReportMetric.class, getNameInReport(), "metric" );
		}

		@Override
		public void release()
		{
			metrics.clear();
			super.release();
		}
	}
}
