package com.eviware.soapui.impl.rpc;

import com.eviware.soapui.config.XmlRpcMethodConfig;
import com.eviware.soapui.config.XmlRpcServiceConfig;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.ModelSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * An XML-RPC service of a project: its endpoints are the URLs of the XML-RPC server and its
 * operations are its methods, each called by POSTing a methodCall document.
 */
public class XmlRpcService extends AbstractInterface<XmlRpcServiceConfig>
{
	public static final String TYPE = "xmlrpc";
	public static final String ICON = "/xmlrpc_service.svg";

	private final List<XmlRpcMethod> methods = new ArrayList<>();

	public XmlRpcService( WsdlProject project, XmlRpcServiceConfig config )
	{
		super( config, project, ICON );
		for( XmlRpcMethodConfig methodConfig : config.getMethodList() )
		{
			methods.add( new XmlRpcMethod( methodConfig, this ) );
		}
	}

	@Override
	public String getInterfaceType()
	{
		return TYPE;
	}

	/**
	 * The URL the service's methods were read from, if any.
	 */
	@Override
	public String getDefinition()
	{
		return getConfig().getDefinitionUrl();
	}

	public void setDefinitionUrl( String url )
	{
		String old = getDefinition();
		getConfig().setDefinitionUrl( url );
		notifyPropertyChanged( DEFINITION_PROPERTY, old, url );
	}

	/* METHODS */

	/**
	 * Adds a method with the parameter names, in call order.
	 */
	public XmlRpcMethod addNewMethod( String name, List<String> parameterNames )
	{
		XmlRpcMethodConfig methodConfig = getConfig().addNewMethod();
		methodConfig.setName( name );
		XmlRpcMethod method = new XmlRpcMethod( methodConfig, this );
		for( String parameterName : parameterNames )
		{
			method.addParameter( parameterName );
		}
		methods.add( method );
		for( var listener : getInterfaceListeners() )
		{
			listener.operationAdded( method );
		}
		return method;
	}

	public List<XmlRpcMethod> getOperationList()
	{
		return new ArrayList<>( methods );
	}

	public int getOperationCount()
	{
		return methods.size();
	}

	public XmlRpcMethod getOperationAt( int index )
	{
		return methods.get( index );
	}

	public XmlRpcMethod getOperationByName( String name )
	{
		return ModelSupport.findModelItemByName( methods, name );
	}

	@Override
	public List<? extends ModelItem> getChildren()
	{
		return getOperationList();
	}

	@Override
	public void release()
	{
		super.release();
		for( XmlRpcMethod method : methods )
		{
			method.release();
		}
	}
}
