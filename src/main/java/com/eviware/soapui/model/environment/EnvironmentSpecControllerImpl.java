/*
 * Resolves a project's active environment from two ids: an override, which wins whenever it is not
 * blank, and the normal active id. getActiveEnvironment prefers a cached environment when one is
 * set, then matches the id against the project's environments, and falls back to the default
 * environment.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.environmentspec.EnvironmentSpecController;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;

import jakarta.validation.constraints.NotNull;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

public class EnvironmentSpecControllerImpl implements EnvironmentSpecController
{
	private final WsdlProjectPro project;
	private String activeEnvironmentId = null;
	private String overriddenEnvironmentId = null;
	private Environment cachedEnvironment = null;

	public EnvironmentSpecControllerImpl( WsdlProjectPro project )
	{
		this.project = project;
	}

	@Override
	public String getActiveEnvironmentName()
	{
		return getActiveEnvironment().getName();
	}

	@Nullable
	public String getActiveEnvironmentId()
	{
		String active = overriddenEnvironmentId;
		if( StringUtils.isBlank( active ) )
			active = activeEnvironmentId;
		return active;
	}

	@NotNull
	@Override
	public Environment getActiveEnvironment()
	{
		if( cachedEnvironment != null )
			return cachedEnvironment;

		String environmentId = getActiveEnvironmentId();

		if( StringUtils.isNotBlank( environmentId ) )
		{
			// The id "Default" stands for the default environment and skips the search.
			if( "Default".equals( environmentId ) )
			{
				return DefaultEnvironment.getInstance();
			}

			for( Environment env : project.getEnvironmentList() )
			{
				if( com.eviware.soapui.support.StringUtils.sameText( environmentId, env.getId() ) )
				{
					return env;
				}
			}
		}
		return DefaultEnvironment.getInstance();
	}

	public boolean setActiveEnvironment( Environment environment )
	{
		// Returns true only when the id actually changes; a null environment clears the id.
		final String environmentId = environment == null ? null : environment.getId();
		if( !StringUtils.equals( environmentId, activeEnvironmentId ) )
		{
			activeEnvironmentId = environmentId;
			return true;
		}
		return false;
	}

	@Override
	public void overrideActiveEnvironment( String environmentId)
	{
		// An id equal to the active one leaves any earlier override in place; environmentId must
		// not be null.
		if(environmentId.equals( activeEnvironmentId ))
		{
			return;
		}
		overriddenEnvironmentId = environmentId;
	}

	@Override
	public void reset()
	{
		overriddenEnvironmentId = null;
	}

	public boolean isActiveEnvironmentOverriden()
	{
		// Checks null rather than blank, so an empty override counts here even though
		// getActiveEnvironmentId ignores it.
		return overriddenEnvironmentId != null ? true : false;
	}

	public void setCachedEnvironment( Environment cachedEnvironment )
	{
		this.cachedEnvironment = cachedEnvironment;
	}
}
