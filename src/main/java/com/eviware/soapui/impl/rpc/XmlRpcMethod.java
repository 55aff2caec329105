package com.eviware.soapui.impl.rpc;

import com.eviware.soapui.config.XmlRpcMethodConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.ModelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A method of an XML-RPC service: its name, the names of its parameters in call order and the
 * type of its result, all kept in the method's config.
 */
public class XmlRpcMethod extends AbstractWsdlModelItem<XmlRpcMethodConfig>
{
	public static final String ICON = "/xmlrpc_method.svg";

	public XmlRpcMethod( XmlRpcMethodConfig config, ModelItem parent )
	{
		super( config, parent, ICON );
	}

	/**
	 * The parameter names in call order, in a new list the caller may change.
	 */
	public List<String> getParametersList()
	{
		return new ArrayList<>( getConfig().getParameterList() );
	}

	public void addParameter( String name )
	{
		getConfig().addParameter( name );
	}

	/**
	 * The type of the value the method returns, or null when the method declares none.
	 */
	public String getResultType()
	{
		return getConfig().isSetResultParameter() ? getConfig().getResultParameter() : null;
	}

	public void setResultType( String resultType )
	{
		String old = getResultType();
		if( resultType == null )
		{
			if( getConfig().isSetResultParameter() )
			{
				getConfig().unsetResultParameter();
			}
		}
		else
		{
			getConfig().setResultParameter( resultType );
		}
		notifyPropertyChanged( "resultType", old, resultType );
	}
}
