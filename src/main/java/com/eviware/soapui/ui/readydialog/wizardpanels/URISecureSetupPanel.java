/*
 * Security test wizard step that turns each non-blank URL row from URLSetupPanelBase into a REST
 * service inside a new fileless project. The services reach later steps through the context key
 * "__IMPORTED_APIS". Showing the step first removes any current project, so a fresh project is
 * built for the URLs.
 */
package com.eviware.soapui.ui.readydialog.wizardpanels;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.support.HttpUtils;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.SoapUITools;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.wowwizard.security.ChooseUrlInNewSecurityTestWizardEvent;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.net.MalformedURLException;
import java.util.Collection;
import java.util.LinkedHashSet;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class URISecureSetupPanel extends URLSetupPanelBase
{
	private static final Logger log = LoggerFactory.getLogger( URISecureSetupPanel.class );

	public URISecureSetupPanel()
	{
	}

	@Override
	public void onDisplay()
	{
		removeCurrentProject();
	}

	@Override
	public boolean proceed()
	{
		getContext().put( "__IMPORTED_APIS", getRestServicesFromEnteredValues() );
		// The event receives the number of rows, blank ones included.
		Analytics.getAnalyticsManager().trackEvent( new ChooseUrlInNewSecurityTestWizardEvent( urlPanels.size() ) );

		return true;
	}

	protected Collection<Interface> getRestServicesFromEnteredValues()
	{
		WsdlProject project = SoapUITools.createFilelessProject( ApplicationEnvironment.getWorkspace() );

		// A LinkedHashSet keeps entry order and holds each service once, so two URLs that yield
		// the same service object add it only once.
		Collection<Interface> restServices = new LinkedHashSet<>();

		for( int i = 0; i < urlPanels.size(); i++ )
		{
			try
			{
				String url = urlPanels.get( i ).getUrlField().getText().trim();
				if( !StringUtils.isBlank( url ) )
				{
					// A URL without a protocol gets http added before the service and method are
					// created with the row's chosen HTTP method.
					RestMethod restMethod = restServiceBuilder
							.createRestServiceWithMethod( project, HttpUtils.completeUrlWithHttpIfProtocolIsMissing( url ),
									( RestRequestInterface.HttpMethod )urlPanels.get( i ).getMethodComboBox().getSelectedItem(), false )
							.getRestMethod();
					restServices.add( restMethod.getResource().getService() );
				}
			}
			catch( MalformedURLException e )
			{
				// A malformed URL is logged and its row skipped; the remaining rows are still
				// processed.
				log.error( e.getMessage(), e );
			}
		}

		return restServices;
	}

}
