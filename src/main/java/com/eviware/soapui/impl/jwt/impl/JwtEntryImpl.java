package com.eviware.soapui.impl.jwt.impl;

import com.eviware.soapui.config.JwtConfigurationConfig;
import com.eviware.soapui.impl.jwt.JwtEntry;
import com.eviware.soapui.model.project.Project;

/**
 * Wraps the stored JWT config of a profile and a temporary copy of it, made when the entry is
 * built. The temporary copy is in use until setUseTempConfig(false).
 */
public class JwtEntryImpl implements JwtEntry {
    private final JwtConfigurationConfig config;
    private final JwtConfigurationConfig tempConfig;
    private final Project project;
    private boolean useTempConfig = true;

    public JwtEntryImpl(JwtConfigurationConfig config, Project project) {
        this.config = config;
        this.tempConfig = (JwtConfigurationConfig) config.copy();
        this.project = project;
    }

    @Override
    public JwtConfigurationConfig getConfig() {
        return useTempConfig ? tempConfig : config;
    }

    @Override
    public void setUseTempConfig(boolean useTempConfig) {
        this.useTempConfig = useTempConfig;
    }

    /**
     * The project whose keystores the signing key is taken from.
     */
    public Project getProject() {
        return project;
    }
}
