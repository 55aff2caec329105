/*
 * Builds the multi-configuration test step, which holds one of a Kafka publish, Kafka subscribe,
 * REST or gRPC request, and creates its saved configuration. buildTestStep reads the saved
 * active-step name and creates the matching step class. For Kafka and gRPC steps it fills in a
 * missing operation id by resolving it, and any unrecognised name gives an unknown-step
 * placeholder. createConfig works in the other direction: it switches on the model item's runtime
 * type and builds a fresh MultiConfigurationStepConfig. That config gets the operation id, message
 * types, merged parameters, an example message and per-environment auth-profile entries, and is
 * then wrapped in a TestStepConfig. The helpers are static, share no state and only write into
 * config objects they create.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.AuthProfileHolderEnvironmentSpecConfig;
import com.eviware.soapui.config.AuthProfileHolderEnvironmentSpecEntryConfig;
import com.eviware.soapui.config.BaseEnvironmentSpecConfig;
import com.eviware.soapui.config.GrpcMethodConfig;
import com.eviware.soapui.config.GrpcOperationConfig;
import com.eviware.soapui.config.GrpcStepConfig;
import com.eviware.soapui.config.GrpcStepEnvironmentSpecConfig;
import com.eviware.soapui.config.KafkaMessageParameterConfig;
import com.eviware.soapui.config.KafkaMessageParametersConfig;
import com.eviware.soapui.config.KafkaPublishStepConfig;
import com.eviware.soapui.config.KafkaStepConfig;
import com.eviware.soapui.config.KafkaStepEnvironmentSpecConfig;
import com.eviware.soapui.config.KafkaSubscribeStepConfig;
import com.eviware.soapui.config.MessageDrivenPublishOperationConfig;
import com.eviware.soapui.config.MessageDrivenSubscribeOperationConfig;
import com.eviware.soapui.config.MultiConfigurationStepConfig;
import com.eviware.soapui.config.RequestEnvironmentSpecConfig;
import com.eviware.soapui.config.RestParameterConfig;
import com.eviware.soapui.config.RestParametersConfig;
import com.eviware.soapui.config.RestRequestConfig;
import com.eviware.soapui.config.RestRequestStepConfig;
import com.eviware.soapui.config.SchemaConfig;
import com.eviware.soapui.config.SchemaTypeConfig;
import com.eviware.soapui.config.StringToStringMapConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.grpc.GrpcMethod;
import com.eviware.soapui.impl.grpc.GrpcOperation;
import com.eviware.soapui.impl.grpc.GrpcService;
import com.eviware.soapui.impl.grpc.support.GrpcInterfaceDefinition;
import com.eviware.soapui.impl.grpc.utils.ProtobufExampleBuilder;
import com.eviware.soapui.impl.messagedrivenservice.BaseMessageDrivenOperation;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenChannel;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenReceiveOperation;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenSendOperation;
import com.eviware.soapui.impl.multiconfiguration.MessageType;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationStepView;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.UnknownMultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.grpc.GrpcStep;
import com.eviware.soapui.impl.multiconfiguration.grpc.GrpcTestStepConverter;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaCommonStep;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaParameterType;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaPublisherStep;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaSubscriberStep;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaTestStepConverter;
import com.eviware.soapui.impl.multiconfiguration.rest.RestMultiConfigurationTestStep;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.CompressedStringSupport;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.environment.Endpoint;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.model.environment.Service;
import com.eviware.soapui.model.iface.Interface;
import com.google.protobuf.Descriptors;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

public class MultiConfigurationTestStepFactory extends WsdlTestStepFactory
{
	/**
	 * createNewTestStep, createConfig and getType all use this value, so every config made here
	 * carries this factory's type.
	 */
	public static final String REQUEST_TYPE = "multiConfigureTestStep";
	private static final String name = "API Connection";
	private static final String description = "API Connection test step";
	private static final String iconPath = "/plug-circle-check_1.svg";
	/**
	 * These delimit path variables in a channel name, such as "{id}" in "orders/{id}".
	 */
	private static final String openBrace = "{";
	private static final String closeBrace = "}";

	public MultiConfigurationTestStepFactory()
	{
		super( REQUEST_TYPE, name, description, iconPath, true, 1 );
	}

	/**
	 * Returns the step unchanged if it already has an operation. Otherwise it resolves one through
	 * the converter and stores its id. It returns null when nothing resolves, so buildTestStep can
	 * return null for a Kafka step.
	 */
	private KafkaCommonStep ensureKafkaOperation( KafkaCommonStep step )
	{
		if( step.getOperation() == null )
		{
			// need to set operation
			BaseMessageDrivenOperation<?> op = KafkaTestStepConverter.resolveOperation( step );
			if( op == null )
			{
				return null;
			}

			step.setOperationId( op.getId() );
		}

		return step;
	}

	/**
	 * Same contract as ensureKafkaOperation, for gRPC: it stores the resolved method's id, or
	 * returns null when no method can be resolved.
	 */
	private GrpcStep ensureGrpcOperation( GrpcStep step )
	{
		if( step.getOperation() == null )
		{
			// need to set operation
			GrpcMethod op = GrpcTestStepConverter.resolveOperation( step );
			if( op == null )
			{
				return null;
			}

			step.setOperationId( op.getId() );
		}

		return step;
	}

	@Override
	public WsdlTestStep buildTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		var mcConfig = config.getConfig();
		// The inner config must be a MultiConfigurationStepConfig with a non-null active step;
		// otherwise the cast fails or the first equals call throws NullPointerException.
		final String activeStep = ( ( MultiConfigurationStepConfig ) mcConfig ).getActiveStep();

		final ProMultiConfigurationTestStep testStep;

		if( activeStep.equals( MultiConfigurationStepView.KAFKA_PUBLISH.getTestStepName() ) )
		{
			testStep = ensureKafkaOperation( new KafkaPublisherStep( testCase, config, forLoadTest ) );
		}
		else if( activeStep.equals( MultiConfigurationStepView.KAFKA_SUBSCRIBE.getTestStepName() ) )
		{
			testStep = ensureKafkaOperation( new KafkaSubscriberStep( testCase, config, forLoadTest ) );
		}
		else if( activeStep.equals( MultiConfigurationStepView.REST.getTestStepName() ) )
		{
			testStep = new RestMultiConfigurationTestStep( testCase, config, forLoadTest );
		}
		else if( activeStep.equals( MultiConfigurationStepView.GRPC.getTestStepName() ) )
		{
			testStep = ensureGrpcOperation( new GrpcStep( testCase, config, forLoadTest ) );
		}
		else
		{
			// Any name that matches none of the four views still loads, as a placeholder step.
			testStep = new UnknownMultiConfigurationTestStep( testCase, config, forLoadTest );
		}
		// May be null when ensureKafkaOperation or ensureGrpcOperation could not resolve an
		// operation.
		return testStep;
	}

	/**
	 * Sets only type and name and attaches no MultiConfigurationStepConfig, unlike createConfig.
	 */
	@Override
	public TestStepConfig createNewTestStep( WsdlTestCase testCase, String name )
	{
		TestStepConfig testStepConfig = TestStepConfig.Factory.newInstance();
		testStepConfig.setType( REQUEST_TYPE );
		testStepConfig.setName( name );
		return testStepConfig;
	}

	@Override
	public boolean canCreate()
	{
		return true;
	}

	@Override
	public String getType()
	{
		return REQUEST_TYPE;
	}


	/**
	 * Collects the variable names in the operation's channel path. After normalizing, the path is
	 * split on slashes, and only segments that both start with "{" and end with "}" count. For
	 * example, "orders/{region}/{id}" gives region and id. "{}", "{ }" and "a{b}" are skipped.
	 * Names are held in a HashSet, so duplicates collapse and order is lost. With no channel, the
	 * result is empty.
	 */
	private static Set<String> getPathParameterNames( BaseMessageDrivenOperation<?> operation )
	{
		final Set<String> result = new HashSet<>();

		final MessageDrivenChannel channel = operation.getChannel();
		if( channel == null )
		{
			return result;
		}

		final String path = PathUtils.normalizePathExtended( channel.getName() );
		final String[] pathParts = path.split( PathUtils.SLASH_STRING );
		for( String pathPart : pathParts )
		{
			if( pathPart.startsWith( openBrace ) && pathPart.endsWith( closeBrace ) )
			{
				final String variable = pathPart.substring( openBrace.length(), pathPart.length() - closeBrace.length() );
				if( StringUtils.isNotBlank( variable ) )
				{
					result.add( variable );
				}
			}
		}
		return result;
	}

	/**
	 * Each name becomes a PATH-typed parameter whose value is the name itself. A new container
	 * always replaces the step's parameters, even when the set is empty.
	 */
	private static void applyPathParameters( KafkaPublishStepConfig publishStepConfig, Set<String> paramNames )
	{
		KafkaMessageParametersConfig params = KafkaMessageParametersConfig.Factory.newInstance();
		for( String paramName : paramNames )
		{
			KafkaMessageParameterConfig param = params.addNewParameter();
			param.setValue( paramName );
			param.setName( paramName );
			param.setType( KafkaParameterType.PATH.getName() );
		}
		publishStepConfig.setParameters( params );
	}

	private static void setInitialRequestMessage( RestRequestStepConfig restRequestStepConfig )
	{
		// Stores the shared initial request message in the compressed request field of the REST
		// request that RestRequestStepFactory created.
		CompressedStringSupport.setString( restRequestStepConfig.getRestRequest().getRequest(), ProMultiConfigurationTestStep.getInitialRequestMessage() );
	}

	private static void addRestEnvironmentSpec( RestMethod restMethod, @Nonnull RestRequestStepConfig requestStepConfig )
	{
		// The cast requires the method's project to be a WsdlProjectPro.
		WsdlProjectPro project = ( WsdlProjectPro ) restMethod.getProject();
		Interface binding = restMethod.getInterface();

		BaseEnvironmentSpecConfig config = requestStepConfig.getRestRequest().addNewEnvironmentSpec();

		addEnvironmentEntries( config, project, binding );
	}

	private static void addGrpcEnvironmentSpec( GrpcMethod operation, @Nonnull GrpcStepConfig stepConfig )
	{
		WsdlProjectPro project = ( WsdlProjectPro ) operation.getProject();
		Interface binding = operation.getInterface();

		BaseEnvironmentSpecConfig config = stepConfig.addNewEnvironmentSpec();
		addEnvironmentEntries( config, project, binding );
	}

	/**
	 * For each project environment, this finds the service bound to the interface. Environments
	 * with no service or no endpoint are skipped. Otherwise it adds one entry with the environment
	 * id and the endpoint's auth profile. A null profile leaves only the id set.
	 */
	private static void addEnvironmentEntries( BaseEnvironmentSpecConfig config, WsdlProjectPro project, Interface binding )
	{
		for( Environment environment : project.getEnvironmentList() )
		{
			Service environmentService = EnvironmentUtils.getService( environment, binding );
			if( environmentService == null )
			{
				continue;
			}

			Endpoint endpoint = environmentService.getEndpoint();
			if( endpoint == null )
			{
				continue;
			}
			String authProfile = endpoint.getConfig().getAuthProfile();
			addEnvironmentEntry( config, environment.getId(), authProfile );
		}
	}

	/**
	 * Cases are tested in order. Any type not listed is cast to RestMethod and fails with
	 * ClassCastException if it is something else. A null modelItem makes the pattern switch throw
	 * NullPointerException.
	 */
	public static TestStepConfig createConfig( AbstractWsdlModelItem<?> modelItem, String name )
	{
		MultiConfigurationStepConfig multiConfig;
		switch( modelItem )
		{
			case MessageDrivenReceiveOperation mdsr ->
				multiConfig = buildKafkaSubscribeConfig( mdsr );
			case MessageDrivenSendOperation mdsop ->
				multiConfig = buildKafkaPublishConfig( mdsop );
			case GrpcOperation op ->
				multiConfig = buildGrpcOperationConfig( op );
			case GrpcMethod method ->
				multiConfig = buildGrpcMethodConfig( method );
			default ->
				multiConfig = buildRestMethodConfig( ( RestMethod ) modelItem, name );
		}

		TestStepConfig config = TestStepConfig.Factory.newInstance();
		config.setType( REQUEST_TYPE );
		config.setConfig( multiConfig );
		// The name goes on the outer config here. For REST it has also been passed to
		// RestRequestStepFactory.createConfig.
		config.setName( name );
		return config;
	}

	/**
	 * The operation id and environment spec come from the operation's config, cast to
	 * MessageDrivenSubscribeOperationConfig. Auth profiles are copied only when that spec exists.
	 * The active step is set to the subscribe view, so buildTestStep later creates a
	 * KafkaSubscriberStep.
	 */
	private static MultiConfigurationStepConfig buildKafkaSubscribeConfig( MessageDrivenReceiveOperation mdrOp )
	{
		MultiConfigurationStepConfig multiConfig = MultiConfigurationStepConfig.Factory.newInstance();

		KafkaSubscribeStepConfig kafkaSubscribeStepConfig = KafkaSubscribeStepConfig.Factory.newInstance();

		kafkaSubscribeStepConfig.setOperationId( ( ( MessageDrivenSubscribeOperationConfig ) mdrOp.getConfig() ).getId() );

		// The value and key types are derived separately; a missing schema falls back to plain
		// JSON.
		kafkaSubscribeStepConfig.setMessageType( toMessageType( mdrOp.getSchemaConfig() ) );
		kafkaSubscribeStepConfig.setKeyType( toMessageType( mdrOp.getKeySchemaConfig() ) );

		addKafkaAuthProfiles( ( ( MessageDrivenSubscribeOperationConfig ) mdrOp.getConfig() ).getEnvironmentSpec(), kafkaSubscribeStepConfig );

		multiConfig.setKafkaSubscribeStep( kafkaSubscribeStepConfig );
		multiConfig.setActiveStep( MultiConfigurationStepView.KAFKA_SUBSCRIBE.getTestStepName() );
		return multiConfig;
	}

	/**
	 * Same as buildKafkaSubscribeConfig, plus path parameters taken from the send operation's
	 * channel.
	 */
	private static MultiConfigurationStepConfig buildKafkaPublishConfig( MessageDrivenSendOperation mdsOp )
	{
		MultiConfigurationStepConfig multiConfig = MultiConfigurationStepConfig.Factory.newInstance();

		final KafkaPublishStepConfig kafkaPublishStepConfig = KafkaPublishStepConfig.Factory.newInstance();

		kafkaPublishStepConfig.setOperationId( ( ( MessageDrivenPublishOperationConfig ) mdsOp.getConfig() ).getId() );

		kafkaPublishStepConfig.setMessageType( toMessageType( mdsOp.getSchemaConfig() ) );
		kafkaPublishStepConfig.setKeyType( toMessageType( mdsOp.getKeySchemaConfig() ) );

		addKafkaAuthProfiles( ( ( MessageDrivenPublishOperationConfig ) mdsOp.getConfig() ).getEnvironmentSpec(), kafkaPublishStepConfig );
		applyPathParameters( kafkaPublishStepConfig, getPathParameterNames( mdsOp ) );

		multiConfig.setKafkaPublishStep( kafkaPublishStepConfig );
		multiConfig.setActiveStep( MultiConfigurationStepView.KAFKA_PUBLISH.getTestStepName() );
		return multiConfig;
	}

	/**
	 * The step config, with its operation id and example message, comes from the parent method.
	 * Auth profiles are copied from this operation's own environment spec instead of being
	 * gathered from project environments as in buildGrpcMethodConfig.
	 */
	private static MultiConfigurationStepConfig buildGrpcOperationConfig( GrpcOperation operation )
	{
		MultiConfigurationStepConfig multiConfig = MultiConfigurationStepConfig.Factory.newInstance();
		GrpcStepConfig grpcStepConfig = createGrpcStepConfig( operation.getParent() );

		addGrpcAuthProfiles( ( ( GrpcOperationConfig ) operation.getConfig() ).getEnvironmentSpec(), grpcStepConfig );

		multiConfig.setGrpcStep( grpcStepConfig );
		multiConfig.setActiveStep( MultiConfigurationStepView.GRPC.getTestStepName() );

		return multiConfig;
	}

	/**
	 * The environment spec is rebuilt from the project's environments, using each endpoint's auth
	 * profile.
	 */
	private static MultiConfigurationStepConfig buildGrpcMethodConfig( GrpcMethod mdOp )
	{
		MultiConfigurationStepConfig multiConfig = MultiConfigurationStepConfig.Factory.newInstance();
		GrpcStepConfig grpcStepConfig = createGrpcStepConfig( mdOp );
		addGrpcEnvironmentSpec( mdOp, grpcStepConfig );

		multiConfig.setGrpcStep( grpcStepConfig );
		multiConfig.setActiveStep( MultiConfigurationStepView.GRPC.getTestStepName() );

		return multiConfig;
	}

	/**
	 * Starts from the plain REST request config made by RestRequestStepFactory. Its parameters are
	 * then replaced by the merged resource and method parameters, and the initial message and
	 * environment spec are added.
	 */
	private static MultiConfigurationStepConfig buildRestMethodConfig( RestMethod restMethod, String name )
	{
		MultiConfigurationStepConfig multiConfig = MultiConfigurationStepConfig.Factory.newInstance();

		RestRequestStepConfig stepConfig = ( RestRequestStepConfig ) RestRequestStepFactory.createConfig( restMethod, name ).getConfig();
		// The list begins with the method's resource, then its ancestors from the root down. For
		// root > users > {id} with the method on {id}, the list is [{id}, root, users].
		List<RestResource> resources = new ArrayList<>();
		resources.add( restMethod.getResource() );
		collectParentResources( resources, restMethod.getResource() );

		List<RestParametersConfig> parameterConfigs = new ArrayList<>();
		for( RestResource r : resources )
		{
			parameterConfigs.add( r.getConfig().getParameters() );
		}

		// Method parameters are merged after all resource parameters.
		applyRestParameters( restMethod.getConfig().getParameters(), parameterConfigs, stepConfig.getRestRequest() );

		setInitialRequestMessage( stepConfig );
		addRestEnvironmentSpec( restMethod, stepConfig );

		multiConfig.setRestRequestStep( stepConfig );
		multiConfig.setActiveStep( MultiConfigurationStepView.REST.getTestStepName() );

		return multiConfig;
	}

	/**
	 * The recursion runs before the add, so ancestors are appended outermost first, ending with
	 * the direct parent. Recursion depth equals the nesting depth, and a resource with no parent
	 * adds nothing.
	 */
	private static void collectParentResources( List<RestResource> resources, RestResource resource )
	{
		RestResource parentResource = resource.getParentResource();
		if( parentResource != null )
		{
			collectParentResources( resources, parentResource );
			resources.add( parentResource );
		}
	}

	/**
	 * Sets the method's id. A messages element with one example input is added only when a
	 * descriptor is found and the built example is not blank; otherwise the config has no
	 * messages.
	 */
	private static GrpcStepConfig createGrpcStepConfig( GrpcMethod mdOp )
	{
		GrpcStepConfig grpcStepConfig = GrpcStepConfig.Factory.newInstance();

		grpcStepConfig.setOperationId( ( ( GrpcMethodConfig ) mdOp.getConfig() ).getId() );

		Optional<Descriptors.MethodDescriptor> methodDescriptor = findMethodDescriptor( mdOp );
		if( methodDescriptor.isPresent() )
		{
			String example = ProtobufExampleBuilder.buildInputExample( methodDescriptor.get() );
			if( StringUtils.isNotBlank( example ) )
			{
				CompressedStringSupport.setString( grpcStepConfig.addNewMessages().addNewMessage(), example );
			}
		}
		return grpcStepConfig;
	}

	/**
	 * Looks up the method by name in the service descriptor. Any exception thrown inside the try,
	 * including a missing definition context, gives an empty result. A null lookup result is also
	 * empty because of ofNullable.
	 */
	private static Optional<Descriptors.MethodDescriptor> findMethodDescriptor( GrpcMethod method )
	{
		Optional<Descriptors.MethodDescriptor> methodDescriptor = Optional.empty();
		final GrpcService service = method.getService();

		try
		{
			final GrpcInterfaceDefinition interfaceDefinition = service.getDefinitionContext().getInterfaceDefinition();
			methodDescriptor = Optional.ofNullable( interfaceDefinition.getServiceDescriptor().getMethodDescriptor( method.getName() ) );
		}
		catch( Exception e )
		{
			// descriptor not available, an empty result is returned
		}
		return methodDescriptor;
	}

	/**
	 * Builds three parallel maps keyed by parameter name: value, style, and the disable-encoding
	 * flag. Resource lists are read in list order, then the method's. Entries are only appended,
	 * so a name defined at several levels appears once per level.
	 */
	private static void applyRestParameters( RestParametersConfig methodParameters, List<RestParametersConfig> resourceParameters, RestRequestConfig restRequest )
	{
		List<RestParameterConfig> methodParameterList = methodParameters.getParameterList();

		StringToStringMapConfig parameters = StringToStringMapConfig.Factory.newInstance();
		StringToStringMapConfig parametersType = StringToStringMapConfig.Factory.newInstance();
		StringToStringMapConfig parametersDisablesEncoding = StringToStringMapConfig.Factory.newInstance();

		for( RestParametersConfig parametersConfig : resourceParameters )
		{
			fillParameterMaps( parametersConfig.getParameterList(), parameters, parametersType, parametersDisablesEncoding );
		}

		fillParameterMaps( methodParameterList, parameters, parametersType, parametersDisablesEncoding );

		// These replace whatever parameter maps the REST request config already held.
		restRequest.setParameters( parameters );
		restRequest.setParametersType( parametersType );
		restRequest.setParametersDisablesEncoding( parametersDisablesEncoding );
	}

	/**
	 * Adds one entry per parameter to each of the three maps, so the maps stay the same length and
	 * order.
	 */
	private static void fillParameterMaps( List<RestParameterConfig> restParameterConfigs, StringToStringMapConfig parameters, StringToStringMapConfig parametersType, StringToStringMapConfig parametersDisablesEncoding )
	{
		for( RestParameterConfig parameterConfig : restParameterConfigs )
		{
			StringToStringMapConfig.Entry parameter = parameters.addNewEntry();
			parameter.setKey( parameterConfig.getName() );
			parameter.setValue( parameterConfig.getValue() );

			StringToStringMapConfig.Entry paramType = parametersType.addNewEntry();
			paramType.setKey( parameterConfig.getName() );
			// The style is stored through its toString form.
			paramType.setValue( parameterConfig.getStyle().toString() );

			StringToStringMapConfig.Entry paramDisablesUrlEncoding = parametersDisablesEncoding.addNewEntry();
			// The boolean is stored as the string "true" or "false".
			String s = parameterConfig.getDisableUrlEncoding() ? "true" : "false";
			paramDisablesUrlEncoding.setKey( parameterConfig.getName() );
			paramDisablesUrlEncoding.setValue( s );
		}
	}

	/**
	 * When there is no holder, no environment spec is added to the step config at all.
	 */
	private static void addKafkaAuthProfiles( @Nullable AuthProfileHolderEnvironmentSpecConfig authProfileHolder, KafkaStepConfig stepConfig )
	{
		if( authProfileHolder == null )
		{
			return;
		}
		BaseEnvironmentSpecConfig config = stepConfig.addNewEnvironmentSpec();
		copyAuthProfiles( authProfileHolder, config );
	}

	private static void addGrpcAuthProfiles( @Nullable AuthProfileHolderEnvironmentSpecConfig authProfileHolder, GrpcStepConfig stepConfig )
	{
		if( authProfileHolder == null )
		{
			return;
		}

		// A gRPC-specific spec is created, so addEnvironmentEntry takes its gRPC branch.
		GrpcStepEnvironmentSpecConfig config = stepConfig.addNewEnvironmentSpec();
		copyAuthProfiles( authProfileHolder, config );
	}

	/**
	 * Copies each entry's environment id and auth profile into the target spec.
	 */
	private static void copyAuthProfiles( @Nonnull AuthProfileHolderEnvironmentSpecConfig authProfileHolder, BaseEnvironmentSpecConfig config )
	{
		for( AuthProfileHolderEnvironmentSpecEntryConfig entry : authProfileHolder.getEntryList() )
		{
			addEnvironmentEntry( config, entry.getEnvironmentId(), entry.getAuthProfile() );
		}
	}

	/**
	 * Uses addNewEntry of the spec's concrete type: Kafka, gRPC or REST request. A spec of any
	 * other type gets no entry. The auth profile is set only when it is non-null.
	 */
	private static void addEnvironmentEntry( BaseEnvironmentSpecConfig stepConfig, String envId, String authProfile )
	{
		AuthProfileHolderEnvironmentSpecEntryConfig entry;
		entry = null;
		if( stepConfig instanceof KafkaStepEnvironmentSpecConfig kafka )
		{
			entry = kafka.addNewEntry();
		}
		else if( stepConfig instanceof GrpcStepEnvironmentSpecConfig grpc )
		{
			entry = grpc.addNewEntry();
		}
		else if( stepConfig instanceof RequestEnvironmentSpecConfig rest )
		{
			entry = rest.addNewEntry();
		}

		if( entry != null )
		{
			entry.setEnvironmentId( envId );
			if( authProfile != null )
			{
				entry.setAuthProfile( authProfile );
			}
		}
	}

	/**
	 * PROTOBUF maps to JSON via protobuf and AVRO maps to JSON via Avro. Any other type, or a null
	 * schema, gives plain JSON.
	 */
	private static String toMessageType( final SchemaConfig schemaConfig )
	{
		if( schemaConfig != null )
		{
			SchemaTypeConfig.Enum type = schemaConfig.getType();
			if( type == SchemaTypeConfig.PROTOBUF )
			{
				return MessageType.JSON_VIA_PROTOBUF.getConfigType();
			}
			else if( type == SchemaTypeConfig.AVRO )
			{
				return MessageType.JSON_VIA_AVRO.getConfigType();
			}
		}
		return MessageType.JSON.getConfigType();
	}
}
