/*
 * Opens HashiCorp Vault sessions that authenticate with a token read from the environment each
 * time a session is opened. open checks the token and the address, builds one HttpClient, and
 * returns a session that splits each reference at its last '#', fetches the path and reads the key
 * from a KV version 2 or version 1 body. Before returning the session, open makes one lookup-self
 * call, so a bad token or address fails at open. get is the one HTTP helper for both calls: it
 * adds the token and namespace headers and turns non-200 answers and I/O failures into
 * VaultException.
 */
package com.welvitro.readyapi.vault.hashicorp;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvitro.readyapi.vault.ConfigField;
import com.welvitro.readyapi.vault.VaultException;
import com.welvitro.readyapi.vault.VaultProviderAuthMethod;
import com.welvitro.readyapi.vault.VaultSession;
import com.welvitro.readyapi.vault.VaultSettings;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;

/**
 * HashiCorp Vault with a token taken from the {@code VAULT_TOKEN} environment variable. A secret
 * is referenced as {@code path#key}, e.g. {@code vault:secret/data/db#password}; KV version 2
 * ({@code data.data}) and version 1 ({@code data}) responses are both read.
 */
public class TokenAuthMethod implements VaultProviderAuthMethod {

    static final String TOKEN_VARIABLE = "VAULT_TOKEN";

    private static final ObjectMapper mapper = new ObjectMapper();

    @Override
    public String providerType() {
        return "hashicorp";
    }

    @Override
    public String providerLabel() {
        return "HashiCorp Vault";
    }

    @Override
    public String authMethod() {
        return "token";
    }

    @Override
    public String authMethodLabel() {
        return "Token";
    }

    @Override
    public String addressLabel() {
        return "Vault address";
    }

    @Override
    public boolean interactive() {
        // False makes VaultSettings.isInteractive false, so sessionKey ties these sessions to each
        // project rather than sharing them.
        return false;
    }

    @Override
    public List<ConfigField> editableFields() {
        return List.of();
    }

    @Override
    public List<ConfigField> environmentVariables() {
        return List.of(new ConfigField("token", "Token", null, TOKEN_VARIABLE, false));
    }

    /**
     * Checks the token against the vault ({@code auth/token/lookup-self}) before the session is
     * kept.
     */
    @Override
    public VaultSession open(VaultSettings settings) throws VaultException {
        // Read on every open and never cached, so a changed variable takes effect with the next
        // session.
        String token = System.getenv(TOKEN_VARIABLE);
        if (token == null || token.isBlank()) {
            throw new VaultException("The environment variable " + TOKEN_VARIABLE + " is not set");
        }
        if (settings.address() == null || settings.address().isBlank()) {
            throw new VaultException("No vault address is set");
        }
        HttpClient client = HttpClient.newHttpClient();
        VaultSession session = reference -> {
            // The last '#' is used, so the path may itself contain '#'. hash < 1 rejects a missing
            // '#' (-1) and an empty path (0), as in "#password".
            int hash = reference.lastIndexOf('#');
            if (hash < 1) {
                throw new VaultException("Secret reference '" + reference + "' is not of the form path#key");
            }
            JsonNode data = get(client, settings, token, reference.substring(0, hash)).path("data");
            // A version 2 body nests values under data.data and a version 1 body under data. For
            // example, "secret/data/db#password" reads data.data.password when the inner object
            // exists.
            JsonNode value = data.has("data") ? data.path("data").path(reference.substring(hash + 1))
                    : data.path(reference.substring(hash + 1));
            // path() yields a missing node rather than null, so an absent key lands here, and a
            // JSON null is handled the same way.
            if (value.isMissingNode() || value.isNull()) {
                throw new VaultException("Secret '" + reference + "' has no such key");
            }
            return value.asText();
        };
        get(client, settings, token, "auth/token/lookup-self");
        return session;
    }

    private static JsonNode get(HttpClient client, VaultSettings settings, String token, String path)
            throws VaultException {
        String address = settings.address().replaceAll("/+$", "");
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(address + "/v1/" + path))
                .header("X-Vault-Token", token);
        // The namespace header is sent only when a namespace is set.
        if (settings.namespace() != null && !settings.namespace().isBlank()) {
            request.header("X-Vault-Namespace", settings.namespace());
        }
        try {
            HttpResponse<String> response = client.send(request.build(), HttpResponse.BodyHandlers.ofString());
            // Any status other than 200, including other 2xx codes, is treated as a failure.
            if (response.statusCode() != 200) {
                throw new VaultException("Vault answered " + response.statusCode() + " for '" + path + "'");
            }
            return mapper.readTree(response.body());
        } catch (IOException | IllegalArgumentException e) {
            throw new VaultException("Could not reach the vault at " + address + ": " + e.getMessage(), e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code further up the stack still sees it.
            Thread.currentThread().interrupt();
            throw new VaultException("Interrupted while reading from the vault", e);
        }
    }
}
