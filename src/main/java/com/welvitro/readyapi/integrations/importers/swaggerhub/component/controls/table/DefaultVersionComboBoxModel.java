package com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table;

import javax.swing.DefaultComboBoxModel;

/**
 * The versions of one API for the version cell, remembering which one SwaggerHub marks as the
 * default so the renderer can label it.
 */
public class DefaultVersionComboBoxModel extends DefaultComboBoxModel<String> {
    private final String defaultVersion;

    public DefaultVersionComboBoxModel(String[] versions, String defaultVersion) {
        super(versions == null ? new String[0] : versions);
        this.defaultVersion = defaultVersion;
    }

    public String getDefaultVersion() {
        return defaultVersion;
    }
}
