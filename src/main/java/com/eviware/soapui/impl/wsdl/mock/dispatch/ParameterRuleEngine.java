package com.eviware.soapui.impl.wsdl.mock.dispatch;

import com.eviware.soapui.config.ParameterDispatcherRuleConfig;
import com.eviware.soapui.config.ParameterDispatcherRuleContainerConfig;
import com.eviware.soapui.config.ParameterOperationTypeConfig;
import com.eviware.soapui.impl.rest.mock.RestMockRequest;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.types.StringList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The ordered rules of a parameter dispatcher, kept in the config its context gives. The order is
 * the match priority: the first rule that holds for a request names the response.
 */
public class ParameterRuleEngine
{
	private static final String RULE_NAME_PREFIX = "Rule";

	private final ParameterDispatcherContext context;
	private final List<ParameterRule> rules = new ArrayList<>();

	public ParameterRuleEngine( ParameterDispatcherContext context )
	{
		this.context = context;
		for( ParameterDispatcherRuleConfig ruleConfig : container().getParameterDispatcherRuleList() )
		{
			rules.add( new ParameterDispatcherRule( ruleConfig ) );
		}
	}

	private ParameterDispatcherRuleContainerConfig container()
	{
		return context.getRuleContainer();
	}

	/**
	 * The rules in match order; not to be changed through this list.
	 */
	public synchronized List<ParameterRule> getRuleList()
	{
		return Collections.unmodifiableList( new ArrayList<>( rules ) );
	}

	/**
	 * Adds a rule with no conditions (it holds for no request until it gets some) at the end.
	 */
	public synchronized ParameterRule addRule( String ruleName )
	{
		ParameterDispatcherRuleConfig ruleConfig = container().addNewParameterDispatcherRule();
		ruleConfig.setRuleName( ruleName );
		ruleConfig.setResponseName( "" );
		ParameterDispatcherRule rule = new ParameterDispatcherRule( ruleConfig );
		rules.add( rule );
		return rule;
	}

	public synchronized void removeRule( ParameterRule rule )
	{
		int index = rules.indexOf( rule );
		if( index >= 0 )
		{
			rules.remove( index );
			container().removeParameterDispatcherRule( index );
		}
	}

	/**
	 * Moves the rule at from to the position to; out-of-range positions leave the order as it is.
	 */
	public synchronized void reorderRulePosition( int from, int to )
	{
		if( from < 0 || from >= rules.size() || to < 0 || to >= rules.size() || from == to )
		{
			return;
		}
		ParameterDispatcherRule rule = ( ParameterDispatcherRule )rules.remove( from );
		ParameterDispatcherRuleConfig copy = ( ParameterDispatcherRuleConfig )rule.getConfig().copy();
		container().removeParameterDispatcherRule( from );
		ParameterDispatcherRuleConfig moved = container().insertNewParameterDispatcherRule( to );
		moved.set( copy );
		rule.setConfig( moved );
		rules.add( to, rule );
	}

	/**
	 * Whether a rule already holds for requests with these parameters.
	 */
	public synchronized boolean hasRuleFor( Map<String, String[]> parameters )
	{
		for( ParameterRule rule : rules )
		{
			if( rule instanceof ParameterDispatcherRule dispatcherRule && dispatcherRule.evaluateRule( parameters ) )
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds a rule that sends the response to requests whose parameters equal those of the request
	 * (the first value of each).
	 */
	public synchronized ParameterRule createRuleFor( RestMockRequest request, RestMockResponse response )
	{
		StringList names = new StringList();
		for( ParameterRule rule : rules )
		{
			names.add( rule.getRuleName() );
		}
		ParameterDispatcherRule rule = ( ParameterDispatcherRule )addRule( ModelItemNamer.createName( RULE_NAME_PREFIX, names ) );
		rule.setReturnResponseName( response.getName() );
		for( Map.Entry<String, String[]> parameter : request.getRequest().getParameterMap().entrySet() )
		{
			String[] values = parameter.getValue();
			rule.addCondition( parameter.getKey(), ParameterOperationTypeConfig.EQUALS,
					values == null || values.length == 0 ? "" : values[0] );
		}
		return rule;
	}
}
