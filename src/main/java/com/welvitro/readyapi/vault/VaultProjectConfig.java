/*
 * Converts between a project's stored vault settings and VaultSettings values, picking the
 * headless or GUI settings element by the headless flag. The static read only looks that element
 * up. An instance's save creates the element when it is absent and then overwrites it from the
 * given settings.
 */
package com.welvitro.readyapi.vault;

import com.eviware.soapui.config.ProjectConfig;
import com.eviware.soapui.config.VaultFieldConfig;
import com.eviware.soapui.config.VaultProjectSettingsConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads/writes the project's vault settings, kept separately for GUI and headless execution.
 */
public final class VaultProjectConfig {

    private final WsdlProject project;
    private final boolean headless;

    public VaultProjectConfig(WsdlProject project, boolean headless) {
        this.project = project;
        this.headless = headless;
    }

    public static VaultSettings read(WsdlProject project, boolean headless) {
        VaultProjectSettingsConfig config = headless
                ? ((ProjectConfig) project.getConfig()).getVaultHeadlessSettings()
                : ((ProjectConfig) project.getConfig()).getVaultGUISettings();
        // A project with no stored element for this mode yields the unconfigured settings rather
        // than null.
        if (config == null) {
            return VaultSettings.unconfigured();
        }
        // Insertion order keeps the fields in the order they appear in the stored list.
        Map<String, String> fields = new LinkedHashMap<>();
        for (VaultFieldConfig f : (List<VaultFieldConfig>) (List) config.getFieldList()) {
            fields.put(f.getKey(), f.getValue());
        }
        return new VaultSettings(config.getProviderType(), config.getAuthMethod(),
                config.getAddress(), config.getNamespace(), fields);
    }

    public void save(VaultSettings settings) {
        VaultProjectSettingsConfig config = settingsConfig();
        config.setProviderType(settings.providerType());
        config.setAuthMethod(settings.authMethod());
        config.setAddress(settings.address());
        config.setNamespace(settings.namespace());
        // Every existing field entry is removed first, so a key dropped from the settings also
        // disappears from the stored config and no key is written twice.
        while (config.sizeOfFieldArray() > 0) {
            config.removeField(0);
        }
        settings.fields().forEach((key, value) -> {
            VaultFieldConfig f = config.addNewField();
            f.setKey(key);
            f.setValue(value);
        });
    }

    /**
     * Adds the mode's settings element on first use, so save always has an element to write into.
     */
    private VaultProjectSettingsConfig settingsConfig() {
        if (headless) {
            if (!((ProjectConfig) project.getConfig()).isSetVaultHeadlessSettings()) {
                ((ProjectConfig) project.getConfig()).addNewVaultHeadlessSettings();
            }
            return ((ProjectConfig) project.getConfig()).getVaultHeadlessSettings();
        }
        if (!((ProjectConfig) project.getConfig()).isSetVaultGUISettings()) {
            ((ProjectConfig) project.getConfig()).addNewVaultGUISettings();
        }
        return ((ProjectConfig) project.getConfig()).getVaultGUISettings();
    }
}
