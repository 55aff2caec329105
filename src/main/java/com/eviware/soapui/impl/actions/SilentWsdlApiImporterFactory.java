/*
 * Imports WSDL definitions from a URL into a project and gives each imported operation a first
 * request. The factory reports "WSDL" and creates SilentWsdlApiImporter. The importer accepts URLs
 * ending in "wsdl" and runs WsdlImporter. It then walks every operation of every returned
 * interface and adds a request filled with generated content.
 */
package com.eviware.soapui.impl.actions;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlImporter;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlInterfacesNotFoundException;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.support.CancelException;
import com.google.common.collect.Lists;

import java.net.URL;
import java.util.Collection;

public class SilentWsdlApiImporterFactory implements SilentApiImporterFactory {

	public static final String SUPPORTED_FORMATS = "WSDL";

	@Override
	public SilentApiImporter createSilentImporter() {
		return new SilentWsdlApiImporter();
	}

	@Override
	public String getFormatName() {
		return SUPPORTED_FORMATS;
	}

	@Override
	public Class<?> getFactoryType() {
		return SilentApiImporter.class;
	}

	public static class SilentWsdlApiImporter implements SilentApiImporter {
		public static final String LABEL = "WSDL definition (SOAP)";

		@Override
		public boolean acceptsURL(URL url) {
			return url.toString().toLowerCase().endsWith("wsdl");
		}

		@Override
		public Collection<Interface> importApi(URL url, WsdlProject project) throws UnsupportedDefinitionException, CancelException {
			try {
				Interface[] interfaces = importWsdl(url, project);
				//prepare first request
				for (Interface intrfc : interfaces) {
					// The casts assume the importer returns WsdlInterface objects whose operations
					// are WsdlOperation instances.
					for (Operation operation : ((WsdlInterface) intrfc).getOperationList()) {
						// Each request is named after its operation, so operation "GetQuote" gets
						// "GetQuote Request". Generated content is applied only when createRequest
						// returns something non-null.
						WsdlRequest request = ((WsdlOperation) operation).addNewRequest(operation.getName() + " Request");
						String requestContent = ((WsdlOperation) operation).createRequest(true);
						if (requestContent != null) {
							request.setRequestContent(requestContent);
						}
					}
				}
				// The emptiness check comes after the loop, which adds nothing when the array is
				// empty.
				if (interfaces.length == 0) {
					throw new CancelException();
				}
				return Lists.newArrayList(interfaces);
			} catch (WsdlInterfacesNotFoundException e) {
				throw new CancelException(e);
			} catch (Exception e) {
				throw new UnsupportedDefinitionException(e);
			}
		}

		private Interface[] importWsdl(URL url, WsdlProject project) throws Exception {
			WsdlImporter importer = new WsdlImporter(project);

			return (Interface[]) importer
					.importDefinition(url.toString());
		}

	}
}
