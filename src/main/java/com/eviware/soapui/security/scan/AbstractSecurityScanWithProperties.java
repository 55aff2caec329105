package com.eviware.soapui.security.scan;

import com.eviware.soapui.config.CheckedParameterConfig;
import com.eviware.soapui.config.SecurityScanConfig;
import com.eviware.soapui.config.StrategyTypeConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.security.SecurityCheckedParameterHolder;
import com.eviware.soapui.model.testsuite.TestStep;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the scans that put their values into chosen parameters of the scanned test step: the
 * parameters are kept in the scan's checkedParameters config, which is created when missing.
 */
public abstract class AbstractSecurityScanWithProperties extends AbstractSecurityScan
{
	private final SecurityCheckedParameterHolder parameterHolder;

	protected AbstractSecurityScanWithProperties( TestStep testStep, SecurityScanConfig config, ModelItem parent,
			String icon )
	{
		super( testStep, config, parent, icon );
		if( config.getCheckedParameters() == null )
		{
			config.addNewCheckedParameters();
		}
		parameterHolder = new SecurityCheckedParameterHolder( config.getCheckedParameters() );
	}

	public SecurityCheckedParameterHolder getParameterHolder()
	{
		return parameterHolder;
	}

	/**
	 * Whether the scan can put its values into JSON content as well as XML; a scan that only works
	 * on XML overrides this.
	 */
	public boolean supportsJson()
	{
		return true;
	}

	/**
	 * The parameters that are checked in the parameter table, in their order.
	 */
	public List<CheckedParameterConfig> getCheckedParameters()
	{
		List<CheckedParameterConfig> checked = new ArrayList<CheckedParameterConfig>();
		for( CheckedParameterConfig parameter : parameterHolder.getParameterList() )
		{
			if( parameter.getChecked() )
				checked.add( parameter );
		}
		return checked;
	}

	/**
	 * Groups the values to try per parameter into requests by the scan's strategy. One by one:
	 * each request changes one parameter to one of its values, all values of the first parameter
	 * first. All at once: the n-th request changes every parameter to its n-th value, so there are
	 * as many requests as the longest list has values; a parameter whose list is used up keeps its
	 * original value.
	 */
	protected <V> List<Map<CheckedParameterConfig, V>> combineMutations( Map<CheckedParameterConfig, List<V>> mutations )
	{
		List<Map<CheckedParameterConfig, V>> requests = new ArrayList<Map<CheckedParameterConfig, V>>();
		if( StrategyTypeConfig.ALL_AT_ONCE.equals( getExecutionStrategy() ) )
		{
			int count = 0;
			for( List<V> values : mutations.values() )
				count = Math.max( count, values.size() );
			for( int i = 0; i < count; i++ )
			{
				Map<CheckedParameterConfig, V> request = new LinkedHashMap<CheckedParameterConfig, V>();
				for( Map.Entry<CheckedParameterConfig, List<V>> entry : mutations.entrySet() )
				{
					if( i < entry.getValue().size() )
						request.put( entry.getKey(), entry.getValue().get( i ) );
				}
				requests.add( request );
			}
		}
		else
		{
			for( Map.Entry<CheckedParameterConfig, List<V>> entry : mutations.entrySet() )
			{
				for( V value : entry.getValue() )
				{
					Map<CheckedParameterConfig, V> request = new LinkedHashMap<CheckedParameterConfig, V>();
					request.put( entry.getKey(), value );
					requests.add( request );
				}
			}
		}
		return requests;
	}
}
