package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.model.ModelItem;

/**
 * Jasper sub-report whose data source is an {@link ExportableJRBeanCollectionDataSource}, so its
 * rows can also be exported under the sub-report's name.
 *
 * @param <T>
 *           type of the reported ModelItem
 */
public abstract class AbstractExportableJasperSubReport<T extends ModelItem> extends AbstractJasperSubReport<T>
{
	protected AbstractExportableJasperSubReport( T modelItem, String id, boolean cacheDataSource )
	{
		super( modelItem, id, cacheDataSource );
	}
}
