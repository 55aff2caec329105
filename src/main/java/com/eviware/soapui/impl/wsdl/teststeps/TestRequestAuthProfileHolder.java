package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.AuthProfileHolderEnvironmentSpecEntryConfig;
import com.eviware.soapui.impl.AuthRepository.AuthProfileHolder;
import com.eviware.soapui.impl.wsdl.WsdlProject;

import java.util.List;
import java.util.function.Supplier;

/**
 * The auth profile of a test request, chosen for each environment of the project: it is kept in
 * the entry of the request's environment spec whose environment id is the active environment's.
 */
public class TestRequestAuthProfileHolder implements AuthProfileHolder
{
	private final Supplier<WsdlProject> project;
	private final Supplier<List<? extends AuthProfileHolderEnvironmentSpecEntryConfig>> entries;
	private final Supplier<? extends AuthProfileHolderEnvironmentSpecEntryConfig> newEntry;

	/**
	 * @param entries  the entries of the request's environment spec, an empty list when it has none
	 * @param newEntry adds an entry to the spec (making the spec when missing) and returns it
	 */
	public TestRequestAuthProfileHolder( Supplier<WsdlProject> project,
			Supplier<List<? extends AuthProfileHolderEnvironmentSpecEntryConfig>> entries,
			Supplier<? extends AuthProfileHolderEnvironmentSpecEntryConfig> newEntry )
	{
		this.project = project;
		this.entries = entries;
		this.newEntry = newEntry;
	}

	private String activeEnvironmentId()
	{
		WsdlProject wsdlProject = project.get();
		return wsdlProject == null ? null : wsdlProject.getEnvironmentSpecController().getActiveEnvironmentId();
	}

	private AuthProfileHolderEnvironmentSpecEntryConfig findEntry( String environmentId )
	{
		for( AuthProfileHolderEnvironmentSpecEntryConfig entry : entries.get() )
		{
			String entryId = entry.isSetEnvironmentId() ? entry.getEnvironmentId() : null;
			if( environmentId == null ? entryId == null : environmentId.equals( entryId ) )
				return entry;
		}
		return null;
	}

	/**
	 * The profile chosen for the active environment, or null when none is.
	 */
	public String getAuthProfile()
	{
		AuthProfileHolderEnvironmentSpecEntryConfig entry = findEntry( activeEnvironmentId() );
		return entry != null && entry.isSetAuthProfile() ? entry.getAuthProfile() : null;
	}

	/**
	 * Chooses the profile for the active environment; null clears the choice.
	 */
	public void setAuthProfile( String authProfile )
	{
		String environmentId = activeEnvironmentId();
		AuthProfileHolderEnvironmentSpecEntryConfig entry = findEntry( environmentId );
		if( entry == null )
		{
			if( authProfile == null )
				return;
			entry = newEntry.get();
			if( environmentId != null )
				entry.setEnvironmentId( environmentId );
		}
		if( authProfile == null )
			entry.unsetAuthProfile();
		else
			entry.setAuthProfile( authProfile );
	}

	/**
	 * Requests may use the built-in Basic, NTLM and SPNEGO/Kerberos kinds.
	 */
	public boolean areBuiltInProfilesSupported()
	{
		return true;
	}

	/**
	 * The choice lives in the request's config, so there is nothing to let go.
	 */
	public void release()
	{
	}
}
