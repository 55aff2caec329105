/*
 * Models one operation of a WsdlInterface and stores what identifies its binding operation in its
 * config: the binding operation name and the input and output message names.
 * initFromBindingOperation fills these from the WSDL, and findBindingOperation uses them to find
 * the binding operation again. createRequest and createResponse use that lookup to build a sample
 * SOAP envelope with an XmlBeans cursor. The WsdlRequest list stays index-aligned with the
 * config's call list, and request changes are announced through the interface's listeners.
 */
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.OperationConfig;
import com.eviware.soapui.config.OperationTypesConfig;
import com.eviware.soapui.config.WsdlRequestConfig;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlContext;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.support.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.Part;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.extensions.soap12.SOAP12Operation;
import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaGlobalElement;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.impl.xsd2inst.SampleXmlUtil;

/**
 * An operation of a WSDL interface, bound to one binding operation of the interface's binding. Its
 * requests are the calls stored in its config.
 */
public class WsdlOperation extends AbstractWsdlModelItem<OperationConfig> implements Operation
{
	public static final String STYLE_DOCUMENT = "Document";
	public static final String STYLE_RPC = "RPC";

	private static final String ICON_PATH = "/operation.svg";

	/**
	 * The owning interface. It is also passed to super as the parent, so settings and project are
	 * found through it.
	 */
	private final WsdlInterface iface;
	/**
	 * Entry c is the model of config call c, kept in step by the constructor, addNewRequest and
	 * removeRequest.
	 */
	private final List<WsdlRequest> requests = new ArrayList<WsdlRequest>();

	public WsdlOperation( WsdlInterface iface, OperationConfig config )
	{
		super( config, iface, ICON_PATH );
		this.iface = iface;
		for( WsdlRequestConfig callConfig : config.getCallList() )
		{
			requests.add( new WsdlRequest( this, callConfig ) );
		}
	}

	public WsdlInterface getInterface()
	{
		return iface;
	}

	public String getBindingOperationName()
	{
		return getConfig().getBindingOperationName();
	}

	public String getAction()
	{
		return getConfig().getAction();
	}

	public String getInputName()
	{
		return getConfig().getInputName();
	}

	public String getOutputName()
	{
		return getConfig().getOutputName();
	}

	public String getStyle()
	{
		// An unset flag counts as document style, just like a false one.
		return getConfig().isSetIsRpc() && getConfig().getIsRpc() ? STYLE_RPC : STYLE_DOCUMENT;
	}

	public boolean isUnidirectional()
	{
		// Only ONE_WAY and NOTIFICATION count as unidirectional, so REQUEST_RESPONSE and an unset
		// type are both bidirectional.
		return OperationTypesConfig.ONE_WAY.equals( getConfig().getType() )
				|| OperationTypesConfig.NOTIFICATION.equals( getConfig().getType() );
	}

	public boolean isBidirectional()
	{
		return !isUnidirectional();
	}

	/**
	 * Takes name, action, message names, style and type over from the binding operation.
	 */
	public void initFromBindingOperation( BindingOperation operation )
	{
		OperationConfig config = getConfig();
		config.setBindingOperationName( operation.getName() );
		// getSoapAction gives null when there is no SOAP 1.1 or 1.2 operation element.
		config.setAction( StringUtils.emptyIfNull( getSoapAction( operation ) ) );
		// Unnamed input and output messages are left out, so lookups match them by operation name.
		if( operation.getBindingInput() != null && operation.getBindingInput().getName() != null )
		{
			config.setInputName( operation.getBindingInput().getName() );
		}
		if( operation.getBindingOutput() != null && operation.getBindingOutput().getName() != null )
		{
			config.setOutputName( operation.getBindingOutput().getName() );
		}
		config.setType( toOperationType( operation ) );
		// The match ignores case. With no style, or no SOAP operation element, the flag is false,
		// which means document style.
		config.setIsRpc( "rpc".equalsIgnoreCase( getSoapStyle( operation ) ) );
		// The name is taken from the binding operation only when the config has none.
		// addNewOperation sets the name beforehand, so there it stays unchanged.
		if( getName() == null )
		{
			setName( operation.getName() );
		}
		iface.fireOperationUpdated( this );
	}

	private static OperationTypesConfig.Enum toOperationType( BindingOperation operation )
	{
		// For example, input and output give REQUEST_RESPONSE, input alone gives ONE_WAY, and no
		// input gives NOTIFICATION, whether or not there is an output.
		boolean input = operation.getOperation().getInput() != null;
		boolean output = operation.getOperation().getOutput() != null;
		if( input && output )
		{
			return OperationTypesConfig.REQUEST_RESPONSE;
		}
		return input ? OperationTypesConfig.ONE_WAY : OperationTypesConfig.NOTIFICATION;
	}

	private static String getSoapAction( BindingOperation operation )
	{
		// The first SOAP 1.1 or SOAP 1.2 operation element decides the result; getSoapStyle below
		// scans the same way.
		for( Object element : operation.getExtensibilityElements() )
		{
			if( element instanceof SOAPOperation soapOperation )
			{
				return soapOperation.getSoapActionURI();
			}
			if( element instanceof SOAP12Operation soapOperation )
			{
				return soapOperation.getSoapActionURI();
			}
		}
		return null;
	}

	private static String getSoapStyle( BindingOperation operation )
	{
		for( Object element : operation.getExtensibilityElements() )
		{
			if( element instanceof SOAPOperation soapOperation )
			{
				return soapOperation.getStyle();
			}
			if( element instanceof SOAP12Operation soapOperation )
			{
				return soapOperation.getStyle();
			}
		}
		return null;
	}

	/**
	 * The binding operation this operation stands for in the given definition, looked up in the
	 * interface's binding by name and message names; null when there is none.
	 */
	public BindingOperation findBindingOperation( Definition definition )
	{
		String bindingName = iface.getBindingName();
		if( bindingName == null )
		{
			return null;
		}
		// QName.valueOf reads a "{namespace}local" string, so the stored binding name must be in
		// that form to match.
		Binding binding = definition.getBinding( QName.valueOf( bindingName ) );
		if( binding == null )
		{
			return null;
		}
		return binding.getBindingOperation( getBindingOperationName(), getInputName(), getOutputName() );
	}

	/* REQUESTS */

	public int getRequestCount()
	{
		return requests.size();
	}

	public WsdlRequest getRequestAt( int index )
	{
		return requests.get( index );
	}

	public WsdlRequest getRequestByName( String name )
	{
		return ModelSupport.findModelItemByName( requests, name );
	}

	public List<WsdlRequest> getRequestList()
	{
		return new ArrayList<WsdlRequest>( requests );
	}

	public WsdlRequest addNewRequest( String name )
	{
		// The call config is appended before the model, so both take the same index.
		WsdlRequestConfig callConfig = getConfig().addNewCall();
		callConfig.setName( name );
		WsdlRequest request = new WsdlRequest( this, callConfig );
		requests.add( request );
		// Request events go out through the interface, so a single InterfaceListener sees the
		// requests of every operation.
		iface.fireRequestAdded( request );
		return request;
	}

	public void removeRequest( WsdlRequest request )
	{
		int index = requests.indexOf( request );
		if( index == -1 )
		{
			return;
		}
		requests.remove( index );
		try
		{
			iface.fireRequestRemoved( request );
		}
		finally
		{
			// In finally for the same reason as WsdlInterface.removeOperation: the request and its
			// call config at that index go away even when a listener throws.
			request.release();
			getConfig().removeCall( index );
		}
	}

	/* MESSAGES */

	public MessagePart[] getDefaultRequestParts()
	{
		return new MessagePart[0];
	}

	public MessagePart[] getDefaultResponseParts()
	{
		return new MessagePart[0];
	}

	/**
	 * A SOAP envelope for the input message of the bound operation: a sample of each part, made
	 * from the WSDL's schema types, wrapped in an element named after the operation for RPC style.
	 */
	public String createRequest( boolean buildOptional )
	{
		// If no binding operation is found, or it has no input, message stays null. The envelope
		// then has only the header, the body and, for RPC style, a wrapper named after this
		// operation.
		BindingOperation bindingOperation = findBindingOperation( iface.getDefinitionModel() );
		Message message = bindingOperation == null || bindingOperation.getOperation().getInput() == null ? null
				: bindingOperation.getOperation().getInput().getMessage();
		return buildEnvelope( message, bindingOperation == null ? getName() : bindingOperation.getName() );
	}

	/**
	 * Like createRequest, for the output message.
	 */
	public String createResponse( boolean buildOptional )
	{
		BindingOperation bindingOperation = findBindingOperation( iface.getDefinitionModel() );
		Message message = bindingOperation == null || bindingOperation.getOperation().getOutput() == null ? null
				: bindingOperation.getOperation().getOutput().getMessage();
		// For example, binding operation GetQuote gives the RPC wrapper GetQuoteResponse.
		return buildEnvelope( message, ( bindingOperation == null ? getName() : bindingOperation.getName() ) + "Response" );
	}

	private String buildEnvelope( Message message, String rpcWrapperName )
	{
		SoapVersion soapVersion = iface.getSoapVersion();
		WsdlContext context = iface.getWsdlContext();
		XmlObject envelope = XmlObject.Factory.newInstance();
		try( XmlCursor cursor = envelope.newCursor() )
		{
			// This steps into the empty document. beginElement leaves the cursor inside the new
			// element, so header nests in envelope. toNextToken then steps past the header's end,
			// which makes body a sibling of header.
			cursor.toNextToken();
			cursor.beginElement( soapVersion.getEnvelopeQName() );
			cursor.beginElement( soapVersion.getHeaderQName() );
			cursor.toNextToken();
			cursor.beginElement( soapVersion.getBodyQName() );
			if( STYLE_RPC.equals( getStyle() ) )
			{
				// The RPC wrapper is placed inside body, and the parts below go inside the
				// wrapper.
				cursor.beginElement( new QName( iface.getDefinitionModel().getTargetNamespace(), rpcWrapperName ) );
			}
			if( message != null )
			{
				// A null list asks for every part, in the message's own order.
				for( Object partObject : message.getOrderedParts( null ) )
				{
					Part part = ( Part )partObject;
					// An element part is named by its qualified element. A type part is named by
					// its unqualified part name, with a sample of that type as its content.
					if( part.getElementName() != null )
					{
						SchemaGlobalElement element = context.hasSchemaTypes() ? context.getSchemaTypeLoader().findElement(
								part.getElementName() ) : null;
						addSample( cursor, part.getElementName(), element == null ? null : element.getType() );
					}
					else
					{
						SchemaType type = part.getTypeName() == null ? null : context.getSchemaTypeLoader().findType(
								part.getTypeName() );
						addSample( cursor, new QName( part.getName() ), type );
					}
				}
			}
		}
		catch( Exception e )
		{
			throw new IllegalStateException( "Failed to build message of operation [" + getName() + "]", e );
		}
		// Pretty-printed, with namespace declarations gathered together instead of repeated on
		// inner elements.
		return envelope.xmlText( new XmlOptions().setSavePrettyPrint().setSaveAggressiveNamespaces() );
	}

	/**
	 * Adds an element with sample content of its schema type (empty without one) at the cursor,
	 * leaving the cursor after it.
	 */
	private static void addSample( XmlCursor cursor, QName name, SchemaType type ) throws XmlException
	{
		cursor.beginElement( name );
		if( type != null )
		{
			// The generated sample text is parsed, and only its contents are copied into the new
			// element, because the cursor is still inside that element.
			XmlObject sample = XmlObject.Factory.parse( SampleXmlUtil.createSampleForType( type ) );
			try( XmlCursor sampleCursor = sample.newCursor() )
			{
				sampleCursor.copyXmlContents( cursor );
			}
		}
		// This steps past the element's end token, so the next part becomes a sibling rather than
		// a child.
		cursor.toNextToken();
	}

	@Override
	public List<WsdlRequest> getChildren()
	{
		return getRequestList();
	}

	@Override
	public void resetConfigOnMove( com.eviware.soapui.config.ModelItemConfig config )
	{
		super.resetConfigOnMove( config );
		// Requests are rebound by position to the call entries of the new config.
		for( int c = 0; c < requests.size(); c++ )
		{
			requests.get( c ).resetConfigOnMove( getConfig().getCallArray( c ) );
		}
	}

	@Override
	public void beforeSave()
	{
		// Gives each request the chance to write its state into its call config before the project
		// is saved.
		for( WsdlRequest request : requests )
		{
			request.beforeSave();
		}
	}

	@Override
	public void release()
	{
		super.release();
		for( WsdlRequest request : requests )
		{
			request.release();
		}
	}
}
