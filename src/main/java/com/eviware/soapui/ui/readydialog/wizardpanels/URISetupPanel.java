/*
 * URL entry step for functional and load test wizards. proceed gathers the non-blank rows into two
 * parallel lists stored in the context as "URLs" and "Methods", where index i of each list belongs
 * to the same row. It then sends an analytics event chosen by module type.
 */
package com.eviware.soapui.ui.readydialog.wizardpanels;

import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.wowwizard.functional.ChooseUrlEvent;
import com.welvitro.analytics.impl.events.wowwizard.loadtest.ChooseUrlForLoadTestEvent;
import com.welvitro.ready.core.module.ModuleType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class URISetupPanel extends URLSetupPanelBase
{
	/**
	 * Null when the panel is built with the no-argument constructor, in which case no analytics
	 * event is sent.
	 */
	private ModuleType moduleType;

	public URISetupPanel()
	{
	}

	public URISetupPanel( ModuleType moduleType )
	{
		this();
		this.moduleType = moduleType;
	}

	@Override
	public boolean proceed()
	{
		List<String> urls = new ArrayList<>();
		List<RestRequestInterface.HttpMethod> methods = new ArrayList<>();
		// Blank rows are dropped from both lists together so their positions stay aligned. For
		// example, rows " a ", "" and "b" give the URLs "a" and "b".
		for( int i = 0; i < urlPanels.size(); i++ )
		{
			String url = urlPanels.get( i ).getUrlField().getText().trim();
			if( !StringUtils.isBlank( url ) )
			{
				urls.add( url );
				methods.add( ( RestRequestInterface.HttpMethod )urlPanels.get( i ).getMethodComboBox().getSelectedItem() );
			}
		}

		getContext().put( "URLs", urls );
		getContext().put( "Methods", methods );
		trackUrlEvent( urls.size() );

		return true;
	}

	private void trackUrlEvent( int size )
	{
		if( moduleType == null )
		{
			return;
		}
		switch( moduleType )
		{
		case SOAPUI_NG:
			Analytics.getAnalyticsManager().trackEvent( new ChooseUrlEvent( size ) );
			break;
		case LOADUI_NG:
			Analytics.getAnalyticsManager().trackEvent( new ChooseUrlForLoadTestEvent( size ) );
			break;
		// Any other module type sends no event.
		default:
			break;
		}
	}
}
