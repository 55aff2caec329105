/*
 * Models one SOAP interface and keeps a WsdlOperation for each operation entry in its config, in
 * the same order; removeOperation and resetConfigOnMove depend on that order. The WSDL is read
 * lazily through a cached WsdlContext, which is dropped when the definition URL changes. Operation
 * and request changes are announced to the interface listeners through the fire methods, which
 * WsdlOperation also calls for its own requests.
 */
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.OperationConfig;
import com.eviware.soapui.config.WsdlInterfaceConfig;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlContext;
import com.eviware.soapui.model.iface.InterfaceListener;
import com.eviware.soapui.model.support.ModelSupport;

import java.util.ArrayList;
import java.util.List;

import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;

/**
 * A SOAP interface: one binding of a WSDL definition, whose operations are stored in its config.
 */
public class WsdlInterface extends AbstractInterface<WsdlInterfaceConfig>
{
	/**
	 * InterfaceFactoryRegistry registers the builder of this class under this key, and a config
	 * with no type is built as this kind.
	 */
	public static final String WSDL_TYPE = "wsdl";
	public static final String STYLE_DOCUMENT = "Document";
	public static final String STYLE_RPC = "RPC";

	private static final String ICON_PATH = "/soap_interface.svg";

	/**
	 * Entry c is the model of config operation c, because the constructor, addNewOperation and
	 * removeOperation keep both lists in step.
	 */
	private final List<WsdlOperation> operations = new ArrayList<WsdlOperation>();
	/**
	 * Null until getWsdlContext first builds it; setDefinition sets it back to null.
	 */
	private WsdlContext wsdlContext;

	public WsdlInterface( WsdlProject project, WsdlInterfaceConfig config )
	{
		super( config, project, ICON_PATH );
		for( OperationConfig operationConfig : config.getOperationList() )
		{
			operations.add( new WsdlOperation( this, operationConfig ) );
		}
	}

	public String getInterfaceType()
	{
		return WSDL_TYPE;
	}

	public String getBindingName()
	{
		return getConfig().getBindingName();
	}

	public void setBindingName( String name )
	{
		getConfig().setBindingName( name );
	}

	public String getDefinition()
	{
		return getConfig().getDefinition();
	}

	/**
	 * Points the interface at the URL of its WSDL; the definition is read again when next used.
	 */
	public void setDefinition( String url )
	{
		getConfig().setDefinition( url );
		// Without this reset, getWsdlContext would keep serving the WSDL read from the old URL.
		wsdlContext = null;
	}

	public SoapVersion getSoapVersion()
	{
		return SoapVersion.fromConfigType( getConfig().getSoapVersion() );
	}

	public void setSoapVersion( SoapVersion version )
	{
		getConfig().setSoapVersion( version.getConfigType() );
	}

	/**
	 * The WSDL the interface was imported from, loaded once from its definition URL.
	 */
	public WsdlContext getWsdlContext()
	{
		if( wsdlContext == null )
		{
			// Built from the definition URL and SOAP version the config holds at the moment of the
			// first call.
			wsdlContext = new WsdlContext( getDefinition(), getSoapVersion() );
		}
		return wsdlContext;
	}

	/**
	 * The WSDL model of the interface's definition.
	 */
	public Definition getDefinitionModel()
	{
		try
		{
			return getWsdlContext().getDefinition();
		}
		catch( Exception e )
		{
			// Any failure to read the WSDL becomes an unchecked exception that names the URL, so
			// callers such as WsdlOperation.createRequest need no checked handling.
			throw new IllegalStateException( "Failed to read WSDL [" + getDefinition() + "]", e );
		}
	}

	/* OPERATIONS */

	public int getOperationCount()
	{
		return operations.size();
	}

	public WsdlOperation getOperationAt( int index )
	{
		return operations.get( index );
	}

	public WsdlOperation getOperationByName( String name )
	{
		return ModelSupport.findModelItemByName( operations, name );
	}

	public List<WsdlOperation> getOperationList()
	{
		// A copy, so callers can iterate it while operations are added or removed, and cannot
		// change the internal list.
		return new ArrayList<WsdlOperation>( operations );
	}

	public WsdlOperation addNewOperation( BindingOperation bindingOperation )
	{
		// The config entry is appended first, so it takes the same index as the model appended
		// below.
		OperationConfig operationConfig = getConfig().addNewOperation();
		operationConfig.setName( bindingOperation.getName() );
		WsdlOperation operation = new WsdlOperation( this, operationConfig );
		operations.add( operation );
		// It is added to the list before init because init fires operationUpdated; listeners
		// therefore get operationUpdated first and operationAdded after it.
		operation.initFromBindingOperation( bindingOperation );
		fireOperationAdded( operation );
		return operation;
	}

	public void removeOperation( WsdlOperation operation )
	{
		int index = operations.indexOf( operation );
		// An operation this interface does not hold is ignored.
		if( index == -1 )
		{
			return;
		}
		operations.remove( index );
		try
		{
			fireOperationRemoved( operation );
		}
		finally
		{
			// This runs in finally, so even when a listener throws, the operation is released and
			// the config entry at the same index is removed, keeping both lists aligned. The
			// exception is still passed on.
			operation.release();
			getConfig().removeOperation( index );
		}
	}

	public void fireOperationAdded( WsdlOperation operation )
	{
		for( InterfaceListener listener : getInterfaceListeners() )
		{
			listener.operationAdded( operation );
		}
	}

	public void fireOperationUpdated( WsdlOperation operation )
	{
		for( InterfaceListener listener : getInterfaceListeners() )
		{
			listener.operationUpdated( operation );
		}
	}

	public void fireOperationRemoved( WsdlOperation operation )
	{
		for( InterfaceListener listener : getInterfaceListeners() )
		{
			listener.operationRemoved( operation );
		}
	}

	public void fireRequestAdded( WsdlRequest request )
	{
		for( InterfaceListener listener : getInterfaceListeners() )
		{
			listener.requestAdded( request );
		}
	}

	public void fireRequestRemoved( WsdlRequest request )
	{
		for( InterfaceListener listener : getInterfaceListeners() )
		{
			listener.requestRemoved( request );
		}
	}

	@Override
	public List<WsdlOperation> getChildren()
	{
		return getOperationList();
	}

	@Override
	public void resetConfigOnMove( com.eviware.soapui.config.ModelItemConfig config )
	{
		super.resetConfigOnMove( config );
		// Each operation is rebound by position to the matching operation entry of the new config.
		for( int c = 0; c < operations.size(); c++ )
		{
			operations.get( c ).resetConfigOnMove( getConfig().getOperationArray( c ) );
		}
	}

	@Override
	public void beforeSave()
	{
		super.beforeSave();
		// Lets each operation, and through it each request, write its state into the config before
		// saving.
		for( WsdlOperation operation : operations )
		{
			operation.beforeSave();
		}
	}

	@Override
	public void release()
	{
		super.release();
		for( WsdlOperation operation : operations )
		{
			operation.release();
		}
	}
}
