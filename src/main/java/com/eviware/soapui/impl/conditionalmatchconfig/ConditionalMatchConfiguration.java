/*
 * Wraps a persisted conditional-match config object, caching its three signature-validation flags
 * and its list of match options as enum values. The constructor turns the stored option names into
 * enums, and the setters write each change to both the cached field and the backing config, so the
 * two stay in step. The static factories build a new backing config from three flags.
 * createFromApplicationSettings then starts from the defaults and appends one option for each
 * matching preference that is switched on.
 */
package com.eviware.soapui.impl.conditionalmatchconfig;

import com.eviware.soapui.actions.VirtTransactionLogPrefs;
import com.eviware.soapui.config.ConditionalMatchConfigurationConfig;
import com.eviware.soapui.model.settings.Settings;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.util.ArrayList;
import java.util.List;

public class ConditionalMatchConfiguration {

    private boolean validateSignature;
    private boolean validateSignatureHeaders;
    private boolean validateSignatureQuery;

    private List<ConditionalMatchConfigurationOption> configurationOptions;

    private ConditionalMatchConfigurationConfig config;

    /**
     * The wrapper keeps a reference to config rather than a copy, so later setter calls change the
     * caller's object as well.
     */
    public ConditionalMatchConfiguration(
        ConditionalMatchConfigurationConfig config
    ) {
        this.config = config;

        this.validateSignature = config.getValidateSignature();
        this.validateSignatureHeaders = config.getValidateSignatureHeaders();
        this.validateSignatureQuery = config.getValidateSignatureQuery();
        // Each stored name goes through findByName, so an unknown name makes construction throw
        // IllegalArgumentException. Stream.toList gives an unmodifiable list, and copying it into
        // an ArrayList is what lets getConfigurationOptions().add work later without
        // UnsupportedOperationException.
        this.configurationOptions =
            new ArrayList<>(
                config
                    .getConfigurationOptionsList()
                    .stream()
                    .map(
                        ConditionalMatchConfigurationOption::findByName
                    )
                    .toList()
            );
    }

    public static ConditionalMatchConfiguration fromValidateSignatureSettings(
        boolean validateSignature,
        boolean validateSignatureHeaders,
        boolean validateSignatureQuery
    ) {
        // A new config starts with no option entries, so the resulting wrapper has only the three
        // flags and an empty option list that can still be modified.
        ConditionalMatchConfigurationConfig config =
            ConditionalMatchConfigurationConfig.Factory.newInstance();
        config.setValidateSignature(validateSignature);
        config.setValidateSignatureHeaders(validateSignatureHeaders);
        config.setValidateSignatureQuery(validateSignatureQuery);

        return new ConditionalMatchConfiguration(config);
    }

    public static ConditionalMatchConfiguration createDefault() {

        // Defaults are signature validation on, with header and query validation off.
        return fromValidateSignatureSettings(true, false, false);
    }

    public static ConditionalMatchConfiguration createFromApplicationSettings() {
        ConditionalMatchConfiguration configuration = createDefault();

        // Every preference below is read with false as its fallback, so an option is added only
        // when its preference is stored and true.
        Settings settings = ApplicationEnvironment.getSettings();

        // The checks run in a fixed order, and that order sets the list order. For example, with
        // IGNORE_NULL_PARAMETERS and IGNORE_HEADERS enabled, the list becomes [IGNORE_NULL_VALUES,
        // IGNORE_HEADERS]. The IGNORE_NULL_PARAMETERS preference maps to the IGNORE_NULL_VALUES
        // option.
        if (
            settings.getBoolean(
                VirtTransactionLogPrefs.IGNORE_EMPTY_OBJECTS,
                false
            )
        ) {
            configuration
                .getConfigurationOptions()
                .add(ConditionalMatchConfigurationOption.IGNORE_EMPTY_OBJECTS);
        }

        if (
            settings.getBoolean(
                VirtTransactionLogPrefs.IGNORE_EMPTY_STRINGS,
                false
            )
        ) {
            configuration
                .getConfigurationOptions()
                .add(ConditionalMatchConfigurationOption.IGNORE_EMPTY_STRINGS);
        }

        if (
            settings.getBoolean(
                VirtTransactionLogPrefs.IGNORE_NULL_PARAMETERS,
                false
            )
        ) {
            configuration
                .getConfigurationOptions()
                .add(ConditionalMatchConfigurationOption.IGNORE_NULL_VALUES);
        }

        if (
            settings.getBoolean(
                VirtTransactionLogPrefs.IGNORE_EMPTY_ARRAYS,
                false
            )
        ) {
            configuration
                .getConfigurationOptions()
                .add(ConditionalMatchConfigurationOption.IGNORE_EMPTY_ARRAYS);
        }

        if (settings.getBoolean(VirtTransactionLogPrefs.IGNORE_HEADERS, false)) {
            configuration
                .getConfigurationOptions()
                .add(ConditionalMatchConfigurationOption.IGNORE_HEADERS);
        }

        if (
            settings.getBoolean(
                VirtTransactionLogPrefs.AUTO_CONVERT_BOOLEANS_AND_NUMBERS,
                false
            )
        ) {
            configuration
                .getConfigurationOptions()
                .add(
                    ConditionalMatchConfigurationOption.AUTO_CONVERT_BOOLEANS_AND_NUMBERS
                );
        }

        return configuration;
    }

    public boolean getValidateSignature() {
        return validateSignature;
    }

    public boolean getValidateSignatureHeaders() {
        return validateSignatureHeaders;
    }

    public boolean getValidateSignatureQuery() {
        return validateSignatureQuery;
    }

    /**
     * Each flag setter updates the cached field and the backing config together. The getters read
     * only the cached field.
     */
    public void setValidateSignature(boolean validateSignature) {
        this.validateSignature = validateSignature;
        this.config.setValidateSignature(validateSignature);
    }

    public void setValidateSignatureHeaders(boolean validateSignatureHeaders) {
        this.validateSignatureHeaders = validateSignatureHeaders;
        this.config.setValidateSignatureHeaders(validateSignatureHeaders);
    }

    public void setValidateSignatureQuery(boolean validateSignatureQuery) {
        this.validateSignatureQuery = validateSignatureQuery;
        this.config.setValidateSignatureQuery(validateSignatureQuery);
    }

    /**
     * Returns the live list. Adding to it changes only the in-memory options, and
     * setConfigurationOptions is the call that also writes names into the backing config.
     */
    public List<ConditionalMatchConfigurationOption> getConfigurationOptions() {
        return configurationOptions;
    }

    /**
     * Keeps the passed list by reference and stores each option's display name in the config. For
     * example, [IGNORE_HEADERS] is stored as {"Ignore Headers"}. A null list throws when it is
     * streamed.
     */
    public void setConfigurationOptions(
        List<ConditionalMatchConfigurationOption> configurationOptions
    ) {
        this.configurationOptions = configurationOptions;
        this.config.setConfigurationOptionsArray(
                configurationOptions
                    .stream()
                    .map(ConditionalMatchConfigurationOption::getName)
                    .toArray(String[]::new)
            );
    }

    /**
     * Returns the backing config object that the setters write through to.
     */
    public ConditionalMatchConfigurationConfig getConfig() {
        return config;
    }
}
