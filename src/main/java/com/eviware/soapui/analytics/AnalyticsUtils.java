/*
 * Supplies static helpers that turn test steps and REST services into short classification labels,
 * and that decide whether analytics is switched off. TestStepDescriptor maps a test step, or the
 * factory that creates steps, to a display type and a coarse category. It uses class checks for
 * core steps and name matching for other step kinds. getRestDefinitionType reduces a REST
 * service's definition identifier to one of the DEFINITION_TYPE labels. Outside callers build
 * descriptors through the two getTestStepTypeDescriptor methods, because the constructors are
 * private.
 */
package com.eviware.soapui.analytics;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.wsdl.teststeps.FTPTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.JMSTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.JdbcRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlGroovyScriptTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepFactory;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.settings.UISettings;
import com.welvitro.ready.core.ApplicationEnvironment;

public class AnalyticsUtils
{

	/**
	 * getRestDefinitionType returns Other for anything it cannot match, including a null
	 * identifier.
	 */
	public static final String DEFINITION_TYPE_AUTO = "Auto";
	public static final String DEFINITION_TYPE_WADL = "WADL";
	public static final String DEFINITION_TYPE_SWAGGER = "Swagger/OAS";
	public static final String DEFINITION_TYPE_WSDL = "WSDL";
	public static final String DEFINITION_TYPE_GRAPHQL = "GraphQL";
	public static final String DEFINITION_TYPE_OTHER = "Other";

	public static final String MODULE_LICENSE_TYPE = "%s Fix/Float";
	
	public static final String READYAPI_DISABLE_ANALYTICS = "readyapi.disableAnalytics";

	public static boolean isDisabledAnalytics()
	{
		Settings settings = ApplicationEnvironment.getSettings();
		boolean disableAnalytics = settings.getBoolean(UISettings.DISABLE_ANALYTICS);

		// Either source alone disables analytics. Boolean.parseBoolean ignores case, so
		// -Dreadyapi.disableAnalytics=TRUE counts, while an absent property parses to false and
		// leaves the setting decisive.
		disableAnalytics |= Boolean.parseBoolean(System.getProperty(READYAPI_DISABLE_ANALYTICS));

		return disableAnalytics;
	}

	public enum TestStepCategory
	{
		REQUEST,
		DATA,
		OTHER
	}

	/**
	 * Immutable pair of display type and category; every branch of both constructors assigns both
	 * fields.
	 */
	public static class TestStepDescriptor
	{
		private final TestStepCategory category;
		private final String type;

		/**
		 * Branches are tried in order and the first match wins, so reordering can change the
		 * result for a step that passes more than one test. An unmatched step reports its
		 * lowercased simple class name in OTHER; for example, PropertyTransfersTestStep gives
		 * "propertytransfersteststep".
		 */
		private TestStepDescriptor( ModelItem modelItem )
		{
			final String simpleName = modelItem.getClass().getSimpleName().toLowerCase();

			if( modelItem instanceof RestTestRequestStep )
			{
				type = "REST";
				category = TestStepCategory.REQUEST;
			}
			else if( modelItem instanceof WsdlTestRequestStep )
			{
				type = "SOAP";
				category = TestStepCategory.REQUEST;
			}
			else if( simpleName.contains( "graphqltestrequest" ) )
			{
				type = "GraphQL";
				category = TestStepCategory.REQUEST;
			}
			else if( modelItem instanceof HttpTestRequestStep )
			{
				type = "HTTP";
				category = TestStepCategory.REQUEST;
			}
			else if( modelItem instanceof FTPTestStep )
			{
				type = "FTP";
				category = TestStepCategory.REQUEST;
			}
			else if( modelItem instanceof JdbcRequestTestStep )
			{
				type = "JDBC";
				category = TestStepCategory.REQUEST;
			}
			else if( modelItem instanceof JMSTestStep )
			{
				type = "JMS";
				category = TestStepCategory.REQUEST;
			}
			else if( simpleName.contains( "datasourceteststep" ) )
			{
				type = "DataSource";
				category = TestStepCategory.DATA;
			}
			else if( simpleName.contains( "datasinkteststep" ) )
			{
				type = "DataSink";
				category = TestStepCategory.DATA;
			}
			else if( simpleName.contains( "datasourceloopteststep" ) )
			{
				type = "DataLoop";
				category = TestStepCategory.DATA;
			}
			else if( simpleName.contains( "datageneratorteststep" ) )
			{
				type = "DataGen";
				category = TestStepCategory.DATA;
			}
			else if( modelItem instanceof WsdlGroovyScriptTestStep )
			{
				type = "GroovyScript";
				category = TestStepCategory.OTHER;
			}
			else if(modelItem.getClass().getName().toLowerCase().contains("mqttsupport"))
			{
				type = "MQTT";
				if(simpleName.equals("publishteststep")){
					category = TestStepCategory.REQUEST;
				} else {
					category = TestStepCategory.OTHER;
				}
			}
			else if(simpleName.contains("amqp"))
			{
				type = "AMQP";
				if(simpleName.equals("amqppublishteststep")){
					category = TestStepCategory.REQUEST;
				} else {
					category = TestStepCategory.OTHER;
				}
			}
			else
			{
				type = simpleName;
				category = TestStepCategory.OTHER;
			}
		}

		/**
		 * Known factory types are matched exactly and case-sensitively, so "JMS" must be upper
		 * case while the others are lower case. Each case returns at once, so the plugin matching
		 * below runs only for unknown types.
		 */
		private TestStepDescriptor( WsdlTestStepFactory factory )
		{
			String factoryType = factory.getType();
			switch( factoryType )
			{
			case "restrequest":
				type = "REST";
				category = TestStepCategory.REQUEST;
				return;
			case "graphqltestrequest":
				type = "GraphQL";
				category = TestStepCategory.REQUEST;
				return;
			case "request":
				type = "SOAP";
				category = TestStepCategory.REQUEST;
				return;
			case "httprequest":
				type = "HTTP";
				category = TestStepCategory.REQUEST;
				return;
			case "ftp":
				type = "FTP";
				category = TestStepCategory.REQUEST;
				return;
			case "jdbc":
				type = "JDBC";
				category = TestStepCategory.REQUEST;
				return;
			case "JMS":
				type = "JMS";
				category = TestStepCategory.REQUEST;
				return;
			case "datasource":
				type = "DataSource";
				category = TestStepCategory.DATA;
				return;
			case "datasink":
				type = "DataSink";
				category = TestStepCategory.DATA;
				return;
			case "datasourceloop":
				type = "DataLoop";
				category = TestStepCategory.DATA;
				return;
			case "datagen":
				type = "DataGen";
				category = TestStepCategory.DATA;
				return;
			case "groovy":
				type = "GroovyScript";
				category = TestStepCategory.OTHER;
				return;
			}
			// Step types provided by plugins are matched case-insensitively by name
			factoryType = factoryType.toLowerCase();
			if(factoryType.contains( "mqtt" ))
			{
				type = "MQTT";
				if(factoryType.equals( "mqttpublishteststep" )){
					category = TestStepCategory.REQUEST;
				} else {
					category = TestStepCategory.OTHER;
				}
			}
			else if(factoryType.contains( "amqp" ))
			{
				type = "AMQP";
				if(factoryType.equals( "amqppublishteststep" )){
					category = TestStepCategory.REQUEST;
				} else {
					category = TestStepCategory.OTHER;
				}
			}
			else
			{
				// An unknown factory type such as "Properties" becomes type "properties" in
				// category OTHER.
				type = factoryType;
				category = TestStepCategory.OTHER;
			}
		}

		public TestStepCategory getCategory()
		{
			return category;
		}

		public String getType()
		{
			return type;
		}
	}

	public static TestStepDescriptor getTestStepTypeDescriptor( ModelItem modelItem )
	{
		return new TestStepDescriptor( modelItem );
	}

	public static TestStepDescriptor getTestStepTypeDescriptor( WsdlTestStepFactory testStepFactory )
	{
		return new TestStepDescriptor( testStepFactory );
	}

	/**
	 * Only RestService and RestServiceEx supply a definition identifier; any other subclass yields
	 * Other.
	 */
	public static String getRestDefinitionType( AbstractRestService restService )
	{
		String definitionType;
		if( restService instanceof RestService )
		{
			definitionType = ( ( RestService ) restService ).getWadlVersion();
		}
		else if( restService instanceof RestServiceEx )
		{
			definitionType = ( ( RestServiceEx ) restService ).getDefinitionType();
		}
		else
		{
			definitionType = null;
		}

		if( definitionType == null )
		{
			return DEFINITION_TYPE_OTHER;
		}

		// Trimming and lowercasing make the match ignore whitespace and letter case, because every
		// case label below is lower case. For example, an identifier with a trailing space and an
		// upper-case scheme still maps to its label.
		definitionType = definitionType.trim().toLowerCase();

		switch( definitionType )
		{
		case "http://research.sun.com/wadl/2006/10":
		case "http://dormevio.dev.java.net/2009/02":
			return DEFINITION_TYPE_WADL;
		case "https://swagger.io/swagger2/specification":
		case "https://swagger.io/openapiv3/specification":
			return DEFINITION_TYPE_SWAGGER;
		default:
			return DEFINITION_TYPE_OTHER;
		}
	}
}
