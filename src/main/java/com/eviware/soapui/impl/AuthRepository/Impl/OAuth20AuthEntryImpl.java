/*
 * Wraps an OAuth 2.0 profile's generated XML config object and exposes each setting through
 * getter/setter pairs that write straight through to that config; most setters fire a
 * property-change notification only when the stored value differs. The constructor fills defaults
 * for token position, refresh method and access-token status, and several getters write their own
 * default on first read. Id-token status is tracked as a current status plus a starting status, so
 * resetIdTokenStatusToStartingStatus can restore it. The JWT entry and the additional-parameter
 * map are built lazily and cached in fields alongside the config. initFromConfig copies a stored
 * profile into this entry after the superclass copy.
 */
package com.eviware.soapui.impl.AuthRepository.Impl;

import com.eviware.soapui.config.AccessTokenPositionConfig;
import com.eviware.soapui.config.AccessTokenStatusConfig;
import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.config.BaseAuthEntryConfig;
import com.eviware.soapui.config.JwtConfigurationConfig;
import com.eviware.soapui.config.OAuth20AuthEntryConfig;
import com.eviware.soapui.config.OAuth2FlowConfig;
import com.eviware.soapui.config.OpenIDConnectResponseTypesConfig;
import com.eviware.soapui.config.RefreshAccessTokenMethodConfig;
import com.eviware.soapui.config.StringListConfig;
import com.eviware.soapui.config.StringToStringMapConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.AuthRepository.DataEntry.ConfigEnumDisplayStrings;
import com.eviware.soapui.impl.jwt.JwtEntry;
import com.eviware.soapui.impl.jwt.impl.JwtEntryImpl;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionsResult;
import com.eviware.soapui.support.editor.inspectors.auth.JwtHeaderPropertiesHolder;
import com.eviware.soapui.support.editor.inspectors.auth.JwtPayloadPropertiesHolder;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;

public class OAuth20AuthEntryImpl extends OAuthCommonAuthEntryImpl implements AuthEntries.OAuth20AuthEntry, AuthEntries.OAuth20AuthEntry.Legacy
{
	/**
	 * Cached wrapper around the JWT configuration element; created on the first getJwtEntry call
	 * and replaced by setJwtEntry.
	 */
	private JwtEntry jwtEntry = null;
	/**
	 * Kept only in this field and never written to the XML config, so it starts empty for every
	 * new instance.
	 */
	private String lastAccessTokenResponse = "";

	/**
	 * Convenience constructor that fixes the entry type to O_AUTH_2_0 and passes the same config
	 * through.
	 */
	public OAuth20AuthEntryImpl( OAuth20AuthEntryConfig oAuth20AuthItemConfig, ModelItem parentModelItem )
	{
		this( AuthEntryTypeConfig.O_AUTH_2_0, oAuth20AuthItemConfig, parentModelItem );
	}

	/**
	 * Defaults are applied after super(...) because every accessor reads through getSelfConfig(),
	 * which depends on the base config the superclass stores.
	 */
	public OAuth20AuthEntryImpl( AuthEntryTypeConfig.Enum entryType, BaseAuthEntryConfig baseAuthEntryConfig, ModelItem parentModelItem )
	{
		super( entryType, baseAuthEntryConfig, parentModelItem );

		setDefaultAccessTokenPosition();
		setDefaultRefreshMethod();
		setDefaultAccessTokenStatus();
	}

	@Override
	protected OAuth20AuthEntryConfig getSelfConfig()
	{
		// The base config must really be an OAuth20AuthEntryConfig; any other config type makes
		// every accessor throw ClassCastException.
		return ( OAuth20AuthEntryConfig ) getBaseEntryConfig();
	}

	/**
	 * Trims the token, compares it null-safely with the stored one and reports whether anything
	 * changed, so callers can decide on the status. Example: storing " abc " keeps "abc" and
	 * returns true; calling again with "abc" returns false and fires nothing.
	 */
	private boolean doSetIdToken( String idToken )
	{
		String oldValue = getSelfConfig().getIdToken();
		String newValue = ( idToken == null ) ? null : idToken.trim();

		if( !StringUtils.equals( oldValue, newValue ) )
		{
			getSelfConfig().setIdToken( newValue );
			notifyPropertyChanged( "idToken", oldValue, newValue );
			return true;
		}
		else
		{
			return false;
		}
	}

	private void setDefaultAccessTokenPosition()
	{
		// Only fills a missing position, so a value loaded from a saved config is kept.
		if( getAccessTokenPosition() == null )
		{
			this.setAccessTokenPosition( AccessTokenPositionConfig.HEADER );
		}
	}

	private void setDefaultRefreshMethod()
	{
		// Only fills a missing method; later code such as shouldReloadAccessTokenAutomatically
		// calls equals on this value.
		if( getRefreshAccessTokenMethod() == null )
		{
			this.setRefreshAccessTokenMethod( RefreshAccessTokenMethodConfig.AUTOMATIC );
		}
	}

	private void setDefaultAccessTokenStatus()
	{
		// Status defaults to UNKNOWN only when none is stored.
		if( isAccessTokenStatusUnSet() )
		{
			setAccessTokenStatus( AccessTokenStatusConfig.UNKNOWN );
		}
	}

	@Override
	public PropertyExpansion[] getPropertyExpansions()
	{
		// Collects the property expansions used in the listed string fields; the JWT header and
		// payload expansions are added only for the JWT grant flow or when a JWT assertion is
		// applied.
		PropertyExpansionsResult result = new PropertyExpansionsResult( getProject(), this );
		result.extractAndAddAll( "clientID" );
		result.extractAndAddAll( "clientSecret" );
		result.extractAndAddAll( "authorizationURI" );
		result.extractAndAddAll( "accessTokenURI" );
		result.extractAndAddAll( "redirectURI" );
		result.extractAndAddAll( "accessToken" );
		result.extractAndAddAll( "applyJwtAssertion" );
		result.extractAndAddAll( "jwtAssertion" );
		result.extractAndAddAll( "scope" );
		result.extractAndAddAll( "manualAccessTokenExpirationTime" );

		if( getOAuth2Flow() == OAuth2FlowConfig.JWT_GRANT || getApplyJwtAssertion() )
		{
			JwtEntry jwtEntryFromConfig = getJwtEntry();
			try {
				// The JWT entry is read from its persisted config rather than its temporary one
				// while expansions are collected; the finally block restores temporary mode even
				// when collection throws.
				jwtEntryFromConfig.setUseTempConfig( false );
				result.addAll( JwtHeaderPropertiesHolder.getPropertyExpansions( jwtEntryFromConfig ) );
				result.addAll( JwtPayloadPropertiesHolder.getPropertyExpansions( jwtEntryFromConfig ) );
			} finally {
				//switch back to the temporary config
				jwtEntryFromConfig.setUseTempConfig( true );
			}
		}
		return result.toArray();
	}

	@Override
	public String getName()
	{
		// Reading the name can write to the config: a null or empty name is replaced by a default
		// before it is returned.
		if( StringUtils.isEmpty( super.getName() ) )
		{
			this.setName( "OAuth 2 - Profile 1" );
		}
		return super.getName();
	}

	@Override
	public String getClientID()
	{
		return getSelfConfig().getClientID();
	}

	@Override
	public void setClientID( String clientID )
	{
		String oldValue = getSelfConfig().getClientID();
		// Only clientID passes through safeTrim, and the change check compares against that
		// processed value, not the raw argument.
		String newValue = safeTrim( clientID );
		if( !StringUtils.equals( oldValue, newValue ) )
		{
			getSelfConfig().setClientID( newValue );
			notifyPropertyChanged( "clientID", oldValue, newValue );
		}
	}

	@Override
	public String getResourceOwnerName()
	{
		return getSelfConfig().getResourceOwnerName();
	}

	@Override
	public void setResourceOwnerName( String name )
	{
		String oldValue = getSelfConfig().getResourceOwnerName();
		// StringUtils.equals treats two nulls as equal, so repeating the same value, null
		// included, fires no notification.
		if( !StringUtils.equals( oldValue, name ) )
		{
			getSelfConfig().setResourceOwnerName( name );
			notifyPropertyChanged( "resourceOwnerName", oldValue, name );
		}
	}
	@Override
	public String getResourceOwnerPassword()
	{
		return getSelfConfig().getResourceOwnerPassword();
	}
	@Override
	public void setResourceOwnerPassword( String password )
	{
		String oldValue = getSelfConfig().getResourceOwnerPassword();
		if( !StringUtils.equals( oldValue, password ) )
		{
			getSelfConfig().setResourceOwnerPassword( password );
			notifyPropertyChanged( "resourceOwnerPassword", oldValue, password );
		}
	}


	@Override
	public String getClientSecret()
	{
		return getSelfConfig().getClientSecret();
	}

	@Override
	public void setClientSecret( String clientSecret )
	{
		String oldValue = getSelfConfig().getClientSecret();
		if( !StringUtils.equals( oldValue, clientSecret ) )
		{
			getSelfConfig().setClientSecret( clientSecret );
			notifyPropertyChanged( "clientSecret", oldValue, clientSecret );
		}
	}
	@Override
	public String getAudience()
	{
		return getSelfConfig().getAudience();
	}

	@Override
	public void setAudience( String audience )
	{
		String oldValue = getSelfConfig().getAudience();
		if( !StringUtils.equals( oldValue, audience ) )
		{
			getSelfConfig().setAudience( audience );
			notifyPropertyChanged( "audience", oldValue, audience );
		}
	}

	@Override
	public String getIdToken()
	{
		return getSelfConfig().getIdToken();
	}

	@Override
	public void setIdToken( String idToken )
	{
		// The status switches to ENTERED_MANUALLY only when the stored token actually changed;
		// re-entering the same token leaves the current status as it was.
		if( doSetIdToken( idToken ) )
		{
			this.setIdTokenStatus( AccessTokenStatusConfig.ENTERED_MANUALLY );
		}
	}

	@Override
	public OAuth2FlowConfig.Enum getOAuth2Flow()
	{
		// The getter writes AUTHORIZATION_CODE_GRANT into the config when no flow is stored, so it
		// never returns null.
		if( getSelfConfig().getOAuth2Flow() == null )
		{
			getSelfConfig().setOAuth2Flow( OAuth2FlowConfig.AUTHORIZATION_CODE_GRANT );
		}
		return getSelfConfig().getOAuth2Flow();
	}

	@Override
	public void setOAuth2Flow( OAuth2FlowConfig.Enum oauth2Flow )
	{
		// Reading through getOAuth2Flow() means the old value is never null; the argument must be
		// non-null because equals is called on it.
		OAuth2FlowConfig.Enum existingFlow = getOAuth2Flow();
		if( !oauth2Flow.equals( existingFlow ) )
		{
			getSelfConfig().setOAuth2Flow( oauth2Flow );
			notifyPropertyChanged( "oAuth2Flow", existingFlow, oauth2Flow );
		}
	}

	@Override
	public RefreshAccessTokenMethodConfig.Enum getRefreshAccessTokenMethod()
	{
		return getSelfConfig().getRefreshAccessTokenMethod();
	}

	@Override
	public void setRefreshAccessTokenMethod( @Nonnull RefreshAccessTokenMethodConfig.Enum newRefreshAccessTokenMethod )
	{
		// Guava's checkNotNull throws NullPointerException for a null method, so a null is never
		// written to the config.
		Preconditions.checkNotNull( newRefreshAccessTokenMethod );
		RefreshAccessTokenMethodConfig.Enum oldRefreshTokenMethod = getSelfConfig().getRefreshAccessTokenMethod();
		getSelfConfig().setRefreshAccessTokenMethod( newRefreshAccessTokenMethod );

		notifyPropertyChanged( "refreshAccessTokenMethod", oldRefreshTokenMethod, newRefreshAccessTokenMethod );
	}

	@Override
	public String getRefreshToken()
	{
		return getSelfConfig().getRefreshToken();
	}

	@Override
	public void setRefreshToken( String refreshToken )
	{
		String oldValue = getSelfConfig().getRefreshToken();
		if( !StringUtils.equals( oldValue, refreshToken ) )
		{
			getSelfConfig().setRefreshToken( refreshToken );
			notifyPropertyChanged( "refreshToken", oldValue, refreshToken );
		}
	}

	@Override
	public String getScope()
	{
		return getSelfConfig().getScope();
	}

	@Override
	public void setScope( String scope )
	{
		String oldValue = getSelfConfig().getScope();
		if( !StringUtils.equals( oldValue, scope ) )
		{
			getSelfConfig().setScope( scope );
			notifyPropertyChanged( "scope", oldValue, scope );
		}
	}

	@Override
	public AccessTokenStatusConfig.Enum getIdTokenStatus()
	{
		// A missing status reads as UNKNOWN but, unlike the flow getter, is not written back into
		// the config.
		AccessTokenStatusConfig.Enum result = getSelfConfig().getIdTokenStatus();
		if( result == null )
		{
			result = AccessTokenStatusConfig.UNKNOWN;

		}
		return result;
	}

	@Override
	public OpenIDConnectResponseTypesConfig.Enum getResponseType()
	{
		// A missing response type is written as ID_TOKEN on first read, so the value is persisted
		// from then on.
		if( getSelfConfig().getResponseType() == null )
		{
			getSelfConfig().setResponseType( OpenIDConnectResponseTypesConfig.ID_TOKEN );
		}
		return getSelfConfig().getResponseType();
	}
	@Override
	public void setResponseType( OpenIDConnectResponseTypesConfig.Enum responseType )
	{
		OpenIDConnectResponseTypesConfig.Enum existingResponseType = getResponseType();
		// responseType must be non-null because equals is called on it; the existing value comes
		// from the defaulting getter.
		if( !responseType.equals( existingResponseType ) )
		{
			getSelfConfig().setResponseType( responseType );
			notifyPropertyChanged( "responseType", existingResponseType, responseType );
		}
	}

	@Override
	public boolean getUseAuthHeader()
	{
		return getSelfConfig().getUseAuthHeader();
	}
	@Override
	public void setUseAuthHeader( boolean useAuthHeader )
	{
		boolean oldValue = getSelfConfig().getUseAuthHeader();
		// Booleans are compared with != and a notification fires only on an actual flip.
		if( oldValue != useAuthHeader )
		{
			getSelfConfig().setUseAuthHeader( useAuthHeader );
			notifyPropertyChanged( "useAuthHeader", oldValue, useAuthHeader );
		}
	}

	@Override
	public boolean getUseNonce()
	{
		return getSelfConfig().getUseNonce();
	}
	@Override
	public void setUseNonce( boolean useNonce )
	{
		boolean oldValue = getSelfConfig().getUseNonce();
		if( oldValue != useNonce )
		{
			getSelfConfig().setUseNonce( useNonce );
			notifyPropertyChanged( "useNonce", oldValue, useNonce );
		}
	}

	@Override
	public String getState()
	{
		return getSelfConfig().getState();
	}
	@Override
	public void setState( String state )
	{
		String oldValue = getSelfConfig().getState();
		if( !StringUtils.equals( oldValue, state ) )
		{
			getSelfConfig().setState( state );
			notifyPropertyChanged( "state", oldValue, state );
		}
	}

	@Override
	public boolean getApplyJwtAssertion()
	{
		return getSelfConfig().getApplyJwtAssertion();
	}
	@Override
	public void setApplyJwtAssertion( boolean applyJwtAssertion )
	{
		boolean oldValue = getSelfConfig().getApplyJwtAssertion();
		if( oldValue != applyJwtAssertion )
		{
			getSelfConfig().setApplyJwtAssertion( applyJwtAssertion );
			notifyPropertyChanged( "applyJwtAssertion", oldValue, applyJwtAssertion );
		}
	}

	@Override
	public String getJwtAssertion()
	{
		return getSelfConfig().getJwtAssertion();
	}
	@Override
	public void setJwtAssertion( String jwtValue )
	{
		String oldValue = getSelfConfig().getJwtAssertion();
		if( oldValue == null || !oldValue.equals( jwtValue ) )
		{
			getSelfConfig().setJwtAssertion( jwtValue );
			notifyPropertyChanged( "jwtAssertion", oldValue, jwtValue );
		}
	}

	@Override
	public JwtEntry getJwtEntry() {
		// Creates the JWT configuration element on demand so the JwtEntryImpl below always has a
		// config to wrap.
		if( getSelfConfig().getJwtConfiguration() == null ) {
			JwtConfigurationConfig jwtConf = getSelfConfig().addNewJwtConfiguration();
			getSelfConfig().setJwtConfiguration( jwtConf );
		}
		// The wrapper is built once and reused, so later calls return the same JwtEntry instance.
		if( this.jwtEntry == null )
		{
			this.jwtEntry = new JwtEntryImpl( getSelfConfig().getJwtConfiguration(), getProject() );
		}
		return this.jwtEntry;
	}
	@Override
	public void setJwtEntry( JwtEntry jwtEntry ) {
		JwtConfigurationConfig oldValue = getSelfConfig().getJwtConfiguration();
		// The config element and the cached wrapper are replaced together, keeping getJwtEntry in
		// step with the stored configuration.
		if( !oldValue.equals( jwtEntry.getConfig() ) ) {
			getSelfConfig().setJwtConfiguration( jwtEntry.getConfig() );
			this.jwtEntry = jwtEntry;
			notifyPropertyChanged( "jwtEntry", oldValue, jwtEntry.getConfig() );
		}
	}

	@Override
	public boolean isEnablePKCE()
	{
		// PKCE settings go through getConfig(), which returns the same object as getSelfConfig();
		// its setters fire no change notification.
		return getConfig().getEnablePKCE();
	}

	@Override
	public void setEnablePKCE( boolean enablePKCE )
	{
		getConfig().setEnablePKCE( enablePKCE );
	}

	@Override
	public String getPKCECodeChallengeMethod()
	{
		String pkceCodeChallengeMethod = getConfig().getPKCECodeChallengeMethod();
		// A null or empty method reads as "Not defined"; that text is only returned and never
		// written to the config.
		if( com.eviware.soapui.support.StringUtils.isNullOrEmpty( pkceCodeChallengeMethod ) )
			return "Not defined";
		return pkceCodeChallengeMethod;
	}

	@Override
	public void setPKCECodeChallengeMethod( String pkceMethod )
	{
		getConfig().setPKCECodeChallengeMethod( pkceMethod );
	}

	@Override
	public void setLastAccessTokenResponse( String lastAccessTokenResponse ) {
		this.lastAccessTokenResponse = lastAccessTokenResponse;
	}

	@Override
	public String getLastAccessTokenResponse() {
		return lastAccessTokenResponse;
	}

	/**
	 * In-memory copy of the additional parameters; null until the first get or set, after which
	 * the same map instance is reused.
	 */
	private Map<String, String> additionalParams;
	@Override
	@SuppressWarnings("unchecked")
	public Map<String, String> getAdditionalParameters()
	{
		if( additionalParams == null ) {
			// Raw HashMap construction is why the method suppresses unchecked warnings.
			additionalParams = new HashMap();
			StringToStringMapConfig config = getSelfConfig().getAdditionalParameters();
			if(config != null) {
				for(StringToStringMapConfig.Entry entry : config.getEntryList()) {
					// Entries without a key are skipped; an entry with a key but null value is
					// kept with a null value.
					if(entry.getKey() != null) {
						additionalParams.put( entry.getKey(), entry.getValue() );
					}
				}
			}
		}
		return additionalParams;
	}

	@Override
	public void setAdditionalParameters( Map<String, String> additionalParameters )
	{
		// The existing map is cleared in place rather than replaced, so a map previously returned
		// by getAdditionalParameters shows the new contents too.
		if(this.additionalParams == null) {
			additionalParams = new HashMap();
		}
		else {
			additionalParams.clear();
		}
		// A null argument leaves the map empty, which then produces a config with no entries.
		if(additionalParameters != null) {
			additionalParams.putAll( additionalParameters );
		}
		StringToStringMapConfig oldConfig = (StringToStringMapConfig)getSelfConfig().getAdditionalParameters();
		// A fresh config element is built from the whole map each time. Example: {grant=x} yields
		// one entry with key grant and value x, replacing whatever list was stored before.
		StringToStringMapConfig newConfig = StringToStringMapConfig.Factory.newInstance();
		for( Map.Entry<String, String> additionalParam : additionalParams.entrySet() )
		{
			StringToStringMapConfig.Entry entry = newConfig.addNewEntry();
			entry.setKey( additionalParam.getKey() );
			entry.setValue( additionalParam.getValue() );
		}
		getSelfConfig().setAdditionalParameters( newConfig );
		notifyPropertyChanged( "additionalParameters", oldConfig, newConfig );
	}

	@Override
	public boolean isApplyAdditionalParameters()
	{
		return getSelfConfig().getApplyAdditionalParameters();
	}
	@Override
	public void setApplyAdditionalParameters( boolean applyAdditionalParameters )
	{

		boolean oldValue = getSelfConfig().getApplyAdditionalParameters();
		getSelfConfig().setApplyAdditionalParameters( applyAdditionalParameters );
		notifyPropertyChanged( "applyAdditionalParameters", oldValue, applyAdditionalParameters );
	}

	@Override
	public AccessTokenStatusConfig.Enum getIdTokenStartingStatus()
	{
		// A missing starting status reads as UNKNOWN without being stored.
		AccessTokenStatusConfig.Enum result = getSelfConfig().getIdTokenStartingStatus();
		if( result == null )
		{
			result = AccessTokenStatusConfig.UNKNOWN;
		}
		return result;
	}

	//This is an Id Token
	@Override
	public void setIdTokenStatus( AccessTokenStatusConfig.Enum newStatus )
	{
		// Null is normalized to UNKNOWN before comparing, so both mean the same request.
		if( newStatus == null )
		{
			newStatus = AccessTokenStatusConfig.UNKNOWN;
		}
		AccessTokenStatusConfig.Enum oldStatus = getSelfConfig().getIdTokenStatus();
		if( newStatus == oldStatus )
		{
			//nothing to do, no change is requested.
			return;
		}
		// UNKNOWN is stored by removing the element rather than writing it, so an absent status
		// reads back as UNKNOWN through getIdTokenStatus.
		if( newStatus == AccessTokenStatusConfig.UNKNOWN )
		{
			if( getSelfConfig().isSetIdTokenStatus() )
			{
				getSelfConfig().unsetIdTokenStatus();
			}
		}
		else
		{
			getSelfConfig().setIdTokenStatus( newStatus );
		}
		// Only these three statuses become the starting status; any other status change leaves the
		// recorded starting status as it was. Example: RETRIEVED_FROM_SERVER followed by EXPIRED
		// leaves EXPIRED as the starting status.
		boolean isStartingStatus = ( newStatus == AccessTokenStatusConfig.ENTERED_MANUALLY ) ||
				( newStatus == AccessTokenStatusConfig.RETRIEVED_FROM_SERVER ) ||
				( newStatus == AccessTokenStatusConfig.EXPIRED );
		if( isStartingStatus )
		{
			setIdTokenStartingStatus( newStatus );
		}
		notifyPropertyChanged( "idTokenStatus", oldStatus, newStatus );
	}

	@Override
	public void setIdTokenStartingStatus( AccessTokenStatusConfig.Enum startingStatus )
	{
		// Null becomes UNKNOWN and is written explicitly; no notification is fired for the
		// starting status.
		if( startingStatus == null )
		{
			startingStatus = AccessTokenStatusConfig.UNKNOWN;
		}
		getSelfConfig().setIdTokenStartingStatus( startingStatus );
	}

	@Override
	public long getAccessTokenExpirationTime()
	{
		return getSelfConfig().getAccessTokenExpirationTime();
	}

	@Override
	public void setAccessTokenExpirationTime( long newExpirationTime )
	{
		// Long values are compared with != and a notification fires only when the time changes.
		long oldExpirationTime = getSelfConfig().getAccessTokenExpirationTime();
		if( oldExpirationTime != newExpirationTime )
		{
			getSelfConfig().setAccessTokenExpirationTime( newExpirationTime );
			notifyPropertyChanged( "accessTokenExpirationTime", oldExpirationTime, newExpirationTime );
		}
	}

	@Override
	public List<String> getAutomationJavaScripts()
	{
		// Returns a new list copied from the config, so callers can modify it freely; with no
		// stored scripts it returns an immutable empty list.
		StringListConfig configurationEntry = getSelfConfig().getJavaScripts();
		return configurationEntry == null
				? Collections.emptyList()
				: new ArrayList<>( configurationEntry.getEntryList() );
	}

	@Override
	public void setAutomationJavaScripts( List<String> javaScripts )
	{
		// The old list is captured before the config is overwritten so it can be passed to the
		// notification; javaScripts must be non-null for toArray.
		List<String> oldScripts = getAutomationJavaScripts();
		String[] scriptArray = javaScripts.toArray( new String[ 0 ] );

		// The existing scripts element is reused when present; otherwise a new one is created and
		// attached below.
		StringListConfig javaScriptsConfiguration = getSelfConfig().getJavaScripts();
		if( javaScriptsConfiguration == null )
		{
			javaScriptsConfiguration = StringListConfig.Factory.newInstance();
		}
		javaScriptsConfiguration.setEntryArray( scriptArray );
		getSelfConfig().setJavaScripts( javaScriptsConfiguration );

		notifyPropertyChanged( "javaScripts", oldScripts, javaScripts );
	}

	@Override
	public boolean hasAutomationJavaScripts()
	{
		// True as soon as at least one script is stored.
		List<String> javaScripts = getAutomationJavaScripts();
		if( javaScripts == null || javaScripts.isEmpty() )
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	//only to be called using the result of retrieval from the server, as opposed to manual setting.
	@Override
	public void applyRetrievedIdToken( String idToken )
	{
		// The status is set to RETRIEVED_FROM_SERVER whether or not the token text changed, and
		// that status also becomes the starting status.
		doSetIdToken( idToken );
		this.setIdTokenStatus( AccessTokenStatusConfig.RETRIEVED_FROM_SERVER );
	}

	@Override
	public boolean shouldReloadAccessTokenAutomatically()
	{
		// Automatic reload requires the AUTOMATIC method plus either a non-empty refresh token or
		// at least one script. Example: AUTOMATIC with refresh token "" and no scripts gives
		// false; the same with one script gives true.
		boolean isAutomatic = getRefreshAccessTokenMethod().equals( RefreshAccessTokenMethodConfig.AUTOMATIC );
		boolean hasAutomationScripts = hasAutomationJavaScripts();
		String refreshToken = getRefreshToken();

		if( isAutomatic && ( !StringUtils.isEmpty( refreshToken ) || hasAutomationScripts ) )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public void resetIdTokenStatusToStartingStatus()
	{
		// Goes through setIdTokenStatus, so the usual change check, storage rules and notification
		// apply to the restored value.
		setIdTokenStatus( getIdTokenStartingStatus() );
	}

	@Override
	public boolean initFromConfig( OAuth20AuthEntryConfig profileConfig )
	{
		// If the superclass copy fails, nothing of this entry's own fields is copied and false is
		// returned.
		if( !super.initFromConfig( profileConfig ) )
		{
			return false;
		}

		OAuth20AuthEntryConfig entryConfig = getSelfConfig();
		assert entryConfig != null;
		// Only fields present in the source are copied, and they are written directly to the
		// config, bypassing this class's setters: no trimming, no status changes and no
		// notifications.
		if( profileConfig.getClientID() != null )
		{
			entryConfig.setClientID( profileConfig.getClientID() );
		}
		if( profileConfig.getResourceOwnerName() != null )
		{
			entryConfig.setResourceOwnerName( profileConfig.getResourceOwnerName() );
		}
		if( profileConfig.getResourceOwnerPassword() != null )
		{
			entryConfig.setResourceOwnerPassword( profileConfig.getResourceOwnerPassword() );
		}
		if( profileConfig.getClientSecret() != null )
		{
			entryConfig.setClientSecret( profileConfig.getClientSecret() );
		}
		if( profileConfig.getOAuth2Flow() != null )
		{
			entryConfig.setOAuth2Flow( profileConfig.getOAuth2Flow() );
		}
		if( profileConfig.getRefreshAccessTokenMethod() != null )
		{
			entryConfig.setRefreshAccessTokenMethod( profileConfig.getRefreshAccessTokenMethod() );
		}
		if( profileConfig.getRefreshToken() != null )
		{
			entryConfig.setRefreshToken( profileConfig.getRefreshToken() );
		}
		if( profileConfig.getScope() != null )
		{
			entryConfig.setScope( profileConfig.getScope() );
		}
		// An expiration time of 0 is treated as unset and not copied.
		if( profileConfig.getAccessTokenExpirationTime() != 0 )
		{
			entryConfig.setAccessTokenExpirationTime( profileConfig.getAccessTokenExpirationTime() );
		}
		if( profileConfig.getJavaScripts() != null )
		{
			entryConfig.setJavaScripts( profileConfig.getJavaScripts() );
		}
		if( profileConfig.getIdToken() != null )
		{
			entryConfig.setIdToken( profileConfig.getIdToken() );
		}
		if( profileConfig.getIdTokenStatus() != null )
		{
			entryConfig.setIdTokenStatus( profileConfig.getIdTokenStatus() );
		}
		if( profileConfig.getIdTokenStartingStatus() != null )
		{
			entryConfig.setIdTokenStartingStatus( profileConfig.getIdTokenStartingStatus() );
		}
		// Booleans are copied only when true, so a true value already in this config is not
		// cleared by a false one in the source.
		if( profileConfig.getUseNonce() )
		{
			entryConfig.setUseNonce( true );
		}
		if( profileConfig.getUseAuthHeader() )
		{
			entryConfig.setUseAuthHeader( true );
		}
		if( profileConfig.getResponseType() != null )
		{
			entryConfig.setResponseType( profileConfig.getResponseType() );
		}
		if( profileConfig.getApplyJwtAssertion() )
		{
			entryConfig.setApplyJwtAssertion( true );
		}
		if( profileConfig.getJwtAssertion() != null )
		{
			entryConfig.setJwtAssertion( profileConfig.getJwtAssertion() );
		}
		if( profileConfig.getApplyAdditionalParameters() )
		{
			entryConfig.setApplyAdditionalParameters( profileConfig.getApplyAdditionalParameters() );
		}
		// Additional parameters are loaded through setAdditionalParameters, unlike the other
		// fields, so the cached map is refreshed and a notification fires.
		if( profileConfig.getAdditionalParameters() != null )
		{
			Map<String,String> loaded = new HashMap<String,String>();
			StringToStringMapConfig cfg = profileConfig.getAdditionalParameters();
			for(StringToStringMapConfig.Entry entry : cfg.getEntryList()) {
				if(entry.getKey() != null) {
					loaded.put( entry.getKey(), entry.getValue() );
				}
			}
			setAdditionalParameters( loaded );
			return true;
		}
		return true;
	}
	@Override
	public OAuth20AuthEntryConfig getConfig()
	{
		return getSelfConfig();
	}

	@Override
	public String getOAuth2FlowDisplayString()
	{
		// Converts the current flow to its display text through the shared
		// ConfigEnumDisplayStrings instance.
		OAuth2FlowConfig.Enum currentValue = getOAuth2Flow();
		return ConfigEnumDisplayStrings.getInstance().oAuth2Flow.toDisplayString( currentValue );
	}

	@Override
	public void setOAuth2FlowDisplayString( String value )
	{
		// The display text is mapped back to an enum and passed through setOAuth2Flow, so its
		// change check and notification apply.
		setOAuth2Flow( ConfigEnumDisplayStrings.getInstance().oAuth2Flow.toEnumValue( value ) );
	}

	@Override
	public String getResponseTypeDisplayString()
	{
		OpenIDConnectResponseTypesConfig.Enum currentValue = getResponseType();
		return ConfigEnumDisplayStrings.getInstance().responseType.toDisplayString( currentValue );
	}

	@Override
	public void setResponseTypeDisplayString( String value )
	{
		// Same round trip as the flow: display text to enum, then through setResponseType with its
		// change check.
		setResponseType( ConfigEnumDisplayStrings.getInstance().responseType.toEnumValue( value ) );
	}
}
