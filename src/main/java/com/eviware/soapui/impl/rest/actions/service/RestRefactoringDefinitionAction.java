/*
 * Updates an existing REST service from a new API definition in WADL, RAML or Swagger/OpenAPI
 * form. perform checks the license and stores the service for the base-class helpers. It then
 * shows a settings dialog where the user picks a location, format, request creation and API-key
 * inclusion, and verifies the location exists. Finally it hands the work to a definition manager
 * for the chosen format. Swagger definitions are first imported into a temporary project, which is
 * released afterwards, and the chosen SwaggerHub entry is cleared after every run.
 */
package com.eviware.soapui.impl.rest.actions.service;

import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.rest.refactoring.definition.manager.AbstractDefinitionManager;
import com.eviware.soapui.impl.rest.refactoring.definition.manager.RamlDefinitionManager;
import com.eviware.soapui.impl.rest.refactoring.definition.manager.SwaggerDefinitionManager;
import com.eviware.soapui.impl.rest.refactoring.definition.manager.WadlDefinitionManager;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.plugins.Plugin;
import com.eviware.soapui.ready.LicenseCheckUtils;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;
import com.eviware.x.form.support.XFormRadioGroup;
import com.welvitro.ready.core.exception.ReadyApiException;
import com.welvitro.ready.ui.project.importapi.DefinitionFormField;
import com.welvitro.ready.ui.project.importapi.SelectApiDialog;
import com.welvitro.swagger.SwaggerImporterFactory;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Date;
import java.util.Locale;

import javax.swing.AbstractAction;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ActionConfiguration(targetType = AbstractRestService.class)
public class RestRefactoringDefinitionAction extends BaseDefinitionAction {
    private static final MessageSupport messages = MessageSupport.getMessages(RestRefactoringDefinitionAction.class);
    private static final Logger logger2 = LoggerFactory.getLogger(RestRefactoringDefinitionAction.class);

    /**
     * Identifier under which this action is registered.
     */
    public final static String SOAPUI_ACTION_ID = "RestRefactoringDefinitionAction";
    public static final String SOAPUI_VALID_LICENCE_ERROR = "No valid license available to use this feature!";

    private static final String chooseApiDefinitionFormat = "Choose an API definition that will be used to refactor %s:";

    public RestRefactoringDefinitionAction() {
        super(messages.get("RestRefactoringDefinitionAction.Name"),
                messages.get("RestRefactoringDefinitionAction.Description"));
    }

    /**
     * Sets WADL as the default, then lower-cases the location so extension checks ignore case. For
     * example ".../API.YAML" becomes Swagger. RAML is checked last, so it overrides only when the
     * plugin is installed and the location ends in ".raml".
     */
    private void guessDefinitionFormat(String definitionUrl) {
        dialog.setValue(RefactorDefinitionSettingsDialog.DEFINITION_FORMAT, RefactorDefinitionSettingsDialog.TYPE_WADL);

        if (StringUtils.isBlank(definitionUrl)) {
            return;
        }
        definitionUrl = definitionUrl.toLowerCase(Locale.ROOT);

        if (definitionUrl.endsWith(SWAGGER_EXTENSION)
                || definitionUrl.endsWith(JSON_EXTENSION)
                || definitionUrl.endsWith(YAML_EXTENSION)
                || definitionUrl.startsWith(SWAGGERHUB_URL)
        ) {
            dialog.setValue(RefactorDefinitionSettingsDialog.DEFINITION_FORMAT, RefactorDefinitionSettingsDialog.TYPE_SWAGGER);
        }
        if (isRamlPluginInstalled && definitionUrl.endsWith(RAML_EXTENSION)) {
            dialog.setValue(RefactorDefinitionSettingsDialog.DEFINITION_FORMAT, RefactorDefinitionSettingsDialog.TYPE_RAML);
        }
    }

    /**
     * Selection tab 2 is the one that supplies a SwaggerApiDescriptionEntry in
     * chooseDefinitionFromApi, so it always means Swagger; any other tab falls back to guessing
     * from the location.
     */
    private void selectFormatForTab(String definitionUrl, int selectionTab) {
        if (selectionTab == 2) {
            dialog.setValue(RefactorDefinitionSettingsDialog.DEFINITION_FORMAT, RefactorDefinitionSettingsDialog.TYPE_SWAGGER);
        } else {
            guessDefinitionFormat(definitionUrl);
        }
    }

    /**
     * Services of type RestServiceEx are treated as Swagger/OpenAPI without looking at their
     * definition location.
     */
    private void selectFormatForService(AbstractRestService restService) {
        if (restService instanceof RestServiceEx) {
            dialog.setValue(RefactorDefinitionSettingsDialog.DEFINITION_FORMAT, RefactorDefinitionSettingsDialog.TYPE_SWAGGER);
        } else {
            guessDefinitionFormat(restService.getDefinition());
        }
    }

    /**
     * Recomputed on each dialog build: any installed plugin whose id name contains "RAML" turns
     * the flag on, and without one the RAML radio button is hidden.
     */
    private void updateRamlOption() {
        isRamlPluginInstalled = false;

        for (Plugin plugin : SoapUIProCore.getInstance().getPluginManager().getInstalledPlugins()) {
            isRamlPluginInstalled |= plugin.getInfo().getId().getName().contains("RAML");
        }

        XFormRadioGroup formField = (XFormRadioGroup) dialog.getFormField(RefactorDefinitionSettingsDialog.DEFINITION_FORMAT);
        if (!isRamlPluginInstalled) {
            formField.getComponentFromGroup("RAML").setVisible(false);
        }
    }

    /**
     * Puts a custom text field with a "Choose..." button into the URL slot of the form, pre-filled
     * with the service definition after path expansion. Each edit re-syncs the API-key checkbox.
     */
    private void initDefinitionField() {
        String definition = restService.getDefinition();
        definitionField = new DefinitionFormField(PathUtils.expandPath(definition, (AbstractWsdlModelItem) restService), "ChooseAPIRefactorTextField",
                new AbstractAction("Choose...") {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        chooseDefinitionFromApi(restService);
                    }
                });
        definitionField.addValueChangedListener(newValue ->
                syncIncludeApiKeyCheckbox(newValue, RefactorDefinitionSettingsDialog.INCLUDE_API_KEY));
        dialog.getFormField(RefactorDefinitionSettingsDialog.DEFINITION_URL)
                .setProperty("component", definitionField);
        dialog.getFormField(RefactorDefinitionSettingsDialog.DEFINITION_URL)
                .setProperty("preferredSize", new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGHT));
    }

    /**
     * Builds a new form on every call, so settings never carry over between runs. The field must
     * exist before the format and checkbox are set. The stored definition is copied into the field
     * only if its target exists, using an API key only for SwaggerHub locations. Returns the
     * result of dialog.show(), which perform takes as the user's confirmation.
     */
    private boolean showRefactorDialog() {
        dialog = ADialogBuilder.buildDialog(RefactorDefinitionSettingsDialog.class);
        dialog.setBooleanValue(RefactorDefinitionSettingsDialog.CREATE_REQUESTS, true);
        dialog.setResizable(false);
        initDefinitionField();
        selectFormatForService(restService);
        String definition = restService.getDefinition();
        String apiKey = isSwaggerHubUrl(definition) ? getSwaggerApiKey() : null;
        if (PathUtils.targetPathExists(definition, apiKey)) {
            definitionField.updateValue(definition);
        }
        syncIncludeApiKeyCheckbox(definition, RefactorDefinitionSettingsDialog.INCLUDE_API_KEY);

        updateRamlOption();

        return dialog.show();
    }

    /**
     * The local dialog shadows the form field, so this.dialog is used for the checkbox. The
     * SwaggerHub entry is recorded only for tab 2. The field, format and API-key checkbox change
     * only when an API was actually selected.
     */
    private void chooseDefinitionFromApi(AbstractRestService restService) {
        SelectApiDialog dialog = new SelectApiDialog(restService, String.format(chooseApiDefinitionFormat, restService.getName()));
        UISupport.showDialog(dialog);
        String selectedApi = dialog.getSelectedApi();
        if (dialog.getSelectionTab() == 2) {
            selectedSwaggerApiDescriptionEntry = dialog.getSelectedApiDescriptionEntry();
        }
        if (selectedApi != null) {
            // An API key is included for anything picked on tab 2 or for any location that
            // isSwaggerHubUrl accepts.
            boolean includeApiKey = dialog.getSelectionTab() == 2 ||
                    isSwaggerHubUrl(selectedApi);
            definitionField.updateValue(selectedApi);
            selectFormatForTab(selectedApi, dialog.getSelectionTab());
            this.dialog.setBooleanValue(RefactorDefinitionSettingsDialog.INCLUDE_API_KEY, includeApiKey);
        }
    }

    @Override
    public void perform(AbstractRestService restService, Object o) {
        // A null parameter marks an invocation without extra context, and only that case is
        // tracked.
        if (o == null) {
            Analytics.trackAction(ReadyApiActions.REFACTOR_DEFINITION_NAVIGATOR,
                    "DefinitionType", "REST");
        }
        if (!LicenseCheckUtils.userHasAccessToSoapUING()) {
            UISupport.showErrorMessage(SOAPUI_VALID_LICENCE_ERROR);
            return;
        }
        // Stored in the inherited field because the base-class helpers and the dialog callbacks
        // read it from there.
        this.restService = restService;

        if (!showRefactorDialog()) {
            return;
        }

        String s = getDefinitionUrl();
        if (s == null) {
            return;
        }
        // The API key is fetched only when the user left the checkbox ticked; otherwise the
        // existence check and import run without one.
        String apiKey = dialog.getBooleanValue(RefactorDefinitionSettingsDialog.INCLUDE_API_KEY) ?
                getSwaggerApiKey() : null;
        if (!checkIfPathExistsWithProgressDialog(s, apiKey)) {
            UISupport.showErrorMessage(String.format(
                    messages.get("RestRefactoringDefinitionAction.Errors.NonExistingUrl"), s));
            return;
        }
        AbstractDefinitionManager definitionManager = null;
        boolean refactorSuccessfull = false;
        WsdlProject tempProject = null;

        try {
            String definitionFormat = dialog.getValue(RefactorDefinitionSettingsDialog.DEFINITION_FORMAT);
            // Each branch creates the manager for the chosen format, and initialize reports
            // whether refactoring can go ahead. The comparison relies on the radio values matching
            // the TYPE_ constants.
            if (definitionFormat.equals(RefactorDefinitionSettingsDialog.TYPE_RAML)) {
                definitionManager = new RamlDefinitionManager();
                refactorSuccessfull = definitionManager.initialize(restService, s);
            } else if (definitionFormat.equals(RefactorDefinitionSettingsDialog.TYPE_SWAGGER)) {
                // The Swagger importer needs a project to import into, so a throwaway project is
                // used and released in the finally block; only the first imported service is
                // compared.
                tempProject = new WsdlProject();
                RestServiceEx imported = ((RestServiceEx[]) SwaggerImporterFactory.createInstance(tempProject, extractOasVersion(s))
                        .importDefinition(s, params -> params.withApiKey(apiKey)))[0];
                if (imported != null) {
                    definitionManager = new SwaggerDefinitionManager();
                    refactorSuccessfull = ((SwaggerDefinitionManager) definitionManager).initialize(restService, imported, s);
                }
            } else if (definitionFormat.equals(RefactorDefinitionSettingsDialog.TYPE_WADL)) {
                definitionManager = new WadlDefinitionManager();
                refactorSuccessfull = definitionManager.initialize(restService, s);
            } else {
                // shouldn't happen
                logger2.error(messages.get("RestRefactoringDefinitionAction.Errors.UpdateFromUnknownSource"));
            }

            // Also covers the unknown-format branch and a null import, where refactorSuccessfull
            // stays false; returning here still runs the finally block.
            if (!refactorSuccessfull) {
                return;
            }

            // The boolean form value arrives as a string and is parsed with Boolean.valueOf, so
            // only "true" (any case) enables default request creation.
            definitionManager.addParam(AbstractDefinitionManager.Param.createDefaultRequests,
                    Boolean.valueOf(dialog.getValue(RefactorDefinitionSettingsDialog.CREATE_REQUESTS)));

            try {
                definitionManager.updateDefinition();
                // Reached only if updateDefinition returns normally; a ReadyApiException is logged
                // and leaves the last-updated time unchanged.
                restService.setLastUpdated(new Date());
            } catch (ReadyApiException e) {
                logger2.error(messages.get("RestRefactoringDefinitionAction.Errors.ErrorOccurredDuringUpdateDefinition"), e);
            }
        } catch (Exception ex) {
            logger2.error("An error occurred during interface refactor: ", ex);
            UISupport.showErrorMessage(ex);
        } finally {
            if (tempProject != null) {
                tempProject.release();
            }
            // Cleared so a SwaggerHub selection from this run cannot decide the OAS version of the
            // next one.
            selectedSwaggerApiDescriptionEntry = null;
        }
    }

    /**
     * Returns null for a blank field, which perform treats as nothing to do. An existing local
     * path becomes a file URI, e.g. "/tmp/api.json" turns into "file:/tmp/api.json". Any other
     * text, such as an HTTP address, is returned unchanged. If conversion throws, the error is
     * shown and the raw text is still returned.
     */
    private String getDefinitionUrl() {
        String url = definitionField.getValue();

        if (StringUtils.isBlank(url)) {
            return null;
        }

        try {
            File file = new File(url);
            if (file.exists()) {
                url = file.toURI().toURL().toString();
            }
        } catch (Exception e) {
            logger2.error("An error occurred when getting url: ", e);
            UISupport.showInvalidDefinitionExceptionMessage(new InvalidDefinitionException(e));
        }

        return url;
    }

    @AForm(name = "RestRefactoringDefinitionAction.Name", description = "RestRefactoringDefinitionAction.Dialog.Description")
    public interface RefactorDefinitionSettingsDialog {
        String TYPE_RAML = "RAML";
        String TYPE_WADL = "WADL";
        String TYPE_SWAGGER = "Swagger/OpenAPI";

        @AField(name = "RestRefactoringDefinitionAction.Dialog.DefinitionUrlName",
                description = "RestRefactoringDefinitionAction.Dialog.DefinitionUrlDescription",
                type = AField.AFieldType.COMPONENT)
        String DEFINITION_URL = messages.get("RestRefactoringDefinitionAction.Dialog.DefinitionUrlName");

        @AField(name = "RestRefactoringDefinitionAction.Dialog.CreateNewRequestName",
                description = "RestRefactoringDefinitionAction.Dialog.CreateNewRequestDescription",
                type = AField.AFieldType.BOOLEAN)
        String CREATE_REQUESTS = messages.get("RestRefactoringDefinitionAction.Dialog.CreateNewRequestName");

        @AField(name = "UpdateRESTServiceWizard_RestRefactoringDefinitionAction.IncludeApiKeyName",
                description = "UpdateRESTServiceWizard_RestRefactoringDefinitionAction.IncludeApiKeyDescription",
                type = AField.AFieldType.BOOLEAN)
        String INCLUDE_API_KEY = messages.get("UpdateRESTServiceWizard_RestRefactoringDefinitionAction.IncludeApiKeyName");

        /**
         * The radio values are the same strings as TYPE_WADL, TYPE_RAML and TYPE_SWAGGER, which
         * perform compares against and updateRamlOption looks up as "RAML".
         */
        @AField(name = "RestRefactoringDefinitionAction.Dialog.DefinitionFormatName",
                description = "RestRefactoringDefinitionAction.Dialog.DefinitionFormatDescription",
                type = AField.AFieldType.RADIOGROUP, values = {"WADL", "RAML", "Swagger/OpenAPI"})
        String DEFINITION_FORMAT = messages.get("RestRefactoringDefinitionAction.Dialog.DefinitionFormatName");

    }
}
