package com.eviware.soapui.impl.wsdl.support.wsdl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Fault;
import javax.wsdl.Input;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Output;
import javax.wsdl.Part;
import javax.wsdl.extensions.mime.MIMEContent;
import javax.wsdl.extensions.mime.MIMEMultipartRelated;
import javax.wsdl.extensions.mime.MIMEPart;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPHeader;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.extensions.soap12.SOAP12Binding;
import javax.wsdl.extensions.soap12.SOAP12Body;
import javax.wsdl.extensions.soap12.SOAP12Header;
import javax.wsdl.extensions.soap12.SOAP12Operation;
import javax.xml.namespace.QName;

/**
 * Reads the SOAP binding details of a WSDL (wsdl4j model): the style and use of operations, the
 * soap:body and soap:header elements of inputs and outputs (also inside mime:multipartRelated),
 * and the message parts that a SOAP message or its attachments carry. SOAP 1.1 and SOAP 1.2
 * bindings are both read.
 */
public class WsdlUtils
{
	private static final String RPC_STYLE = "rpc";
	private static final String ENCODED_USE = "encoded";

	private WsdlUtils()
	{
	}

	/**
	 * A soap:header of a binding input or output: the message and the part of it that the header
	 * carries.
	 */
	public static class SoapHeader
	{
		private final QName message;
		private final String part;

		public SoapHeader( QName message, String part )
		{
			this.message = message;
			this.part = part;
		}

		public SoapHeader( SOAPHeader header )
		{
			this( header.getMessage(), header.getPart() );
		}

		public SoapHeader( SOAP12Header header )
		{
			this( header.getMessage(), header.getPart() );
		}

		public QName getMessage()
		{
			return message;
		}

		public String getPart()
		{
			return part;
		}

		@Override
		public String toString()
		{
			return message + "#" + part;
		}
	}

	/**
	 * The definition's target namespace, or an empty string when it declares none.
	 */
	public static String getTargetNamespace( Definition definition )
	{
		String targetNamespace = definition.getTargetNamespace();
		return targetNamespace == null ? "" : targetNamespace;
	}

	/**
	 * Whether the operation is RPC style: the style of its soap:operation, or else of the
	 * soap:binding of the binding that holds it; document style when neither says.
	 */
	public static boolean isRpc( Definition definition, BindingOperation bindingOperation )
	{
		String style = getOperationStyle( bindingOperation.getExtensibilityElements() );
		if( style == null )
		{
			Binding binding = findBinding( definition, bindingOperation );
			if( binding != null )
				style = getBindingStyle( binding.getExtensibilityElements() );
		}
		return RPC_STYLE.equalsIgnoreCase( style );
	}

	/**
	 * Whether the soap:body of the operation's input has use="encoded" (SOAP encoding).
	 */
	public static boolean isInputSoapEncoded( BindingOperation bindingOperation )
	{
		BindingInput bindingInput = bindingOperation == null ? null : bindingOperation.getBindingInput();
		return bindingInput != null && ENCODED_USE.equalsIgnoreCase( getSoapBodyUse( bindingInput.getExtensibilityElements() ) );
	}

	/**
	 * Whether the soap:body of the operation's output has use="encoded" (SOAP encoding).
	 */
	public static boolean isOutputSoapEncoded( BindingOperation bindingOperation )
	{
		BindingOutput bindingOutput = bindingOperation == null ? null : bindingOperation.getBindingOutput();
		return bindingOutput != null
				&& ENCODED_USE.equalsIgnoreCase( getSoapBodyUse( bindingOutput.getExtensibilityElements() ) );
	}

	/**
	 * The namespace attribute of the soap:body among the extensibility elements, or null.
	 */
	public static String getSoapBodyNamespace( List<?> extensibilityElements )
	{
		Object body = findSoapBody( extensibilityElements );
		if( body instanceof SOAPBody soapBody )
			return soapBody.getNamespaceURI();
		if( body instanceof SOAP12Body soap12Body )
			return soap12Body.getNamespaceURI();
		return null;
	}

	/**
	 * The soap:header elements among the extensibility elements, including those in the parts
	 * of a mime:multipartRelated, in document order.
	 */
	public static List<SoapHeader> getSoapHeaders( List<?> extensibilityElements )
	{
		List<SoapHeader> result = new ArrayList<>();
		if( extensibilityElements == null )
			return result;
		for( Object element : extensibilityElements )
		{
			if( element instanceof SOAPHeader header )
				result.add( new SoapHeader( header ) );
			else if( element instanceof SOAP12Header header )
				result.add( new SoapHeader( header ) );
			else if( element instanceof MIMEMultipartRelated multipart )
			{
				for( Object mimePart : multipart.getMIMEParts() )
					result.addAll( getSoapHeaders( ( ( MIMEPart )mimePart ).getExtensibilityElements() ) );
			}
		}
		return result;
	}

	/**
	 * The parts of the operation's input message that go into the SOAP body: those named by the
	 * parts attribute of its soap:body (in that order), or all of the message's parts.
	 */
	public static Part[] getInputParts( BindingOperation bindingOperation )
	{
		Operation operation = bindingOperation.getOperation();
		Input input = operation == null ? null : operation.getInput();
		BindingInput bindingInput = bindingOperation.getBindingInput();
		return getBodyParts( input == null ? null : input.getMessage(),
				bindingInput == null ? null : bindingInput.getExtensibilityElements() );
	}

	/**
	 * The parts of the operation's output message that go into the SOAP body, as for inputs.
	 */
	public static Part[] getOutputParts( BindingOperation bindingOperation )
	{
		Operation operation = bindingOperation.getOperation();
		Output output = operation == null ? null : operation.getOutput();
		BindingOutput bindingOutput = bindingOperation.getBindingOutput();
		return getBodyParts( output == null ? null : output.getMessage(),
				bindingOutput == null ? null : bindingOutput.getExtensibilityElements() );
	}

	/**
	 * The parts of the message of the operation's fault with the given name, in their order;
	 * empty when the operation has no such fault.
	 */
	public static Part[] getFaultParts( BindingOperation bindingOperation, String faultName )
	{
		Operation operation = bindingOperation.getOperation();
		Fault fault = operation == null ? null : operation.getFault( faultName );
		if( fault == null || fault.getMessage() == null )
			return new Part[0];
		return toPartArray( fault.getMessage().getOrderedParts( null ) );
	}

	/**
	 * Whether the part is sent as a MIME attachment of the operation's input: a mime:content of
	 * the input's mime:multipartRelated names it.
	 */
	public static boolean isAttachmentInputPart( Part part, BindingOperation bindingOperation )
	{
		BindingInput bindingInput = bindingOperation.getBindingInput();
		return bindingInput != null && isAttachmentPart( part, bindingInput.getExtensibilityElements() );
	}

	/**
	 * Whether the part is sent as a MIME attachment of the operation's output.
	 */
	public static boolean isAttachmentOutputPart( Part part, BindingOperation bindingOperation )
	{
		BindingOutput bindingOutput = bindingOperation.getBindingOutput();
		return bindingOutput != null && isAttachmentPart( part, bindingOutput.getExtensibilityElements() );
	}

	private static boolean isAttachmentPart( Part part, List<?> extensibilityElements )
	{
		if( extensibilityElements == null )
			return false;
		for( Object element : extensibilityElements )
		{
			if( element instanceof MIMEMultipartRelated multipart )
			{
				for( Object mimePart : multipart.getMIMEParts() )
				{
					for( Object content : ( ( MIMEPart )mimePart ).getExtensibilityElements() )
					{
						if( content instanceof MIMEContent mimeContent && part.getName().equals( mimeContent.getPart() ) )
							return true;
					}
				}
			}
		}
		return false;
	}

	private static Part[] getBodyParts( Message message, List<?> extensibilityElements )
	{
		if( message == null )
			return new Part[0];
		List<?> partNames = null;
		Object body = findSoapBody( extensibilityElements );
		if( body instanceof SOAPBody soapBody )
			partNames = soapBody.getParts();
		else if( body instanceof SOAP12Body soap12Body )
			partNames = soap12Body.getParts();
		return toPartArray( message.getOrderedParts( partNames ) );
	}

	private static Part[] toPartArray( List<?> parts )
	{
		List<Part> result = new ArrayList<>();
		if( parts != null )
		{
			for( Object part : parts )
			{
				if( part != null )
					result.add( ( Part )part );
			}
		}
		return result.toArray( new Part[0] );
	}

	/**
	 * The soap:body (SOAP 1.1 or 1.2) among the elements, or in the parts of a
	 * mime:multipartRelated among them; null when there is none.
	 */
	private static Object findSoapBody( List<?> extensibilityElements )
	{
		if( extensibilityElements == null )
			return null;
		for( Object element : extensibilityElements )
		{
			if( element instanceof SOAPBody || element instanceof SOAP12Body )
				return element;
		}
		for( Object element : extensibilityElements )
		{
			if( element instanceof MIMEMultipartRelated multipart )
			{
				for( Object mimePart : multipart.getMIMEParts() )
				{
					Object body = findSoapBody( ( ( MIMEPart )mimePart ).getExtensibilityElements() );
					if( body != null )
						return body;
				}
			}
		}
		return null;
	}

	private static String getSoapBodyUse( List<?> extensibilityElements )
	{
		Object body = findSoapBody( extensibilityElements );
		if( body instanceof SOAPBody soapBody )
			return soapBody.getUse();
		if( body instanceof SOAP12Body soap12Body )
			return soap12Body.getUse();
		return null;
	}

	private static String getOperationStyle( List<?> extensibilityElements )
	{
		if( extensibilityElements == null )
			return null;
		for( Object element : extensibilityElements )
		{
			if( element instanceof SOAPOperation soapOperation && soapOperation.getStyle() != null )
				return soapOperation.getStyle();
			if( element instanceof SOAP12Operation soap12Operation && soap12Operation.getStyle() != null )
				return soap12Operation.getStyle();
		}
		return null;
	}

	private static String getBindingStyle( List<?> extensibilityElements )
	{
		if( extensibilityElements == null )
			return null;
		for( Object element : extensibilityElements )
		{
			if( element instanceof SOAPBinding soapBinding )
				return soapBinding.getStyle();
			if( element instanceof SOAP12Binding soap12Binding )
				return soap12Binding.getStyle();
		}
		return null;
	}

	/**
	 * The binding of the definition (or of a definition it imports) that holds the operation.
	 */
	private static Binding findBinding( Definition definition, BindingOperation bindingOperation )
	{
		if( definition == null )
			return null;
		Map<?, ?> bindings = definition.getAllBindings();
		for( Iterator<?> i = bindings.values().iterator(); i.hasNext(); )
		{
			Binding binding = ( Binding )i.next();
			if( binding.getBindingOperations().contains( bindingOperation ) )
				return binding;
		}
		return null;
	}
}
