package com.eviware.soapui.impl.asyncapi;

import com.eviware.soapui.impl.asyncapi.support.AsyncApiInterfaceDefinition;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.impl.wsdl.endpoint.ProEndpointsTableModel;
import com.eviware.soapui.model.iface.Interface;

import io.apitomy.datamodels.Library;
import io.apitomy.datamodels.models.ServerVariable;
import io.apitomy.datamodels.models.asyncapi.AsyncApiServers;
import io.apitomy.datamodels.models.asyncapi.v3x.AsyncApi3xDocument;
import io.apitomy.datamodels.models.asyncapi.v3x.AsyncApi3xServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Table model for AsyncAPI 3.x document-defined servers.
 * Extends ProEndpointsTableModel and adds columns seeded from the spec's server block:
 * Endpoint (host), Pathname, Protocol, Protocol version, Environment,
 * Authorization profile, and Description.
 * <p>
 * Columns 0–3 and 6 are populated from the parsed spec;
 * columns 4–5 come from the endpoint toolbar.
 */
public class AsyncApi3xServersTableModel extends ProEndpointsTableModel
{
	private static final Logger logger = LoggerFactory.getLogger( AsyncApi3xServersTableModel.class );

	static final String emptyPlaceholder = "—";
	static final String[] columnNames = { "Endpoint (host)", "Pathname", "Protocol", "Protocol version", "Environment",
			"Authorization profile", "Description" };

	/** Snapshot of all spec-derived fields for a single server. */
	private record SpecServerData( String host, String pathname, String protocol, String protocolVersion, String description )
	{
	}

	/** Map key: bare host, or "host+pathname" for entries with a non-blank pathname. */
	private final Map<String, SpecServerData> specDataByKey = new HashMap<>();

	public AsyncApi3xServersTableModel( MessageDrivenService iface )
	{
		super( ( Interface ) iface );
		// Runs after the superclass is built. Any failure here is only logged and leaves the map
		// empty, so rows then show their stored values alone.
		loadSpecData( iface );
	}

	@Override
	public int getColumnCount()
	{
		return columnNames.length;
	}

	@Override
	public String getColumnName( int columnIndex )
	{
		return columnNames[ columnIndex ];
	}

	@Override
	public Object getValueAt( int rowIndex, int columnIndex )
	{
		// The stored endpoint in superclass column 0 is the lookup key. It can match either a bare
		// host or a host+pathname key.
		String storedHost = ( String ) super.getValueAt( rowIndex, 0 );
		SpecServerData spec = storedHost != null ? specDataByKey.get( storedHost ) : null;

		Object value = switch( columnIndex )
		{
			// Rows with no spec match fall back to the stored endpoint, and their spec-only
			// columns become the placeholder.
			case 0 -> spec != null ? spec.host() : storedHost;
			case 1 -> spec != null ? spec.pathname() : null;
			case 2 -> spec != null ? spec.protocol() : null;
			case 3 -> spec != null ? spec.protocolVersion() : null;
			// endpoint toolbar columns: Environment (index 1 → model 4) and Authorization profile (index 2 → model 5)
			case 4 -> { Object env = super.getValueAt( rowIndex, 1 ); yield env != null ? env.toString() : null; }
			case 5 -> { Object auth = super.getValueAt( rowIndex, 2 ); yield auth != null ? auth.toString() : null; }
			case 6 -> spec != null ? spec.description() : null;
			default -> null;
		};

		// Null, blank and the literal "--" all render as the same placeholder.
		if( value == null || StringUtils.isBlank( value.toString() ) || value.toString().equals( "--" ) )
		{
			return emptyPlaceholder;
		}

		return value;
	}

	private void loadSpecData( MessageDrivenService iface )
	{
		try
		{
			AsyncApi3xDocument doc = loadDocument( iface );
			if( doc == null )
			{
				return;
			}

			AsyncApiServers servers = doc.getServers();
			if( servers != null )
			{
				loadServers( servers );
			}
		}
		catch( Exception e )
		{
			logger.warn( "Failed to load AsyncAPI 3.x server spec data for table", e );
		}
	}

	/**
	 * Loads and parses the AsyncAPI document from the interface definition.
	 *
	 * @return the parsed document, or {@code null} if the definition is unavailable or not a 3.x document
	 */
	private AsyncApi3xDocument loadDocument( MessageDrivenService iface ) throws Exception
	{
		AsyncApiDefinitionContext definitionContext = ( AsyncApiDefinitionContext ) iface.getDefinitionContext();
		if( definitionContext == null )
		{
			return null;
		}

		AsyncApiInterfaceDefinition interfaceDefinition =
				( AsyncApiInterfaceDefinition ) definitionContext.getInterfaceDefinition();
		if( interfaceDefinition == null )
		{
			return null;
		}

		String content = interfaceDefinition.getDefinitionContent();
		if( StringUtils.isBlank( content ) )
		{
			return null;
		}

		// The parser reads JSON text, so YAML content is converted first.
		Object doc = Library.readDocumentFromJSONString( toJson( content ) );
		// Any document that is not 3.x yields null, so no spec data is loaded.
		return doc instanceof AsyncApi3xDocument ad ? ad : null;
	}

	/**
	 * Iterates all entries in the server block, resolves variables, and populates {@link #specDataByKey}.
	 */
	private void loadServers( AsyncApiServers servers )
	{
		for( String name : ( List<String> ) ( List ) servers.getItemNames() )
		{
			AsyncApi3xServer srv = ( AsyncApi3xServer ) servers.getItem( name );
			if( srv == null )
			{
				continue;
			}

			String host = srv.getHost();
			// A server without a host cannot form a key, so it is skipped.
			if( StringUtils.isBlank( host ) )
			{
				continue;
			}

			addServer( srv, host );
		}
	}

	/**
	 * Resolves spec-level variables in the host/pathname and stores all fields
	 * in {@link #specDataByKey} keyed by host (and host+pathname when pathname is present).
	 */
	private void addServer( AsyncApi3xServer srv, String host )
	{
		String pathname = srv.getPathname();
		Map<String, ServerVariable> serverVars = srv.getVariables();

		String resolvedHost = host;
		String resolvedPathname = pathname;

		// Variables are substituted only when the server declares some. A null pathname stays
		// null.
		if( MapUtils.isNotEmpty( serverVars ) )
		{
			resolvedHost = resolveVariables( host, serverVars );
			if( pathname != null )
			{
				resolvedPathname = resolveVariables( pathname, serverVars );
			}
		}

		SpecServerData data = new SpecServerData(
				resolvedHost,
				resolvedPathname,
				srv.getProtocol(),
				srv.getProtocolVersion(),
				srv.getDescription()
		);

		// Both keys point to the same record. For example, host "broker:9092" with pathname "/ws"
		// is stored under "broker:9092" and "broker:9092/ws". A later server with the same
		// resolved host replaces the bare-host entry.
		specDataByKey.put( resolvedHost, data );
		if( !StringUtils.isBlank( resolvedPathname ) )
		{
			specDataByKey.put( resolvedHost + resolvedPathname, data );
		}
	}

	/**
	 * Returns the AsyncAPI spec host for the given row.
	 */
	public String getHostForRow( int rowIndex )
	{
		// Uses the same lookup as column 0 in getValueAt.
		String storedHost = ( String ) super.getValueAt( rowIndex, 0 );
		SpecServerData spec = storedHost != null ? specDataByKey.get( storedHost ) : null;
		return spec != null ? spec.host() : storedHost;
	}

	/**
	 * Copies spec data from {@code oldHost} to {@code newHost}, unless {@code newHost} already has an entry.
	 */
	public void remapSpecData( String oldHost, String newHost )
	{
		// An existing entry for newHost always wins, so a remap never overwrites spec data. The
		// copy keeps the other fields but takes newHost as its host.
		if( specDataByKey.containsKey( newHost ) )
		{
			return;
		}
		SpecServerData oldData = specDataByKey.get( oldHost );
		if( oldData != null )
		{
			specDataByKey.put( newHost, new SpecServerData( newHost, oldData.pathname(),
					oldData.protocol(), oldData.protocolVersion(), oldData.description() ) );
		}
	}

	private String toJson( String content ) throws Exception
	{
		String trimmed = content.trim();
		// Content starting with { or [ is treated as JSON and passed through unchanged. Anything
		// else is parsed as YAML and re-serialized as JSON.
		if( trimmed.startsWith( "{" ) || trimmed.startsWith( "[" ) )
		{
			return content;
		}
		Object parsed = AsyncApiDefinitionContentPanel.YAML_MAPPER.readTree( content );
		return AsyncApiDefinitionContentPanel.JSON_MAPPER.writeValueAsString( parsed );
	}

	private String resolveVariables( String text, Map<String, ServerVariable> serverVariableMap )
	{
		String result = text;
		for( Map.Entry<String, ServerVariable> entry : serverVariableMap.entrySet() )
		{
			// A variable without a default leaves its {name} token in the text. For example,
			// "{env}.local" with env defaulting to "prod" becomes "prod.local".
			String defaultValue = entry.getValue().getDefault();
			if( defaultValue != null )
			{
				String token = "{" + entry.getKey() + "}";
				result = result.replace( token, defaultValue );
			}
		}
		return result;
	}
}
