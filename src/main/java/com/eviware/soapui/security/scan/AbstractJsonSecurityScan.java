package com.eviware.soapui.security.scan;

import com.eviware.soapui.config.CheckedParameterConfig;
import com.eviware.soapui.config.SecurityScanConfig;
import com.eviware.soapui.impl.wsdl.teststeps.AbstractTestRequestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.security.support.JsonPathValues;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Base of the scans that change values inside a JSON request body: each checked parameter of the
 * "Request" property names a value by its JSONPath, the scan type says which values to put there
 * instead of the original one, and the scan's strategy says how the changes are grouped into
 * requests.
 */
public abstract class AbstractJsonSecurityScan extends AbstractSecurityScanWithProperties
{
	protected static final ObjectMapper MAPPER = new ObjectMapper();

	protected AbstractJsonSecurityScan( TestStep testStep, SecurityScanConfig config, ModelItem parent, String icon )
	{
		super( testStep, config, parent, icon );
	}

	/**
	 * The values to send instead of the original value of one parameter.
	 */
	protected abstract List<JsonNode> createValues( JsonNode originalValue );

	/**
	 * The request bodies to send: the body with the values of the scan put in, one body per
	 * request. Parameters whose path selects nothing in the body are left out; a body that is not
	 * JSON gives no requests.
	 */
	public List<String> createMutatedContents( String content ) throws JsonProcessingException
	{
		List<String> contents = new ArrayList<String>();
		if( StringUtils.isBlank( content ) )
			return contents;

		JsonNode document = MAPPER.readTree( content );
		Map<CheckedParameterConfig, List<JsonNode>> mutations = new LinkedHashMap<CheckedParameterConfig, List<JsonNode>>();
		for( CheckedParameterConfig parameter : getCheckedParameters() )
		{
			if( !AbstractTestRequestStep.REQUEST.equals( parameter.getParameterName() ) || StringUtils.isBlank( parameter.getXpath() ) )
				continue;
			JsonNode original = JsonPathValues.get( document, parameter.getXpath() );
			if( original != null )
				mutations.put( parameter, createValues( original ) );
		}

		for( Map<CheckedParameterConfig, JsonNode> request : combineMutations( mutations ) )
		{
			JsonNode copy = document.deepCopy();
			for( Map.Entry<CheckedParameterConfig, JsonNode> entry : request.entrySet() )
				JsonPathValues.set( copy, entry.getKey().getXpath(), entry.getValue() );
			contents.add( MAPPER.writeValueAsString( copy ) );
		}
		return contents;
	}

	/**
	 * The scan changes values inside JSON content.
	 */
	@Override
	public boolean supportsJson()
	{
		return true;
	}

	/**
	 * Each change is sent as a request of the test step with a changed body.
	 */
	public boolean isSingleRequestScan()
	{
		return false;
	}
}
