/*
 * Checks either the payload or the metadata (headers, HTTP status, Kafka key and partition) of a
 * request, a response or a property against expected elements stored in the assertion's XML
 * configuration. The typed configuration is held in a DataAndMetadataAssertionConfig, and a
 * DataAndMetadataContent object does the comparing; it is the JSON or the XML variant depending on
 * the stored original message. Each assert method first rebuilds that content object when the
 * needsReload flag is set, then passes it the current message through setCurrent, and fails when
 * compare returns false. configure opens an editing dialog with optional suppliers that refill the
 * content from received data, from a schema (WSDL default content, or a protobuf descriptor for
 * Kafka or gRPC) or from an empty metadata template. Cancelling the dialog restores a snapshot of
 * the configuration taken just before it opened.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.assertion.datametadata.DataAndMetadataContent;
import com.eviware.soapui.assertion.datametadata.DataAndMetadataJsonContent;
import com.eviware.soapui.assertion.datametadata.DataAndMetadataXmlContent;
import com.eviware.soapui.config.CompressedStringConfig;
import com.eviware.soapui.config.DataAndMetadataAssertionConfig;
import com.eviware.soapui.config.DataAndMetadataElementConfig;
import com.eviware.soapui.config.SchemaConfig;
import com.eviware.soapui.config.SchemaTypeConfig;
import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.grpc.GrpcMethod;
import com.eviware.soapui.impl.grpc.GrpcService;
import com.eviware.soapui.impl.grpc.support.GrpcInterfaceDefinition;
import com.eviware.soapui.impl.grpc.utils.ProtobufExampleBuilder;
import com.eviware.soapui.impl.multiconfiguration.MessageType;
import com.eviware.soapui.impl.multiconfiguration.grpc.GrpcStep;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaSubscriberStep;
import com.eviware.soapui.impl.multiconfiguration.rest.RestMultiConfigurationTestStep;
import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.support.http.HttpRequestTestStep;
import com.eviware.soapui.impl.support.schema.SchemasCache;
import com.eviware.soapui.impl.wsdl.panels.assertions.AssertionListEntry;
import com.eviware.soapui.impl.wsdl.support.CompressedStringSupport;
import com.eviware.soapui.impl.wsdl.teststeps.GraphQLTestRequestTestStepWithSchema;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.DataAndMetadataAssertionDialog;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.dataandmetadata.AssertionMode;
import com.eviware.soapui.impl.wsdl.teststeps.common.MetadataRepresentation;
import com.eviware.soapui.impl.wsdl.teststeps.common.MetadataUtils;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.AssertionException;
import com.eviware.soapui.model.testsuite.RequestAssertion;
import com.eviware.soapui.model.testsuite.ResponseAssertion;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.protobuf.ProtobufLoader;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.protobuf.DescriptorProtos;
import com.google.protobuf.Descriptors;
import com.welvitro.analytics.impl.events.editor.assertion.AddSmartAssertionEvent;
import com.welvitro.analytics.impl.events.editor.assertion.SmartAssertionLoadSource;
import com.welvitro.analytics.impl.events.editor.assertion.SmartAssertionType;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.ui.action.EnterMissingLicenseAction;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.SchemaType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.eviware.soapui.impl.wsdl.teststeps.assertions.support.dataandmetadata.AssertionMode.RECEIVED_DATA;
import static com.eviware.soapui.impl.wsdl.teststeps.assertions.support.dataandmetadata.AssertionMode.RECEIVED_METADATA;

public class DataAndMetadataAssertion extends WsdlMessageAssertion
	implements RequestAssertion, ResponseAssertion
{
	private static final Logger LOGGER = LoggerFactory.getLogger( DataAndMetadataAssertion.class );
	public static final String ID = "DataAndMetadataAssertion";
	public static final String LABEL = "Smart Assertion";
	public static final String DESCRIPTION = "Allows complex validation for Data and Metadata of messages.";
	public static final String DATA_AND_METADATA_ASSERTION_FAILED = "Smart Assertion failed: ";
	/**
	 * Name of the change event fired whenever the content object is replaced, so an open dialog
	 * can switch to the new instance.
	 */
	public static String DATA_AND_METADATA_CONTENT_PROPERTY = DataAndMetadataContent.class.getName() + "@dataAndMetadataContent";
	public static final String INVALID_FORMAT = "The format of the content is incorrect. Expected: %s";
	private static final String NO_SCHEMA_MESSAGE = "No schema was found in the definition.";
	private static final String UNABLE_TO_POPULATE_MESSAGE = "Unable to populate the assertion from this schema.";
	private static final String ENTER_VALUE_HINT = "Enter value here";

	/**
	 * Typed view of this assertion's configuration element; it is replaced by updateConfig and
	 * restoreOriginalConfig, and the content object reads from it.
	 */
	private DataAndMetadataAssertionConfig config;
	/**
	 * Copy taken in configure just before the dialog opens; it is used to undo a cancelled edit
	 * and as the old value in the change events.
	 */
	private DataAndMetadataAssertionConfig originalConfig;
	/**
	 * When true, the next reloadContentIfNeeded discards the content object and builds a new one
	 * from config; it is set after the mode, the stored message or the config changes.
	 */
	private boolean needsReload = false;
	/**
	 * Evaluated as a field initializer, which runs after the superclass constructor, so getConfig
	 * is already usable; it is true when a configuration element existed on load, is passed to
	 * every content constructor and becomes true once the dialog is approved.
	 */
	private boolean hasConfiguration = getConfig().getConfiguration() != null;
	/**
	 * Set when configure fills the content from the generated metadata template rather than from a
	 * real message; the analytics event then reports a MANUAL load source instead of TRANSACTION.
	 */
	private boolean manualLoad;
	private DataAndMetadataContent content;

	public DataAndMetadataAssertion( TestAssertionConfig assertionConfig, Assertable assertable )
	{
		super( assertionConfig, assertable, true, true, true, true );

		// An existing configuration element is reused, otherwise a new one is added; changeType
		// gives the typed XmlBeans view over the same element.
		if( hasConfiguration )
		{
			config = ( DataAndMetadataAssertionConfig )getConfig().getConfiguration().changeType( DataAndMetadataAssertionConfig.type );
		}
		else
		{
			config = ( DataAndMetadataAssertionConfig )getConfig().addNewConfiguration().changeType( DataAndMetadataAssertionConfig.type );
		}

		// A blank mode defaults to received data, so the mode lookups later in the class always
		// start from a stored value.
		if( StringUtils.isBlank( config.getMode() ) )
		{
			config.setMode( RECEIVED_DATA.getConfigType() );
		}

		// Must run before createContent so that the content object is built from the lowercased
		// headers.
		lowercaseHeaderNames();

		content = createContent();
	}

	@Override
	protected String internalAssertResponse( MessageExchange messageExchange, SubmitContext context )
		throws AssertionException
	{
		// Applies any pending configuration change before the current message is loaded.
		reloadContentIfNeeded();

		if( messageExchange != null )
		{
			// In data mode the raw response is kept when it is a JSON object or array; otherwise
			// the exchange's XML form is used. For example a body of {"a":1} stays as it is, while
			// a text body is swapped for getResponseContentAsXml.
			if( content.getAssertionMode() == RECEIVED_DATA )
			{
				String contentString = messageExchange.getResponseContent();
				if( contentString != null )
				{
					if( isNotJson( contentString ) )
					{
						contentString = messageExchange.getResponseContentAsXml();
					}

					// Rejects a message whose format the content object cannot compare, before any
					// element is checked.
					assertFormat( contentString );
				}
				// Runs even when the response body is null, so the comparison sees the missing
				// content.
				content.setCurrent( contentString );
			}
			else if( content.getAssertionMode() == RECEIVED_METADATA )
			{
				content.setCurrent( messageExchange.getResponseMetadata() );
			}
		}

		// The failure text joins the fixed prefix with the content's compare result; a null return
		// means the assertion passed.
		if( content != null && !content.compare( context ) )
		{
			throw new AssertionException(
				new AssertionError( DATA_AND_METADATA_ASSERTION_FAILED + content.getCompareResult().toString() ) );
		}

		return null;
	}

	@Override
	protected String internalAssertRequest( MessageExchange messageExchange, PropertyExpansionContext context )
		throws AssertionException
	{
		// Same flow as internalAssertResponse, applied to the request side of the exchange.
		reloadContentIfNeeded();

		if( messageExchange != null )
		{
			if( content.getAssertionMode() == RECEIVED_DATA )
			{
				String contentString = messageExchange.getRequestContent();
				if ( contentString != null)
				{
					if( isNotJson( contentString ) )
					{
						contentString = messageExchange.getRequestContentAsXml();
					}

					assertFormat( contentString );
				}
				content.setCurrent( contentString );
			}
			else if( content.getAssertionMode() == RECEIVED_METADATA )
			{
				content.setCurrent( messageExchange.getRequestMetadata() );
			}
		}

		if( content != null && !content.compare( context ) )
		{
			throw new AssertionException(
				new AssertionError( DATA_AND_METADATA_ASSERTION_FAILED + content.getCompareResult().toString() ) );
		}

		return null;
	}

	@Override
	public String getLabel()
	{
		return buildLabel( config );
	}

	private String buildLabel( DataAndMetadataAssertionConfig assertionConfig )
	{
		// For example, a name "Check" with a stored mode string M gives "Check - M", and "Check -
		// M (disabled)" when the assertion is disabled; configure calls this with originalConfig
		// to build the old label.
		String label = getName();
		if( assertionConfig != null )
		{
			label += " - " + assertionConfig.getMode();
		}

		if( isDisabled() )
		{
			return label + " (disabled)";
		}
		else
		{
			return label;
		}
	}

	@Override
	protected String internalAssertProperty( TestPropertyHolder source, String propertyName,
		MessageExchange messageExchange, SubmitContext context ) throws AssertionException
	{
		reloadContentIfNeeded();

		// Property values are only format checked; unlike message content, they are not converted
		// to XML.
		String propertyValue = source.getPropertyValue( propertyName );
		assertFormat( propertyValue );

		content.setCurrent( propertyValue );
		if( content != null && !content.compare( context ) )
		{
			throw new AssertionException(
				new AssertionError( DATA_AND_METADATA_ASSERTION_FAILED + content.getCompareResult().toString() ) );
		}

		return null;
	}

	private void assertFormat( String contentString ) throws AssertionException
	{
		// A null string skips the check, so only non-null content of the wrong format fails.
		if( contentString != null && !content.isFormatMatch( contentString ) )
		{
			throw new AssertionException( new AssertionError( DATA_AND_METADATA_ASSERTION_FAILED + String.format(
				INVALID_FORMAT, content.getSupportedContentFormat() ) ) );
		}
	}

	@Override
	public boolean configure()
	{
		// Without the licence, or when the user declines the prompt, nothing is changed and false
		// is returned.
		boolean missingLicenseApproved = EnterMissingLicenseAction.promptForLicenseIfNotPresent( LicensedModule.SoapUIPro );
		if( !missingLicenseApproved )
		{
			return missingLicenseApproved;
		}

		String configuredContent = getConfiguredContent();
		if( StringUtils.isBlank( configuredContent ) )
		{
			// When there is nothing for the current mode and the content holds no elements, the
			// other mode is tried, for example metadata when the body is empty.
			if( content.isEmpty() )
			{
				configuredContent = selectAlternateMode( configuredContent );
			}
		}

		// Each supplier feeds one populate option in the dialog; a null supplier means that option
		// is not offered for this assertable.
		Supplier<Boolean> fromReceivedData = () -> populateFromReceivedData();
		Supplier<Boolean> fromSchema = hasSchema() ? () -> populateFromSchema() :
			null; //validator to check if there is schema is based on the type of the assertable
		Supplier<Boolean> fromMetadata = isMessageCapable() ? () ->
			canPopulateFromMetadata() : null; //validator to check if there metadata is based on the type of the assertable

		// unstructured content and no stored message: received data cannot be used
		if( !seemsStructured( configuredContent ) && config.getOriginalMessage() == null )
		{
			// With no schema and no metadata support there is nothing to populate from, so the
			// dialog is shown without content and configure returns false.
			if( !hasSchema() && !isMessageCapable() )
			{
				DataAndMetadataAssertionDialog dialog = new DataAndMetadataAssertionDialog( null, getAssertable(), null, null, null );
				addPropertyChangeListener( DATA_AND_METADATA_CONTENT_PROPERTY, dialog );
				dialog.setVisible( true );
				return false;
			}
			else
			{
				// Received data cannot be used, but the schema or metadata options remain
				// available.
				fromReceivedData = null;
			}
		}

		if( config.getOriginalMessage() == null )
		{
			// First configuration: the current content becomes the stored original message.
			CompressedStringSupport.setString( config.addNewOriginalMessage(), configuredContent );

			if( !seemsStructured( configuredContent ) && !hasSchema() )
			{
				// Unstructured content with metadata support switches the assertion to an empty
				// metadata template and records a manual load.
				if( isMessageCapable() )
				{
					configuredContent = populateMetadata();
					manualLoad = true;
				}
			}
		}
		if( !manualLoad )
		{
			// Reads the content again for the config's current mode, which may have changed in the
			// steps above.
			configuredContent = getConfiguredContent();
		}

		// Rebuilds the content so that an alternate mode or a new original message takes effect
		// before the current value is set and compared.
		reloadContentIfNeeded();
		content.setCurrent( configuredContent );
		content.recompare();

		// The snapshot is taken after the preparation above, so cancelling returns to this
		// prepared state and not to the state before configure ran.
		saveOriginalConfig();

		DataAndMetadataAssertionDialog dialog =
			new DataAndMetadataAssertionDialog( content, getAssertable(), fromReceivedData, fromSchema, fromMetadata );
		// Lets the dialog follow content replacements made by the populate suppliers while it is
		// open.
		addPropertyChangeListener( DATA_AND_METADATA_CONTENT_PROPERTY, dialog );
		dialog.setVisible( true );
		boolean isApproved = dialog.isApproved();

		if( isApproved )
		{
			Analytics.trackAction( getSaveAction() );
			hasConfiguration = true;
		}
		else
		{
			Analytics.trackAction( getCancelAction() );
			restoreOriginalConfig();
		}

		// Both change events fire whether the dialog was approved or cancelled.
		notifyPropertyChanged( TestAssertion.CONFIGURATION_PROPERTY, originalConfig, config );
		notifyPropertyChanged( LABEL_PROPERTY, buildLabel( originalConfig ), getLabel() );
		removePropertyChangeListener( DATA_AND_METADATA_CONTENT_PROPERTY, dialog );

		return isApproved;
	}

	private static boolean seemsStructured( String contentString )
	{
		// JSON scalars such as "42" do not count as structured; only XML or a JSON object or array
		// does.
		return XmlUtils.seemsToBeXml( contentString ) || JsonUtil.isObjectOrArray( contentString );
	}

	private String buildAssertableMetadata()
	{
		// The three templates match the branches in storeHeaders: headers with HTTP status 200,
		// headers with an empty Kafka key and partition -1, or headers alone.
		if( getAssertable() instanceof RestMultiConfigurationTestStep )
		{
			return MetadataUtils.createAssertableMetadata( new StringToStringMap( Collections.emptyMap() ),
				HttpURLConnection.HTTP_OK );
		}
		else if ( getAssertable() instanceof KafkaSubscriberStep )
		{
			return MetadataUtils.createAssertableMetadata( new StringToStringMap(Collections.emptyMap()), "",
				-1 );	
		}
		else
		{
			return MetadataUtils.createAssertableMetadata( new StringToStringMap( Collections.emptyMap() ) );
		}
	}

	private String selectAlternateMode( String configuredContent )
	{
		// The first mode in declaration order, other than the current one, that has non-blank
		// assertable content wins; the content object switches to it and is flagged for a rebuild.
		for( AssertionMode mode : AssertionMode.values() )
		{
			if( mode != content.getAssertionMode() )
			{
				String contentForMode = getContentForMode( mode );
				if( StringUtils.isNotBlank( contentForMode ) )
				{
					configuredContent = contentForMode;
					content.setAssertionMode( mode );
					needsReload = true;
					break;
				}
			}
		}

		return configuredContent;
	}

	private boolean hasSchema()
	{
		// REST steps whose interface is a RestServiceEx are excluded first, before the type checks
		// below.
		if( ( getAssertable() instanceof RestTestRequestStep ||
			getAssertable() instanceof RestMultiConfigurationTestStep ) &&
			getAssertable().getInterface() instanceof RestServiceEx )
		{
			return false;
		}
		if( getAssertable() instanceof KafkaSubscriberStep )
		{
			KafkaSubscriberStep androidAssertable = ( KafkaSubscriberStep )getAssertable();
			// A Kafka step has a schema only when a schema id is set and its messages are JSON
			// sent via protobuf.
			if( StringUtils.isNotBlank( androidAssertable.getOperation().getSchemaId() ) &&
				androidAssertable.getMessageType()
					.equals( MessageType.JSON_VIA_PROTOBUF.getConfigType() ) )
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else if( getAssertable() instanceof GrpcStep || getAssertable() instanceof WsdlTestRequestStep )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private boolean isMessageCapable()
	{
		// Assertable types that can provide metadata, which enables the metadata populate option
		// and tolerates unstructured content.
		if( getAssertable() instanceof RestTestRequestStep ||
			getAssertable() instanceof RestMultiConfigurationTestStep ||
			getAssertable() instanceof KafkaSubscriberStep ||
			getAssertable() instanceof GraphQLTestRequestTestStepWithSchema ||
			getAssertable() instanceof HttpRequestTestStep ||
			getAssertable() instanceof WsdlTestRequestStep )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private String getConfiguredContent()
	{
		// A mode string that AssertionMode does not recognise falls back to received data.
		return getContentForMode( AssertionMode.get( config.getMode(), RECEIVED_DATA ) );
	}

	private String getContentForMode( AssertionMode mode )
	{
		String assertableContent;
		if( mode == RECEIVED_DATA )
		{
			assertableContent = getAssertable().getAssertableContent();

			// Uses the same JSON or XML choice as the assert methods, so the configured content
			// and the asserted content have the same shape.
			if( isNotJson( assertableContent ) )
			{
				assertableContent = getAssertable().getAssertableContentAsXml();
			}
		}
		else
		{
			assertableContent = getAssertable().getAssertableMetadata();
		}
		return assertableContent;
	}

	@Override
	protected boolean isRequiresResponseContent()
	{
		// Only data mode needs a response body; a metadata assertion can still run on an empty
		// response.
		if( content.getAssertionMode() == RECEIVED_DATA )
		{
			return true;
		}
		return false;
	}

	private ReadyApiActions getCancelAction()
	{
		// Maps the active module to the analytics cancel action; a null or unlisted module uses
		// the default action.
		ModuleType productModule2 = UISupport.getLegacyActiveModuleType();
		if( productModule2 != null )
		{
			switch( productModule2 )
			{
			case SERVICE_V:
				return ReadyApiActions.MESSAGE_CONTENT_CANCEL_BUTTON_SERVICE_V;
			case SECURE:
				return ReadyApiActions.MESSAGE_CONTENT_CANCEL_BUTTON_SECURE;
			default:
				return ReadyApiActions.MESSAGE_CONTENT_CANCEL_BUTTON_SOAPUI;
			}
		}
		return ReadyApiActions.MESSAGE_CONTENT_CANCEL_BUTTON_SOAPUI;
	}

	private void restoreOriginalConfig()
	{
		// Without a snapshot there is nothing to undo.
		if( originalConfig == null )
		{
			return;
		}
		// A copy is stored so that the snapshot stays independent of the live configuration; the
		// content is rebuilt right away instead of through needsReload.
		getConfig().setConfiguration( originalConfig.copy() );
		config = ( DataAndMetadataAssertionConfig )getConfig().getConfiguration().changeType( DataAndMetadataAssertionConfig.type );
		content = createContent();
	}

	private ReadyApiActions getSaveAction()
	{
		// Same module mapping as getCancelAction, for the save action.
		ModuleType productModule = UISupport.getLegacyActiveModuleType(); 
		
		if( productModule != null )
		{
			switch( productModule )
			{
			case SERVICE_V:
				return ReadyApiActions.MESSAGE_CONTENT_SAVE_BUTTON_SERVICE_V;
			case SECURE:
				return ReadyApiActions.MESSAGE_CONTENT_SAVE_BUTTON_SECURE;
			default:
				return ReadyApiActions.MESSAGE_CONTENT_SAVE_BUTTON_SOAPUI;
			}
		}
		return ReadyApiActions.MESSAGE_CONTENT_SAVE_BUTTON_SOAPUI;
	}

	private void saveOriginalConfig()
	{
		originalConfig = ( DataAndMetadataAssertionConfig )config.copy();
	}

	@Override
	public void updateConfig( TestAssertionConfig newConfig )
	{
		// The content is not rebuilt here; the flag defers that to the next assert or edit.
		super.updateConfig( newConfig );
		config = ( DataAndMetadataAssertionConfig )newConfig.getConfiguration();

		needsReload = true;
	}

	private void reloadContentIfNeeded()
	{
		if( needsReload )
		{
			// Always creates a new content object, so callers can tell a reload happened by
			// comparing references.
			content = createContent();
			needsReload = false;
		}
	}

	private Descriptors.Descriptor loadProtobufDescriptor( String schemaContent, String messageName )
	{
		File descFile = null;
		try
		{
			// ProtobufLoader turns the schema text into a descriptor-set file; any failure is
			// logged and yields null.
			descFile = ProtobufLoader.getDescFile( schemaContent );
		}
		catch( Exception e )
		{
			Logging.logError( e );
			return null;
		}

		try( InputStream fis = new FileInputStream( descFile ) )
		{
			// Only the first file in the set is read and, below, only its first message type is
			// returned; a file with no message types gives null.
			DescriptorProtos.FileDescriptorProto fdp = DescriptorProtos.FileDescriptorSet.parseFrom( fis ).getFile( 0 );
			if( fdp.getMessageTypeCount() == 0 )
			{
				return null;
			}
			// buildFrom gets an empty dependency array, so only self-contained schemas resolve; a
			// failure is logged and the method returns null.
			Descriptors.FileDescriptor fileDescriptor = Descriptors.FileDescriptor.buildFrom( fdp, new Descriptors.FileDescriptor[] {} );
			List<Descriptors.Descriptor> messageTypes = fileDescriptor.getMessageTypes();
			Descriptors.Descriptor descriptor = messageTypes.get( 0 );
			return descriptor;
		}
		catch( Exception e )
		{
			Logging.logError( e );
		}
		finally
		{
			// The temporary descriptor file is deleted on every path after it was created.
			descFile.delete();
		}
		return null;
	}

	private Descriptors.Descriptor getSchemaDescriptor()
	{
		Descriptors.Descriptor descriptor = null;
		if( getAssertable() instanceof KafkaSubscriberStep )
		{
			KafkaSubscriberStep step = ( KafkaSubscriberStep )getAssertable();
			SchemasCache cache = new SchemasCache( step.getProject() );
			// Kafka schemas are looked up by id in the project's schema cache, and only a PROTOBUF
			// schema yields a descriptor; its text is the DOM node value of the stored content.
			if( step.getOperation().getSchemaId() != null )
			{
				SchemaConfig schemaConfig = cache.getSchemaConfig( step.getOperation().getSchemaId() );
				if( schemaConfig != null && schemaConfig.getType() == SchemaTypeConfig.PROTOBUF )
				{
					descriptor =
						loadProtobufDescriptor( XmlUtils.getNodeValue( schemaConfig.getContent().getDomNode() ),
							step.getOperation().getName() );
				}
			}
		}
		else if( getAssertable() instanceof GrpcStep )
		{
			GrpcMethod grpcMethod = ( GrpcMethod )( ( GrpcStep )getAssertable() ).getTestRequest().getOperation();
			GrpcService service = grpcMethod.getService();
			try
			{
				// For gRPC the method's output type is used, because that describes the response
				// message.
				descriptor =
					( ( GrpcInterfaceDefinition )( Object )service.getDefinitionContext().getInterfaceDefinition() ).getServiceDescriptor()
						.getMethodDescriptor( grpcMethod.getName() ).getOutputType();
			}
			catch( Exception e )
			{
				Logging.logError( e );
			}
		}

		return descriptor;
	}

	public boolean populateFromSchema()
	{
		Assertable assertable = getAssertable();
		// WSDL steps are populated from the assertable's default content instead of a protobuf
		// descriptor.
		if( assertable instanceof WsdlTestRequestStep )
		{
			return updateContent( assertable.getDefaultAssertableContent() );
		}
		Descriptors.Descriptor descriptor = getSchemaDescriptor();
		if( descriptor == null )
		{
			UISupport.showInfoMessage( NO_SCHEMA_MESSAGE );
			return false;
		}

		// Builds an example message from the descriptor; a blank example shows an info message and
		// returns false.
		String schemaExample = ProtobufExampleBuilder.buildInputExample( descriptor );
		if( StringUtils.isBlank( schemaExample ) )
		{
			UISupport.showInfoMessage( UNABLE_TO_POPULATE_MESSAGE );
			return false;
		}
		boolean updated = updateContent( schemaExample );
		// The descriptor is attached after updateContent, so it lands on the newly created content
		// object.
		content.setDescriptor( descriptor );
		return updated;
	}

	private boolean canPopulateFromMetadata()
	{
		// populateMetadata returns the template string, so this is true whenever a template was
		// built; as a side effect the content is replaced and the mode is set to metadata.
		if( populateMetadata() != null )
		{
			return true;
		}
		return false;
	}

	private String populateMetadata()
	{
		String metadata = buildAssertableMetadata();
		// The content is rebuilt before the mode is switched to metadata.
		updateContent( metadata );
		config.setMode( RECEIVED_METADATA.getConfigType() );
		return metadata;
	}

	public boolean addMetadataElement( String newHeaderName )
	{
		// Headers are parsed from the stored original message, not from the content object.
		MetadataRepresentation representation =
			MetadataUtils.fromStringRepresentation( CompressedStringSupport.getString( config.getOriginalMessage() ) );
		MetadataRepresentation.Headers headers = representation.getHeaders();
		Map<String, String> headerValues;
		if( headers != null )
		{
			headerValues = headers.getHeaders();
			// The key check is case sensitive, and stored names are lowercased on load; a
			// duplicate returns false and changes nothing.
			if( headerValues.containsKey( newHeaderName ) )
			{
				return false;
			}
		}
		else
		{
			headerValues = new HashMap<>();
		}
		// For example, adding "x-id" to headers {"a":"1"} gives {"a":"1","x-id":"Enter value
		// here"}, and the content is rebuilt from it.
		headerValues.put( newHeaderName, ENTER_VALUE_HINT );
		storeHeaders( representation, headerValues );

		return true;
	}

	public void removeMetadataElement( String headerName )
	{
		MetadataRepresentation representation =
			MetadataUtils.fromStringRepresentation( CompressedStringSupport.getString( config.getOriginalMessage() ) );
		Map<String, String> headerValues = representation.getHeaders().getHeaders();
		headerValues.remove( headerName );
		// An empty map is stored as null, so the new representation carries no headers at all.
		if( headerValues.isEmpty() )
		{
			headerValues = null;
		}
		// The expected element for the header is dropped from the content before it is rebuilt
		// from the reduced headers.
		content.removeElement( MetadataUtils.getHeaderPath( headerName ) );
		storeHeaders( representation, headerValues );
	}

	private void storeHeaders( MetadataRepresentation representation, Map<String, String> headerValues )
	{
		MetadataRepresentation newRepresentation;
		// Keeps the HTTP status code or the Kafka key and partition of the old representation;
		// otherwise only the headers remain.
		if( representation.getHttp() != null )
		{
			newRepresentation = new MetadataRepresentation( headerValues, representation.getHttp().getStatusCode() );
		}
		else if( representation.getKafka() != null )
		{
			newRepresentation =
				new MetadataRepresentation( headerValues, representation.getKafka().getKey(),
					representation.getKafka().getPartition() );
		}
		else
		{
			newRepresentation = new MetadataRepresentation( headerValues, null );
		}
		updateContent( MetadataUtils.toStringRepresentation( newRepresentation ) );
	}

	private boolean updateContent( String contentString )
	{
		DataAndMetadataContent original = this.content;
		CompressedStringSupport.setString( config.getOriginalMessage(), contentString );

		// The rebuild always creates a new object, so the reference check below holds on each call
		// and the change event fires every time.
		needsReload = true;
		reloadContentIfNeeded();
		content.setCurrent( contentString );
		storeOriginalMessage( contentString );

		if( original != content )
		{
			notifyPropertyChanged( DATA_AND_METADATA_CONTENT_PROPERTY, original, content );
		}

		return original != content;
	}

	public boolean populateFromReceivedData()
	{
		String contentString = getReceivedContent();

		if( contentString == null )
		{
			// With no usable content, a metadata assertion on a message-capable step falls back to
			// the empty metadata template.
			if( content.getAssertionMode() == RECEIVED_METADATA )
			{
				if( isMessageCapable() )
				{
					return canPopulateFromMetadata();
				}
			}

			return false;
		}
		// Compares against the content's stored original message before it is overwritten below.
		boolean differentFormat = isDifferentFormat( contentString,
			CompressedStringSupport.getString( content.getConfig().getOriginalMessage() ) );

		storeOriginalMessage( contentString );
		// A switch between XML and JSON needs the other content variant, so all expected elements
		// are cleared and the dialog is told about the new object.
		if( differentFormat )
		{
			DataAndMetadataContent original = this.content;
			needsReload = differentFormat;
			reloadContentIfNeeded();
			content.removeAllElements();
			notifyPropertyChanged( DATA_AND_METADATA_CONTENT_PROPERTY, original, content );
		}
		if( content != null )
		{
			// With an unchanged format, only expected elements missing from the new message are
			// pruned.
			content.removeMissing( contentString );
		}
		content.recompare();

		return true;
	}

	private boolean isDifferentFormat( String contentString, String original )
	{
		// For example, XML against JSON gives true, JSON against JSON gives false, and two strings
		// that are neither give true.
		return !( XmlUtils.seemsToBeXml( contentString ) && XmlUtils.seemsToBeXml( original ) ) &&
			!( JsonUtil.seemsToBeJson( contentString ) && JsonUtil.seemsToBeJson( original ) );
	}

	@Nullable
	private String getReceivedContent()
	{
		String contentString = getConfiguredContent();
		// Blank content is only accepted when a schema can fill the assertion instead.
		if( StringUtils.isBlank( contentString ) && !hasSchema() )
		{
			UISupport.showErrorMessage( "Missing message content to select from" );
			return null;
		}
		// Unstructured content is allowed for message-capable steps, where metadata can be
		// asserted.
		if( !seemsStructured( contentString ) && !isMessageCapable() )
		{
			UISupport.showErrorMessage( "Smart Assertion failed: The response is not XML, a JSON object, or a JSON array." );
			return null;
		}
		return contentString;
	}

	private void storeOriginalMessage( String contentString )
	{
		// Creates the compressed string element on first use, so setString always has a target.
		if( config.getOriginalMessage() == null )
		{
			config.addNewOriginalMessage();
		}
		CompressedStringSupport.setString( config.getOriginalMessage(), contentString );
	}

	@Override
	public PropertyExpansion[] getPropertyExpansions()
	{
		List<PropertyExpansion> propertyExpansions = new ArrayList<>();
		// Expansions are read from each element's expectedValue attribute.
		for( DataAndMetadataElementConfig element : config.getElementsList() )
		{
			propertyExpansions.addAll( PropertyExpansionUtils.extractPropertyExpansions( getAssertable().getModelItem(), element,
				"expectedValue" ) );
		}
		// Finding any expansion marks the content for a rebuild before the next assert.
		if( propertyExpansions.size() > 0 )
		{
			needsReload = true;
		}
		return propertyExpansions.toArray( new PropertyExpansion[propertyExpansions.size()] );
	}

	private DataAndMetadataContent createContent()
	{
		// The stored original message is preferred; a missing or blank one falls back to the
		// assertable's current content for the configured mode.
		String original = config.getOriginalMessage() == null ? null : CompressedStringSupport.getString( config.getOriginalMessage() );
		if( !StringUtils.isNotBlank( original ) )
		{
			original = getConfiguredContent();
		}

		// A JSON object or array selects the JSON variant; anything else, including null, selects
		// the XML variant.
		return JsonUtil.isObjectOrArray( original ) ? new DataAndMetadataJsonContent( config, getAssertable(), hasConfiguration, this ) :
			new DataAndMetadataXmlContent( config, getAssertable(), hasConfiguration, this );
	}

	private boolean isNotJson( String contentString )
	{
		return !JsonUtil.isObjectOrArray( contentString );
	}

	public AddSmartAssertionEvent buildSpecificAddAssertionEvent()
	{
		SmartAssertionType type;
		// Modes other than metadata are reported as data.
		switch( content.getAssertionMode() )
		{
		case RECEIVED_METADATA:
			type = SmartAssertionType.METADATA;
			break;
		case RECEIVED_DATA:
		default:
			type = SmartAssertionType.DATA;
		}

		// The last argument is the number of messages held by the content.
		return new AddSmartAssertionEvent( type, manualLoad ? SmartAssertionLoadSource.MANUAL : SmartAssertionLoadSource.TRANSACTION,
			content.getMessageList().size() );
	}

	// Metadata assertions rely on lowercase header names. Older assertions may store header names
	// with other casing, so the original message content is corrected here to use lowercase header names.
	private void lowercaseHeaderNames()
	{
		// Only metadata assertions carry headers, so other modes are left as they are.
		if( AssertionMode.get( config.getMode(), AssertionMode.RECEIVED_DATA ) != AssertionMode.RECEIVED_METADATA )
		{
			return;
		}

		CompressedStringConfig originalMessage = config.getOriginalMessage();
		if( originalMessage == null )
		{
			return;
		}

		String originalStringContent = CompressedStringSupport.getString( originalMessage );
		if( org.apache.commons.lang3.StringUtils.isBlank( originalStringContent ) )
		{
			return;
		}

		try
		{
			// Only IOException is caught here; a missing or absent Headers node leaves the message
			// as it is.
			ObjectNode node = ( ObjectNode )com.eviware.soapui.support.JsonUtil.getJson( originalStringContent );
			ObjectNode headersNode = ( ObjectNode )node.get( "Headers" );
			if( headersNode == null || headersNode.isMissingNode() )
			{
				return;
			}
			List<String> headerNames = new ArrayList<>();
			// Names are copied first because the node is changed while the names are processed.
			headersNode.fieldNames().forEachRemaining( headerNames::add );
			headerNames.forEach( ( String headerName ) ->
				{
					String lower = headerName.toLowerCase();
					if( !headerName.equals( lower ) )
					{
						// For example, "Content-Type" becomes "content-type"; if both forms exist,
						// the lowercase entry takes the mixed-case value.
						headersNode.set( lower, headersNode.get( headerName ) );
						headersNode.remove( headerName );
					}
				} );
			// The rewritten JSON replaces the stored original message; a failure is logged at
			// trace level and the old text is kept.
			CompressedStringSupport.setString( originalMessage,
				new ObjectMapper().writer().writeValueAsString( node ) );
		}
		catch( IOException e )
		{
			LOGGER.trace( "Failed to convert header names to lowercase for original message content.", e );
		}

	}

	/**
	 * Registers the assertion under its ID and label and tells the editor which properties it can
	 * check.
	 */
	public static class Factory extends AbstractTestAssertionFactory
	{

		public Factory()
		{
			super( DataAndMetadataAssertion.ID, DataAndMetadataAssertion.LABEL, DataAndMetadataAssertion.class );
		}

		@Override
		public String getCategory()
		{
			return "Property Content";
		}

		@Override
		public Class<? extends WsdlMessageAssertion> getAssertionClassType()
		{
			return DataAndMetadataAssertion.class;
		}

		@Override
		public AssertionListEntry getAssertionListEntry()
		{
			return new AssertionListEntry( DataAndMetadataAssertion.ID, DataAndMetadataAssertion.LABEL,
				DataAndMetadataAssertion.DESCRIPTION, -1, AssertionListEntry.MarkerType.NONE, true );
		}

		@Override
		public boolean canAssert( TestPropertyHolder source, String propertyName )
		{
			SchemaType type = source.getProperty( propertyName ).getSchemaType();
			// Non-primitive schema types are always accepted; primitive ones only when the value
			// looks like XML or a JSON object or array.
			if( !type.isPrimitiveType() )
			{
				return true;
			}

			String contentString = source.getPropertyValue( propertyName );
			return seemsStructured( contentString );
		}

	}

}
