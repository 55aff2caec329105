/*
 * A Basic, Digest, NTLM or SPNEGO/Kerberos profile whose getters read straight from its
 * BasicAuthEntryConfig; each setter writes the config and then fires a property change carrying
 * the old and new values.
 */
package com.eviware.soapui.impl.AuthRepository.Impl;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.config.BasicAuthEntryConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.AuthRepository.DataEntry.BaseDataEntryImpl;
import com.eviware.soapui.model.ModelItem;

/**
 * A Basic, Digest, NTLM or SPNEGO/Kerberos profile, read from and written to its config.
 */
public class BasicAuthEntryImpl extends BaseDataEntryImpl implements AuthEntries.BasicAuthEntry {

    public BasicAuthEntryImpl(AuthEntryTypeConfig.Enum type, BasicAuthEntryConfig config, ModelItem parentModelItem) {
        super(config, parentModelItem);
        // A type already stored wins; the passed type only fills a config that has none, such as a
        // newly created one.
        if (config.getType() == null) {
            config.setType(type);
        }
    }

    private BasicAuthEntryConfig config() {
        // The cast holds because the constructor passes a BasicAuthEntryConfig to the base class.
        return (BasicAuthEntryConfig) getBaseEntryConfig();
    }

    @Override
    public AuthEntryTypeConfig.Enum getType() {
        return config().getType();
    }

    @Override
    public String getUsername() {
        return config().getUsername();
    }

    public void setUsername(String username) {
        // The old value is read before the write so listeners get the previous value; username and
        // domain pass through safeTrim, while the password is stored as given.
        String old = getUsername();
        config().setUsername(safeTrim(username));
        notifyPropertyChanged("username", old, username);
    }

    @Override
    public String getPassword() {
        return config().getPassword();
    }

    public void setPassword(String password) {
        String old = getPassword();
        config().setPassword(password);
        notifyPropertyChanged("password", old, password);
    }

    public String getDomain() {
        return config().getDomain();
    }

    public void setDomain(String domain) {
        String old = getDomain();
        config().setDomain(safeTrim(domain));
        notifyPropertyChanged("domain", old, domain);
    }
}
