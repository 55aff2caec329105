/*
 * Base of the OAuth profiles: every getter reads the config returned by getSelfConfig, and every
 * setter writes there and fires a property change with the old and new values. Subclasses supply
 * the typed config. The base adds the access token status lifecycle (a current status, a starting
 * status and a reset from one to the other) and initFromConfig, which merges the fields of another
 * config into this one.
 */
package com.eviware.soapui.impl.AuthRepository.Impl;

import com.eviware.soapui.config.AccessTokenPositionConfig;
import com.eviware.soapui.config.AccessTokenStatusConfig;
import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.config.BaseAuthEntryConfig;
import com.eviware.soapui.config.OAuthCommonAuthEntryConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.AuthRepository.DataEntry.BaseDataEntryImpl;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;

/**
 * What OAuth 1.0 and 2.0 profiles share, read from and written to their config: the URIs of the
 * authorization server, the access token, where it is sent, and its status.
 */
public abstract class OAuthCommonAuthEntryImpl extends BaseDataEntryImpl implements AuthEntries.OAuthCommonAuthEntry {

    protected OAuthCommonAuthEntryImpl(AuthEntryTypeConfig.Enum entryType, BaseAuthEntryConfig config, ModelItem parentModelItem) {
        super(config, parentModelItem);
        // A stored type is kept; entryType only fills a config that has none.
        if (config.getType() == null) {
            config.setType(entryType);
        }
    }

    /**
     * The config of this profile, as the type of its kind.
     */
    protected abstract OAuthCommonAuthEntryConfig getSelfConfig();

    public Project getProject() {
        // Resolved through the parent model item on each call rather than stored.
        return ModelSupport.getModelItemProject(getParent());
    }

    @Override
    public AuthEntryTypeConfig.Enum getType() {
        return getSelfConfig().getType();
    }

    @Override
    public String getAccessToken() {
        return getSelfConfig().getAccessToken();
    }

    @Override
    public AccessTokenPositionConfig.Enum getAccessTokenPosition() {
        return getSelfConfig().getAccessTokenPosition();
    }

    public void setAccessTokenPosition(AccessTokenPositionConfig.Enum position) {
        // The old value is read first so the change event can carry it.
        AccessTokenPositionConfig.Enum old = getAccessTokenPosition();
        getSelfConfig().setAccessTokenPosition(position);
        notifyPropertyChanged("accessTokenPosition", old, position);
    }

    @Override
    public AccessTokenStatusConfig.Enum getAccessTokenStatus() {
        return getSelfConfig().getAccessTokenStatus();
    }

    public void setAccessTokenStatus(AccessTokenStatusConfig.Enum status) {
        AccessTokenStatusConfig.Enum old = getAccessTokenStatus();
        getSelfConfig().setAccessTokenStatus(status);
        notifyPropertyChanged("accessTokenStatus", old, status);
    }

    protected boolean isAccessTokenStatusUnSet() {
        // Tests whether the status element is present in the config, not whether its value is
        // null.
        return !getSelfConfig().isSetAccessTokenStatus();
    }

    @Override
    public AccessTokenStatusConfig.Enum getAccessTokenStartingStatus() {
        return getSelfConfig().getAccessTokenStartingStatus();
    }

    @Override
    public void resetAccessTokenStatusToStartingStatus() {
        // Goes through setAccessTokenStatus, so listeners see a change event for the reset.
        setAccessTokenStatus(getAccessTokenStartingStatus());
    }

    /**
     * Copies the shared fields that the given config holds into this profile's config; false
     * when there is nothing to copy from.
     */
    public boolean initFromConfig(OAuthCommonAuthEntryConfig profileConfig) {
        if (profileConfig == null) {
            return false;
        }
        OAuthCommonAuthEntryConfig entryConfig = getSelfConfig();
        // Only fields present in profileConfig overwrite; absent ones keep this profile's values.
        // For example, a config holding only an access token URI changes only that URI.
        if (profileConfig.getAuthorizationURI() != null) {
            entryConfig.setAuthorizationURI(profileConfig.getAuthorizationURI());
        }
        if (profileConfig.getAccessTokenURI() != null) {
            entryConfig.setAccessTokenURI(profileConfig.getAccessTokenURI());
        }
        if (profileConfig.getRedirectURI() != null) {
            entryConfig.setRedirectURI(profileConfig.getRedirectURI());
        }
        if (profileConfig.getAccessToken() != null) {
            entryConfig.setAccessToken(profileConfig.getAccessToken());
        }
        if (profileConfig.getAccessTokenPosition() != null) {
            entryConfig.setAccessTokenPosition(profileConfig.getAccessTokenPosition());
        }
        // Status is copied when its element is present rather than on a null check, the same test
        // isAccessTokenStatusUnSet uses.
        if (profileConfig.isSetAccessTokenStatus()) {
            entryConfig.setAccessTokenStatus(profileConfig.getAccessTokenStatus());
        }
        if (profileConfig.getAccessTokenStartingStatus() != null) {
            entryConfig.setAccessTokenStartingStatus(profileConfig.getAccessTokenStartingStatus());
        }
        // True whenever a config is given, even if it had nothing to copy.
        return true;
    }
}
