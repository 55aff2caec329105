package com.eviware.soapui.environmentspec;

import com.eviware.soapui.impl.AuthRepository.AuthProfileHolder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.environment.DefaultEnvironment;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Objects;

/**
 * Keeps the auth profile of a model item per environment: the profile of the owner's project's
 * active environment is read from and written to the owner's environment spec through the adapter.
 */
public class DefaultAuthProfileHolder<T extends BaseEnvironmentSpecConfigAdapter> implements AuthProfileHolder {

    public static final String AUTH_PROFILE_PROPERTY = "authProfile";

    private final ModelItem owner;
    private final T configAdapter;
    private final PropertyChangeSupport propertyChangeSupport;

    public DefaultAuthProfileHolder(ModelItem owner, T configAdapter) {
        this.owner = owner;
        this.configAdapter = configAdapter;
        this.propertyChangeSupport = new PropertyChangeSupport(owner);
    }

    public ModelItem getOwner() {
        return owner;
    }

    public T getConfigAdapter() {
        return configAdapter;
    }

    /**
     * The id of the active environment of the owner's project; the default environment's id when
     * there is no project or environment.
     */
    protected String getEnvironmentId() {
        Project project = ModelSupport.getModelItemProject(owner);
        Environment environment = project == null ? null : project.getActiveEnvironment();
        return environment == null ? DefaultEnvironment.ID : environment.getId();
    }

    @Override
    public String getAuthProfile() {
        return configAdapter.getAuthProfile(getEnvironmentId());
    }

    @Override
    public void setAuthProfile(String authProfile) {
        String old = getAuthProfile();
        if (Objects.equals(old, authProfile)) {
            return;
        }
        configAdapter.setAuthProfile(getEnvironmentId(), authProfile);
        notifyPropertyChanged(AUTH_PROFILE_PROPERTY, old, authProfile);
    }

    /**
     * The built-in Basic, NTLM and SPNEGO/Kerberos kinds are set on HTTP requests themselves; the
     * services, operations and steps that use this holder choose from the auth repository only.
     * Holders that allow them override this.
     */
    @Override
    public boolean areBuiltInProfilesSupported() {
        return false;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Tells the holder's listeners of a change; owners that fire changes themselves override this.
     */
    protected void notifyPropertyChanged(String propertyName, Object oldValue, Object newValue) {
        propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    @Override
    public void release() {
        for (PropertyChangeListener listener : propertyChangeSupport.getPropertyChangeListeners()) {
            propertyChangeSupport.removePropertyChangeListener(listener);
        }
    }
}
