/*
 * Reads a WSDL with a javax.wsdl reader and walks all its bindings. Only bindings that carry a
 * SOAP 1.1 or SOAP 1.2 binding element become interfaces; the others are skipped, and if none
 * remain an exception is thrown. Each interface is added to the project as soon as it is built,
 * gets one operation per binding operation, and gets one endpoint for every port, in any service,
 * that uses the binding and has a SOAP address.
 */
package com.eviware.soapui.impl.wsdl.support.wsdl;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;

import java.util.ArrayList;
import java.util.List;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap12.SOAP12Address;
import javax.wsdl.extensions.soap12.SOAP12Binding;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;

/**
 * Imports a WSDL definition into a project: one interface per SOAP binding, with an operation per
 * binding operation and the addresses of the ports using the binding as endpoints.
 */
public class WsdlImporter
{
	private final WsdlProject project;

	public WsdlImporter( WsdlProject project )
	{
		this.project = project;
	}

	/**
	 * Reads the WSDL at url and adds its interfaces to the project.
	 *
	 * @throws WsdlInterfacesNotFoundException when the definition has no SOAP binding
	 */
	public WsdlInterface[] importDefinition( String url ) throws Exception
	{
		WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
		reader.setFeature( "javax.wsdl.verbose", false );
		Definition definition = reader.readWSDL( url );

		List<WsdlInterface> result = new ArrayList<WsdlInterface>();
		// getAllBindings also covers the bindings of imported definitions.
		for( Object bindingObject : definition.getAllBindings().values() )
		{
			Binding binding = ( Binding )bindingObject;
			SoapVersion soapVersion = getSoapVersion( binding );
			// Bindings without a SOAP extensibility element, such as plain HTTP bindings, give
			// null and are left out.
			if( soapVersion != null )
			{
				result.add( importBinding( definition, binding, soapVersion, url ) );
			}
		}
		if( result.isEmpty() )
		{
			// Thrown both when there are no bindings at all and when none of them is SOAP.
			throw new WsdlInterfacesNotFoundException( "No SOAP bindings found in [" + url + "]" );
		}
		return result.toArray( new WsdlInterface[result.size()] );
	}

	private WsdlInterface importBinding( Definition definition, Binding binding, SoapVersion soapVersion, String url )
	{
		WsdlInterface iface = ( WsdlInterface )project.addNewInterface( binding.getQName().getLocalPart(),
				WsdlInterface.WSDL_TYPE );
		iface.setBindingName( binding.getQName().toString() );
		iface.setSoapVersion( soapVersion );
		iface.setDefinition( url );
		for( Object operation : binding.getBindingOperations() )
		{
			iface.addNewOperation( ( BindingOperation )operation );
		}
		for( Object serviceObject : definition.getAllServices().values() )
		{
			for( Object portObject : ( ( Service )serviceObject ).getPorts().values() )
			{
				Port port = ( Port )portObject;
				String address = getAddress( port );
				// A port counts only if it has a binding with the same QName and a SOAP address;
				// two services each with such a port give two endpoints.
				if( port.getBinding() != null && binding.getQName().equals( port.getBinding().getQName() ) && address != null )
				{
					iface.addEndpoint( address );
				}
			}
		}
		return iface;
	}

	private static SoapVersion getSoapVersion( Binding binding )
	{
		// The first SOAP binding element decides the version.
		for( Object element : binding.getExtensibilityElements() )
		{
			if( element instanceof SOAPBinding )
			{
				return SoapVersion.Soap11;
			}
			if( element instanceof SOAP12Binding )
			{
				return SoapVersion.Soap12;
			}
		}
		return null;
	}

	private static String getAddress( Port port )
	{
		for( Object element : port.getExtensibilityElements() )
		{
			// The first SOAP 1.1 or 1.2 address wins; a port with neither gives null and adds no
			// endpoint.
			if( element instanceof SOAPAddress address )
			{
				return address.getLocationURI();
			}
			if( element instanceof SOAP12Address address )
			{
				return address.getLocationURI();
			}
		}
		return null;
	}
}
