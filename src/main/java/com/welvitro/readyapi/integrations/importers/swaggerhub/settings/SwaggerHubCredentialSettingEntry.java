/*
 * Converts one SwaggerHub account between its credentials object and its SwaggerHubSettingConfig
 * XML form. One constructor reads credentials, the other reads XML, and toConfig writes the XML
 * back.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.settings;

import com.eviware.soapui.config.SwaggerHubSettingConfig;
import com.eviware.soapui.settings.AESCipher;
import com.welvitro.readyapi.integrations.importers.swaggerhub.auth.SwaggerHubCredentials;

import java.util.UUID;

/**
 * One stored SwaggerHub account. The API key is encrypted with AESCipher in the config form; the
 * id, URL and user name are plain.
 */
public class SwaggerHubCredentialSettingEntry {
    private final UUID id;
    private final String url;
    private final String username;
    private final String apiKey;

    public SwaggerHubCredentialSettingEntry(UUID id, SwaggerHubCredentials credentials) {
        this.id = id;
        this.url = credentials.getUrl();
        this.username = credentials.getName();
        this.apiKey = credentials.getAPIKey();
    }

    /**
     * Throws when the stored id is not a valid UUID or when the key cannot be decrypted.
     */
    public SwaggerHubCredentialSettingEntry(SwaggerHubSettingConfig xml) throws Exception {
        this.id = UUID.fromString(xml.getId());
        this.url = xml.getUrl();
        this.username = xml.getUsername();
        // An absent key element becomes null instead of being decrypted.
        this.apiKey = xml.isSetApiKey() ? AESCipher.decrypt(xml.getApiKey()) : null;
    }

    public UUID getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getUsername() {
        return username;
    }

    public String getApiKey() {
        return apiKey;
    }

    /**
     * Null fields are left unset rather than written, so a null key stays absent and reads back as
     * null.
     */
    public void toConfig(SwaggerHubSettingConfig xml) throws Exception {
        xml.setId(id.toString());
        if (url != null) {
            xml.setUrl(url);
        }
        if (username != null) {
            xml.setUsername(username);
        }
        if (apiKey != null) {
            xml.setApiKey(AESCipher.encrypt(apiKey));
        }
    }
}
