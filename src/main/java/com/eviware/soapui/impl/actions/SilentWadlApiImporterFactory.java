/*
 * Imports a WADL definition from a URL into a project as a new REST service. The factory reports
 * the format "WADL" and creates WadlApiImporter instances. The importer first screens URLs by
 * their suffix. On import it adds an empty REST interface, loads the definition from the URL into
 * that interface's definition context, then fills the service from the same URL with WadlImporter.
 */
package com.eviware.soapui.impl.actions;

import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.support.UrlRestLoader;
import com.eviware.soapui.impl.rest.support.WadlImporter;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wadl.WadlDefinitionContext;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.ModelItemNamer;

import java.net.URL;
import java.util.Arrays;
import java.util.Collection;

public class SilentWadlApiImporterFactory implements SilentApiImporterFactory {
	public static final String SUPPORTED_FORMATS = "WADL";

	@Override
	public SilentApiImporter createSilentImporter() {
		return new WadlApiImporter();
	}

	@Override
	public String getFormatName() {
		return SUPPORTED_FORMATS;
	}

	@Override
	public Class<?> getFactoryType() {
		return SilentApiImporter.class;
	}

	public static class WadlApiImporter implements SilentApiImporter {
		@Override
		public boolean acceptsURL( URL url ) {
			String urlString = url.toString().toLowerCase();
			if( !urlString.endsWith( "wadl" ) && !urlString.endsWith( ".xml" ) ) {
				return false;
			}
			return true;
		}

		@Override
		public Collection<Interface> importApi( URL url, WsdlProject project ) throws UnsupportedDefinitionException {
			// The interface is added before anything is loaded, so any later failure has to undo
			// it. Its name is built from "Service" and the project's existing interface list.
			RestService service = (RestService)project.addNewInterface(
					ModelItemNamer.createName( "Service", project.getInterfaceList() ), "rest" );
			try {
				WadlDefinitionContext definitionContext = service.getDefinitionContext();
				String urlString = url.toString();
				definitionContext.load( new UrlRestLoader( urlString ).withRemovePropertyExpansions( true ) );
				RestService importedService = new WadlImporter( service ).importDefinition( urlString );
				return Arrays.asList( (Interface)importedService );
			}
			catch( Exception e ) {
				// Takes the half-built service back out so a failed import does not leave an empty
				// interface in the project, then wraps the cause.
				project.removeInterface( (AbstractInterface<?>)service );
				throw new UnsupportedDefinitionException( e );
			}
		}
	}
}
