package com.eviware.soapui.impl.rest.actions.oauth;

import com.eviware.soapui.config.OAuth20AuthEntryConfig;
import com.eviware.soapui.config.OAuth20AzureAuthEntryConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;

/**
 * OAuth 2 parameters with the Azure AD additions: resource, prompt, login and domain hints, and
 * the response mode.
 */
public class OAuth2AzureParameters extends OAuth2Parameters {

    /**
     * How the authorization server returns its result. DEFAULT sends no response_mode.
     */
    public enum ResponseMode {
        DEFAULT(null), query("query"), fragment("fragment"), form_post("form_post");

        private final String value;

        ResponseMode(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }

        /**
         * Reads the stored value; an empty or unknown one is DEFAULT.
         */
        public static ResponseMode fromValue(String value) {
            for (ResponseMode mode : values()) {
                if (mode.value != null && mode.value.equalsIgnoreCase(value)) {
                    return mode;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * The kind of user interaction asked for. DEFAULT sends no prompt.
     */
    public enum Prompt {
        DEFAULT(null), login("login"), none("none"), consent("consent"), select_account("select_account");

        private final String value;

        Prompt(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }

        public static Prompt fromValue(String value) {
            for (Prompt prompt : values()) {
                if (prompt.value != null && prompt.value.equalsIgnoreCase(value)) {
                    return prompt;
                }
            }
            return DEFAULT;
        }

        /**
         * The request parameter carries the value, so the builders can put the constant itself.
         */
        @Override
        public String toString() {
            return value == null ? "" : value;
        }
    }

    public String resource;
    public Prompt prompt;
    public String loginHint;
    public String domainHint;
    public ResponseMode responseMode;

    public OAuth2AzureParameters(AuthEntries.OAuth20AzureAuthEntry profile) {
        super(profile);
        OAuth20AuthEntryConfig config = profile.getConfig();
        if (config instanceof OAuth20AzureAuthEntryConfig azureConfig) {
            this.resource = azureConfig.getResource();
            this.prompt = Prompt.fromValue(azureConfig.getPrompt());
            this.loginHint = azureConfig.getLoginHint();
            this.domainHint = azureConfig.getDomainHint();
            this.responseMode = ResponseMode.fromValue(azureConfig.getResponseMode());
        } else {
            this.prompt = Prompt.DEFAULT;
            this.responseMode = ResponseMode.DEFAULT;
        }
    }
}
