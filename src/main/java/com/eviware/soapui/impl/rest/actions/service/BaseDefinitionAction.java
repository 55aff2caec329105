/*
 * Checks and prepares REST API definition locations for REST service definition actions. It picks
 * an OpenAPI version, upgrades the service's stored spec type, and decides whether a location
 * belongs to SwaggerHub so that an API key should be sent. It also checks whether a path exists in
 * a background worker behind a progress dialog. Subclasses must set restService and build dialog
 * before calling the helpers that read them. The version helpers also read
 * selectedSwaggerApiDescriptionEntry, which subclasses fill and clear.
 */
package com.eviware.soapui.impl.rest.actions.service;

import com.eviware.soapui.config.RestServiceConfig;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.components.ProgressDialog;
import com.eviware.x.form.XFormDialog;
import com.welvitro.ready.ui.project.importapi.DefinitionFormField;
import com.welvitro.readyapi.integrations.importers.swaggerhub.auth.SwaggerHubCredentials;
import com.welvitro.readyapi.integrations.importers.swaggerhub.auth.SwaggerHubCredentialsStorage;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerApiDescriptionEntry;
import com.welvitro.swagger.SwaggerUtils;

import java.util.concurrent.ExecutionException;

import javax.annotation.Nullable;
import javax.swing.SwingWorker;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared base for actions on an AbstractRestService; the protected fields hold per-invocation
 * state that subclasses assign before using the helpers.
 */
public abstract class BaseDefinitionAction extends AbstractSoapUIAction<AbstractRestService> {
    private static final Logger logger = LoggerFactory.getLogger(BaseDefinitionAction.class);

    protected static final String SWAGGER_EXTENSION = ".swagger";
    protected static final String RAML_EXTENSION = ".raml";
    protected static final String JSON_EXTENSION = ".json";
    protected static final String YAML_EXTENSION = ".yaml";
    /**
     * Matched as a plain string prefix, so only locations beginning with exactly this text count
     * as SwaggerHub without looking at stored credentials.
     */
    protected static final String SWAGGERHUB_URL = "https://api.swaggerhub.com";
    protected static final int TEXTFIELD_WIDTH = 450;
    protected static final int TEXTFIELD_HEIGHT = 40;
    protected static final int PROGRESS_DIALOG_LENGTH = 1;

    /**
     * Form dialog of the running action; syncIncludeApiKeyCheckbox writes into it, so it must be
     * built first.
     */
    protected XFormDialog dialog = null;
    protected AbstractRestService restService;
    protected boolean isRamlPluginInstalled;

    protected DefinitionFormField definitionField;
    /**
     * API entry the user picked from SwaggerHub; when set, its OAS version takes priority over any
     * version found in the URL or cache.
     */
    protected SwaggerApiDescriptionEntry selectedSwaggerApiDescriptionEntry;

    /**
     * Runs the existence check off the UI thread and closes its progress dialog once the check
     * ends.
     */
    private static class PathExistsSwingWorker extends SwingWorker<Boolean, Void> {
        private final String apiKey;
        private final String path;
        private ProgressDialog progressDialog;

        PathExistsSwingWorker(String path, String apiKey, ProgressDialog progressDialog) {
            this.path = path;
            this.apiKey = apiKey;
            this.progressDialog = progressDialog;
        }

        @Override
        protected Boolean doInBackground() {
            return PathUtils.targetPathExists(path, apiKey);
        }

        /**
         * SwingWorker calls done on the event dispatch thread whether doInBackground returned or
         * threw, so the progress dialog is always closed.
         */
        @Override
        protected void done() {
            progressDialog.releaseWorkers();
            progressDialog.dispose();
            progressDialog = null;
        }
    }

    protected BaseDefinitionAction(String name, String description) {
        super(name, description);
    }

    /**
     * Tries three sources in order: the chosen SwaggerHub entry, then the version read from the
     * URL, then the service's cached definition; a later source is used only when the earlier one
     * yields null.
     */
    protected String extractOasVersion(String definition) {
        String chosenVersion = extractOasVersionFromChosenDefinition();
        String version = chosenVersion == null ? SwaggerUtils.extractOasVersionFromUrl(definition) : chosenVersion;
        return version == null ? extractOasVersionFromCachedDefinition() : version;
    }

    @Nullable
    protected String extractOasVersionFromChosenDefinition() {
        return selectedSwaggerApiDescriptionEntry != null ? selectedSwaggerApiDescriptionEntry.getOasVersion() : null;
    }

    /**
     * Reads the type of the first cached definition part and maps the OpenAPI 3 specification URI
     * to "3.0"; any other type gives "2.0".
     */
    protected String extractOasVersionFromCachedDefinition() {
        String type = ((RestServiceConfig) restService.getConfig()).getDefinitionCache().getPartArray()[0].getType();
        logger.warn("Cached definition type is used. To use different definition type, please choose from the Swagger window.");
        return type.equals("https://swagger.io/openapiv3/specification") ? "3.0" : "2.0";
    }

    /**
     * Only upgrades: a service marked as Swagger 2 is switched to OpenAPI 3 when the version
     * starts with "3.", e.g. "3.0.1"; other combinations leave the config unchanged.
     */
    protected void updateWadlVersion(String version) {
        if ("https://swagger.io/swagger2/specification".equals(((RestServiceConfig) restService.getConfig()).getWadlVersion()) && version.startsWith("3.")) {
            ((RestServiceConfig) restService.getConfig()).setWadlVersion("https://swagger.io/openapiv3/specification");
        }
    }

    /**
     * Returns null when no SwaggerHub credentials are active, which callers pass on as "no API
     * key".
     */
    protected String getSwaggerApiKey() {
        SwaggerHubCredentials activeCredentials = SwaggerHubCredentialsStorage.instance().getActiveCredentials();
        return activeCredentials != null ? activeCredentials.getAPIKey() : null;
    }

    /**
     * A location is SwaggerHub if it starts with the public SwaggerHub URL or with the non-blank
     * URL of any stored credentials; null gives false.
     */
    protected boolean isSwaggerHubUrl(String definitionUrl) {
        if (definitionUrl == null) {
            return false;
        }
        if (definitionUrl.startsWith(SWAGGERHUB_URL)) {
            return true;
        }
        // Both sides end in "/" before the prefix test, so a stored base ".../registry" matches
        // ".../registry/apis/x" but not ".../registry-old/apis".
        definitionUrl = Strings.CS.appendIfMissing(definitionUrl, "/");
        for (SwaggerHubCredentials creds : SwaggerHubCredentialsStorage.instance().getCredentialsList()) {
            String url = creds.getUrl();
            if (StringUtils.isNotBlank(url) && definitionUrl.startsWith(Strings.CS.appendIfMissing(url, "/"))) {
                return true;
            }
        }
        return false;
    }

    protected void syncIncludeApiKeyCheckbox(String definitionUrl, String checkboxName) {
        dialog.setBooleanValue(checkboxName, isSwaggerHubUrl(definitionUrl));
    }

    /**
     * dialog.run starts the worker; worker.get then waits for its result. If the wait is
     * interrupted or the check throws, the error is logged and true is returned, so the caller
     * goes on as if the path exists.
     */
    protected boolean checkIfPathExistsWithProgressDialog(String path, String apiKey) {
        ProgressDialog dialog = new ProgressDialog("Checking if path exists", "Checking if: " +
                path + " exists", PROGRESS_DIALOG_LENGTH, "", true);
        final PathExistsSwingWorker worker = new PathExistsSwingWorker(path, apiKey, dialog);
        dialog.run(worker);
        try {
            return worker.get();
        } catch (InterruptedException | ExecutionException e) {
            logger.error("Cannot check if path exists {}", e.getMessage());
            return true;
        }
    }

}
