package com.eviware.soapui.reporting.support;

import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.ReportTemplateConfig;
import com.eviware.soapui.config.ReportingTypeConfig;
import com.eviware.soapui.config.XmlTemplatesConfig;
import com.eviware.soapui.config.XmlTemplatesTypeConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.reporting.engine.jasper.XmlTemplate;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a project's report templates on its ReportingTypeConfig. Each template works on the
 * config element stored in the project, so its changes are saved with the project; listeners are
 * told when templates are added, removed or changed.
 */
public class DefaultReportingContainer implements ReportingContainer
{
	private final ModelItem modelItem;
	private final ReportingTypeConfig config;
	private final List<ReportTemplate> reportTemplates = new ArrayList<>();
	private final List<ReportingListeners> listeners = new CopyOnWriteArrayList<>();
	private final PropertyChangeListener templateChangeListener = evt -> fireReportTemplateUpdated(
			( ReportTemplate )evt.getSource() );
	private ReportParameters reportParameters;

	public DefaultReportingContainer( ModelItem modelItem, ReportingTypeConfig config )
	{
		this.modelItem = modelItem;
		this.config = config;

		for( ReportTemplateConfig templateConfig : config.getReportTemplatesList() )
		{
			ReportTemplate template = new ReportTemplate( templateConfig );
			template.addPropertyChangeListener( templateChangeListener );
			reportTemplates.add( template );
		}
	}

	public ModelItem getModelItem()
	{
		return modelItem;
	}

	@Override
	public ReportingTypeConfig getConfig()
	{
		return config;
	}

	@Override
	public List<ReportTemplate> getReportTemplates()
	{
		return new ArrayList<>( reportTemplates );
	}

	/**
	 * The template's settings are copied into the project's config, and the template then works
	 * on that copy.
	 */
	@Override
	public void addReportTemplate( ReportTemplate reportTemplate )
	{
		ReportTemplateConfig stored = config.addNewReportTemplates();
		stored.set( reportTemplate.getConfig() );
		reportTemplate.setConfig( stored );
		reportTemplate.addPropertyChangeListener( templateChangeListener );
		reportTemplates.add( reportTemplate );

		for( ReportingListeners listener : listeners )
		{
			listener.reportTemplateAdded( reportTemplate );
		}
	}

	@Override
	public void removeReportTemplate( ReportTemplate reportTemplate )
	{
		int index = reportTemplates.indexOf( reportTemplate );
		if( index < 0 )
			return;

		reportTemplates.remove( index );
		reportTemplate.removePropertyChangeListener( templateChangeListener );
		// The template keeps a detached copy of its settings, so it can still be read (or added
		// again) after its element has left the project.
		reportTemplate.setConfig( ( ReportTemplateConfig )reportTemplate.getConfig().copy() );
		config.removeReportTemplates( index );

		for( ReportingListeners listener : listeners )
		{
			listener.reportTemplateRemoved( reportTemplate );
		}
	}

	/**
	 * One template per XML template element of the project, in stored order.
	 */
	@Override
	public List<XmlTemplate> getXmlTemplates()
	{
		List<XmlTemplate> result = new ArrayList<>();
		XmlTemplatesConfig xmlTemplatesConfig = getXmlTemplatesConfig();
		if( xmlTemplatesConfig != null )
		{
			for( XmlTemplatesTypeConfig templateConfig : xmlTemplatesConfig.getTemplatesList() )
			{
				result.add( new XmlTemplate( templateConfig, modelItem ) );
			}
		}
		return result;
	}

	@Override
	public XmlTemplatesConfig getXmlTemplatesConfig()
	{
		if( !config.isSetXmlTemplates() )
			config.addNewXmlTemplates();
		return config.getXmlTemplates();
	}

	@Override
	public ReportParameters getReportParameters()
	{
		if( reportParameters == null )
		{
			if( !config.isSetParameters() )
				config.addNewParameters();
			reportParameters = new ReportParameters( modelItem, config.getParameters() );
			reportParameters.addTestPropertyListener( new ParametersListener() );
		}
		return reportParameters;
	}

	@Override
	public void setReportSettings( ReportParameters parameters )
	{
		getReportParameters().updatePropertiesConfig( parameters.getConfig() );
	}

	/**
	 * Writes each template's settings back into its element and makes sure the XML template and
	 * parameter sections exist, so the saved file has the full reporting section.
	 */
	@Override
	public void beforeSave()
	{
		for( int i = 0; i < reportTemplates.size() && i < config.sizeOfReportTemplatesArray(); i++ )
		{
			ReportTemplateConfig templateConfig = reportTemplates.get( i ).getConfig();
			if( templateConfig != config.getReportTemplatesArray( i ) )
			{
				config.setReportTemplatesArray( i, templateConfig );
				reportTemplates.get( i ).setConfig( config.getReportTemplatesArray( i ) );
			}
		}
		if( !config.isSetXmlTemplates() )
			config.addNewXmlTemplates();
		if( !config.isSetParameters() )
			config.addNewParameters();
	}

	public void addReportingListeners( ReportingListeners listener )
	{
		listeners.add( listener );
	}

	public void removeReportingListener( ReportingListeners listener )
	{
		listeners.remove( listener );
	}

	/**
	 * For XML templates edited outside the container (see XmlTemplateHolder).
	 */
	public void fireXmlTemplateAdded( XmlTemplatesTypeConfig xmlTemplate )
	{
		for( ReportingListeners listener : listeners )
		{
			listener.xmlTemplateAdded( xmlTemplate );
		}
	}

	public void fireXmlTemplateRemoved( XmlTemplatesTypeConfig xmlTemplate )
	{
		for( ReportingListeners listener : listeners )
		{
			listener.xmlTemplateRemoved( xmlTemplate );
		}
	}

	public void fireXmlTemplateUpdated( XmlTemplatesTypeConfig xmlTemplate )
	{
		for( ReportingListeners listener : listeners )
		{
			listener.xmlTemplateUpdated( xmlTemplate );
		}
	}

	private void fireReportTemplateUpdated( ReportTemplate reportTemplate )
	{
		for( ReportingListeners listener : listeners )
		{
			listener.reportTemplateUpdated( reportTemplate );
		}
	}

	@Override
	public void release()
	{
		for( ReportTemplate template : reportTemplates )
		{
			template.removePropertyChangeListener( templateChangeListener );
		}
		listeners.clear();
	}

	/**
	 * Passes changes of the report parameters on as report property events.
	 */
	private class ParametersListener implements TestPropertyListener
	{
		private PropertiesTypeConfig parameters()
		{
			return reportParameters.getConfig();
		}

		@Override
		public void propertyAdded( String name )
		{
			for( ReportingListeners listener : listeners )
			{
				listener.reportPropertyAdded( parameters() );
			}
		}

		@Override
		public void propertyRemoved( String name )
		{
			for( ReportingListeners listener : listeners )
			{
				listener.reportPropertyRemoved( parameters() );
			}
		}

		@Override
		public void propertyRenamed( String oldName, String newName )
		{
			for( ReportingListeners listener : listeners )
			{
				listener.reportPropertyUpdated( parameters() );
			}
		}

		@Override
		public void propertyValueChanged( String name, String oldValue, String newValue )
		{
			for( ReportingListeners listener : listeners )
			{
				listener.reportPropertyUpdated( parameters() );
			}
		}

		@Override
		public void propertyMoved( String name, int oldIndex, int newIndex )
		{
			for( ReportingListeners listener : listeners )
			{
				listener.reportPropertyUpdated( parameters() );
			}
		}
	}
}
