/*
 * Lets a user replace the definition of a REST service with a WADL, RAML or Swagger/OpenAPI source
 * chosen in a dialog. perform drives the flow. askForDefinitionUrl builds or reuses the inherited
 * dialog through initDialog, preselects a format from the service's current definition and returns
 * an expanded URL. After an existence check, loadRefactoringService parses that URL with the
 * importer for the selected radio button, and an UpdateDefinitionManager set up from the dialog's
 * checkboxes applies the result to the service. State is shared through inherited fields: the
 * dialog, the definition field, the RAML-plugin flag and a Swagger description entry picked in
 * chooseDefinition, which each load clears.
 */
package com.eviware.soapui.impl.rest.actions.service;

import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringService;
import com.eviware.soapui.impl.rest.support.RamlImporter;
import com.eviware.soapui.impl.rest.support.UpdateDefinitionManager;
import com.eviware.soapui.impl.rest.support.WadlImporter;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionUpdateException;
import com.eviware.soapui.impl.support.definition.support.ReadyApiXmlException;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.plugins.Plugin;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;
import com.eviware.x.form.support.XFormRadioGroup;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.project.importapi.DefinitionFormField;
import com.welvitro.ready.ui.project.importapi.SelectApiDialog;
import com.welvitro.swagger.SwaggerImporterFactory;
import com.welvitro.swagger.UpdateApiCanceledException;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wizard for updating the definition (WADL, RAML or Swagger/OpenAPI) of a REST Service.
 */

@ActionConfiguration(targetType = AbstractRestService.class)
public class UpdateRESTServiceWizard extends BaseDefinitionAction {

    /**
     * Resolves the dialog texts. The key constants below are looked up here, and the Form field
     * constants also use it for their labels.
     */
    private final static MessageSupport messages = MessageSupport.getMessages(UpdateRESTServiceWizard.class);
    private static final Logger logger3 = LoggerFactory.getLogger(UpdateRESTServiceWizard.class);
    private final static String titleKey = "Title";
    private final static String descriptionKey = "Description";
    private final static String unknownErrorKey = "UnknownError";
    /**
     * The %s is filled with the service name when chooseDefinition opens the API picker.
     */
    private final static String chooseApiFormat = "Choose an API definition that will be used to update %s:";

    /**
     * Takes the title and description from the Title and Description message keys.
     */
    public UpdateRESTServiceWizard() {
        this(messages.get(titleKey), messages.get(descriptionKey));
    }

    public UpdateRESTServiceWizard(String title, String description) {
        super(title, description);
    }

    /**
     * Always resets the radio group to WADL first, so a blank definition or an unknown extension
     * leaves WADL selected. Swagger wins for the listed extensions or host prefix, and RAML
     * overrides it only when the RAML plugin flag is set. For example, "Spec.YAML" is lowercased
     * to "spec.yaml" and selects Swagger, while "api.raml" stays WADL if no RAML plugin was found.
     */
    private void selectFormatFromDefinition(String definition) {

        dialog.setValue(Form.DEFINITION_FORMAT, Form.TYPE_WADL);

        if (StringUtils.isBlank(definition)) {
            return;
        }

        String lowerCaseDefinition = definition.toLowerCase();
        if (lowerCaseDefinition.endsWith(".swagger") || lowerCaseDefinition.endsWith(".json")
                || lowerCaseDefinition.endsWith(".yaml") || lowerCaseDefinition.startsWith("https://api.swaggerhub.com")) {
            dialog.setValue(Form.DEFINITION_FORMAT, Form.TYPE_SWAGGER);
        }
        if (isRamlPluginInstalled) {
            if (lowerCaseDefinition.endsWith(".raml")) {
                dialog.setValue(Form.DEFINITION_FORMAT, Form.TYPE_RAML);
            }
        }
    }

    /**
     * Tab index 2 of the picker forces Swagger whatever the chosen name looks like. Any other tab
     * falls back to guessing from the definition string. The tab argument must not be null,
     * because equals is called on it.
     */
    private void selectFormatFromTab(String definition, Integer tab) {

        if(tab.equals(2)) {
            dialog.setValue(Form.DEFINITION_FORMAT, Form.TYPE_SWAGGER);
        } else {
            selectFormatFromDefinition(definition);
        }
    }

    /**
     * A RestServiceEx service is always preset to Swagger. Other services get a format guessed
     * from their stored definition.
     */
    private void selectFormatForService(AbstractRestService service) {
        if(service instanceof RestServiceEx) {
            dialog.setValue(Form.DEFINITION_FORMAT, Form.TYPE_SWAGGER);
        } else {
            selectFormatFromDefinition(service.getDefinition());
        }
    }

    /**
     * The dialog is built only once per action instance, so the three delete checkboxes start
     * false only on the first run and later runs keep what the user last ticked. The definition
     * field, the update-endpoints flag, the API-key checkbox and the format are reset on every
     * call. The RAML flag must be computed before selectFormatForService, because
     * selectFormatFromDefinition reads it.
     */
    private void initDialog(final AbstractRestService restService) {

        if (dialog == null) {
            dialog = ADialogBuilder.buildDialog(Form.class);
            dialog.setBooleanValue(Form.DELETE_CUSTOM_RESOURCES, false);
            dialog.setBooleanValue(Form.DELETE_CUSTOM_METHODS, false);
            dialog.setBooleanValue(Form.DELETE_CUSTOM_PARAMETERS, false);
            dialog.setResizable(false);
            dialog.setSize(900,450);
        }

        String definitionUrl = restService.getDefinition();
        createDefinitionField(restService);

        dialog.setBooleanValue(Form.UPDATE_ENDPOINTS, true);

        // An API key is fetched only for URLs that isSwaggerHubUrl accepts, and it is passed to
        // the existence check below.
        String swaggerApiKey = null;
        if (isSwaggerHubUrl(definitionUrl)) {
            swaggerApiKey = getSwaggerApiKey();
        }
        // The field keeps the expanded path it was created with unless the current definition is
        // reachable, in which case the raw definition replaces it.
        if (PathUtils.targetPathExists(definitionUrl, swaggerApiKey)) {
            definitionField.updateValue(definitionUrl);
        }

        syncIncludeApiKeyCheckbox(definitionUrl, Form.INCLUDE_API_KEY);

        // The flag is true if any installed plugin's id name contains "RAML" (case-sensitive).
        // Without such a plugin the RAML radio button is hidden.
        isRamlPluginInstalled = false;
        for (Plugin plugin : SoapUIProCore.getInstance().getPluginManager().getInstalledPlugins()) {
            isRamlPluginInstalled |= (plugin.getInfo().getId().getName().contains("RAML"));
        }
        if (!isRamlPluginInstalled) {
            XFormRadioGroup definitionProperty = (XFormRadioGroup) dialog.getFormField(Form.DEFINITION_FORMAT);
            definitionProperty.getComponentFromGroup(Form.TYPE_RAML).setVisible(false);
        }
        selectFormatForService(restService);
    }

    /**
     * A new field is built on every dialog run. It is prefilled with the service definition
     * expanded against the service, and its button opens chooseDefinition. Each edit re-syncs the
     * include-API-key checkbox. The field replaces the component of the DEFINITION_URL form entry.
     */
    private void createDefinitionField(AbstractRestService restService) {
        definitionField = new DefinitionFormField(PathUtils.expandPath( restService.getDefinition(), (AbstractWsdlModelItem) restService) , "ChooseAPIUpdateTextField", new AbstractAction("Choose...") {
            @Override public void actionPerformed(ActionEvent e) {
                chooseDefinition(restService);
            }
        });
        definitionField.addValueChangedListener(value -> syncIncludeApiKeyCheckbox(value, Form.INCLUDE_API_KEY));
        dialog.getFormField(Form.DEFINITION_URL).setProperty("component", definitionField);
        dialog.getFormField(Form.DEFINITION_URL).setProperty("preferredSize", new Dimension(450, 40));
    }

    /**
     * Maps the radio group's string value back to the enum by comparing it with the Form TYPE_
     * constants. Any value other than the RAML or Swagger labels yields WADL.
     */
    private Form.DefinitionType getDefinitionType() {
        Form.DefinitionType format = Form.DefinitionType.WADL;
        if (dialog.getValue(Form.DEFINITION_FORMAT).equals(Form.TYPE_RAML)) {
            format = Form.DefinitionType.RAML;
        } else if (dialog.getValue(Form.DEFINITION_FORMAT).equals(Form.TYPE_SWAGGER)) {
            format = Form.DefinitionType.SWAGGER;
        }
        return format;
    }

    /**
     * Returns an empty string when the dialog is cancelled, when the entered path is blank before
     * or after expansion, or when conversion or validation throws. perform treats that empty
     * string as "stop". The URL is assigned only after both ensureFilePathIsUrl and the service
     * validator succeed.
     */
    private String askForDefinitionUrl(AbstractRestService restService) {
        String definitionUrl = "";

        initDialog(restService);
        if (!dialog.show()) {
            return definitionUrl;
        }

        String targetUrl = definitionField.getValue();
        if (StringUtils.isBlank(targetUrl)) {
            return definitionUrl;
        }

        targetUrl = PathUtils.expandPath(targetUrl, (AbstractWsdlModelItem) restService);
        if (StringUtils.isBlank(targetUrl)) {
            return definitionUrl;
        }

        try {
            String url = PathUtils.ensureFilePathIsUrl(targetUrl);
            WadlImporter.miniRestProjectValidator(restService);
            definitionUrl = url;
        }
        catch (ReadyApiXmlException e) {
            // No URL is passed here because the error comes from validating the service, not from
            // a loaded definition.
            UISupport.showInvalidDefinitionExceptionMessage(new InvalidDefinitionException(null, e));
        }
        catch (Exception e) {
            Logging.logError(e);
        }

        return definitionUrl;
    }

    /**
     * Returns the parsed definition, or null when loading fails before anything is parsed. Every
     * failure is reported here through a message box or a log, so perform only needs to check for
     * null. The cursor reset, the temporary project release and the clearing of the picked Swagger
     * entry run in finally, so a later run never reuses that entry.
     */
    private RestRefactoringService loadRefactoringService(AbstractRestService restService, String wadlDefUrl, String authorization) {
        RestRefactoringService refactoringService = null;
        UISupport.setHourglassCursor();
        RestRefactoringService tempDefinition = null;
        WsdlProject tempProject = null;

        try {
            Form.DefinitionType type = getDefinitionType();
            // Runs before any importer, so an unsupported type change throws
            // InvalidDefinitionUpdateException and is shown by the first catch below.
            validateDefinitionType(restService, type);

            switch (type) {
                case SWAGGER:
                    // Swagger import needs a project to work in. A throwaway one is created here
                    // and released in finally.
                    tempProject = new WsdlProject();
                    // The detected version selects the Swagger importer implementation and is then
                    // passed on to updateWadlVersion.
                    String version = extractOasVersion(wadlDefUrl);
                    tempDefinition = SwaggerImporterFactory.createInstance(tempProject, version)
                            .loadRestRefactorServer(restService, wadlDefUrl, authorization);
                    updateWadlVersion(version);
                    break;
                case RAML:
                    RamlImporter ramlImporter = new RamlImporter();
                    tempDefinition = (RestRefactoringService) ramlImporter.importDefinition(wadlDefUrl);
                    break;
                default:
                    WadlImporter wadlImporter = new WadlImporter(restService);
                    // The second argument is passed as true for every WADL load from this wizard.
                    tempDefinition = wadlImporter.loadRestRefactorServer(wadlDefUrl, true);
                    break;
            }
            refactoringService = tempDefinition;
        } catch (InvalidDefinitionUpdateException e) {
            UISupport.showInfoMessage(e.getMessage(), messages.get(titleKey));
            Logging.logError(e);
            return tempDefinition;
        } catch (UpdateApiCanceledException e) {
            // A user cancel is logged at debug level only, with no message box.
            logger3.debug("Operation cancelled: " + e.getMessage());
            return tempDefinition;
        } catch (Throwable t) {
            // Catches Throwable so that errors, and not only exceptions, end in a message box
            // instead of escaping the action. The unknown-error text is formatted with the
            // throwable itself.
            UISupport.showInfoMessage(String.format(messages.get(unknownErrorKey), t), messages.get(titleKey));
            Logging.logError(t);
            return tempDefinition;
        } finally {
            UISupport.resetCursor();
            if (tempProject != null) {
                tempProject.release();
            }
            selectedSwaggerApiDescriptionEntry = null;
        }

        return refactoringService;
    }

    /**
     * Worked cases: a RestServiceEx with Swagger passes at once. A RestService with a WADL context
     * and the WADL or RAML type passes. A RestService with the Swagger type, or any service
     * without a WADL context, reaches failUnsupportedDowngrade.
     */
    private void validateDefinitionType (AbstractRestService restService, Form.DefinitionType definitionType) {
        if (restService instanceof RestServiceEx && definitionType == Form.DefinitionType.SWAGGER) {
            return;
        }
        // Apart from the case above, only a WADL-backed service may be updated, and only from WADL or RAML
        if (!definitionType.equals(Form.DefinitionType.WADL) && !definitionType.equals(Form.DefinitionType.RAML)
                || !(restService instanceof RestService wadlRestService) || wadlRestService.getWadlContext() == null) {
            failUnsupportedDowngrade();
        }
    }

    /**
     * The thrown exception is caught in loadRefactoringService, which shows its message to the
     * user.
     */
    private static void failUnsupportedDowngrade() {
        throw new InvalidDefinitionUpdateException("ReadyAPI does not support API version downgrade and API type change in this view.");
    }
    /**
     * The local dialog is the API picker and shadows the inherited form dialog, which is why the
     * form is reached through this.dialog below. A Swagger description entry is stored whenever
     * tab 2 was used, even if no API name was returned. The field, format and API-key checkbox
     * change only when a name was selected.
     */
    private void chooseDefinition(AbstractRestService restService) {
        SelectApiDialog dialog = new SelectApiDialog(restService, String.format(chooseApiFormat, restService
                .getName()));
        UISupport.showDialog(dialog);
        String definition = dialog.getSelectedApi();
        if (dialog.getSelectionTab() == 2) {
            selectedSwaggerApiDescriptionEntry = dialog.getSelectedApiDescriptionEntry();
        }
        if (definition != null) {
            // The API-key checkbox is ticked for tab 2 or a URL accepted by isSwaggerHubUrl, and
            // cleared otherwise.
            boolean isSwaggerFormat = dialog.getSelectionTab() == 2 || isSwaggerHubUrl(definition);
            definitionField.updateValue(definition);
            selectFormatFromTab(definition, dialog.getSelectionTab());
            this.dialog.setBooleanValue(Form.INCLUDE_API_KEY, isSwaggerFormat);
        }
    }

    /**
     * A null param is the case that records the navigator analytics event. Each stage stops with a
     * warning or error message when it yields nothing: no URL, an unreachable URL, or no parsed
     * definition. The service's last-updated date is set only when updateDefinition returns
     * without an exception.
     */
    @Override
    public void perform(AbstractRestService restService, Object param) {
        if (param == null) {
            Analytics.trackAction(ReadyApiActions.UPDATE_DEFINITION_NAVIGATOR, "DefinitionType", "REST");
        }
        this.restService = restService;
        String wadlDefUrl = askForDefinitionUrl(restService);
        if (StringUtils.isBlank(wadlDefUrl)) {
            logger3.warn(messages.get("UpdateRESTServiceWizard.TargetUrlEmpty.LogError"));
            return;
        }

        // The key is fetched only when the checkbox is ticked. It is used both for the existence
        // check and for loading the definition.
        String apiKey = null;
        if (dialog.getBooleanValue(Form.INCLUDE_API_KEY)) {
            apiKey = getSwaggerApiKey();
        }
        if (!checkIfPathExistsWithProgressDialog(wadlDefUrl, apiKey)) {
            UISupport.showErrorMessage(String.format(messages.get("UpdateRESTServiceWizard.Errors.NonExistingUrl"),
                    wadlDefUrl));
            return;
        }

        RestRefactoringService updatedRefactoringService = loadRefactoringService(restService, wadlDefUrl, apiKey);
        if (updatedRefactoringService == null) {
            logger3.warn(messages.get("UpdateRESTServiceWizard.RefactoringServiceEmpty.LogError"));
            return;
        }

        UISupport.setHourglassCursor();
        try {
            // Copies each of the six checkbox choices into the manager before updating. The dialog
            // must still hold the values the user confirmed, which is why the same dialog instance
            // is read here.
            UpdateDefinitionManager definitionManager = new UpdateDefinitionManager(updatedRefactoringService);
            definitionManager.setDeleteCustomResources(dialog.getBooleanValue(Form.DELETE_CUSTOM_RESOURCES));
            definitionManager.setDeleteCustomMethods(dialog.getBooleanValue(Form.DELETE_CUSTOM_METHODS));
            definitionManager.setDeleteCustomParameters(dialog.getBooleanValue(Form.DELETE_CUSTOM_PARAMETERS));
            definitionManager.setDeleteCustomMethodsFromVirt(dialog.getBooleanValue(Form.DELETE_CUSTOM_METHODS_FROM_VIRTS));
            definitionManager.setUpdateEndpoints(dialog.getBooleanValue(Form.UPDATE_ENDPOINTS));
            definitionManager.setAddNewMethodsToVirts(dialog.getBooleanValue(Form.ADD_NEW_METHODS_TO_VIRTS));

            definitionManager.updateDefinition(restService);
            Analytics.trackAction(ReadyApiActions.UPDATE_DEFINITION_COMPLETE, "DefinitionType", "REST");
            restService.setLastUpdated(new Date());
        } catch (ReadyApiXmlException e) {
            UISupport.showInvalidDefinitionExceptionMessage(new InvalidDefinitionException(wadlDefUrl, e));
        } catch (Exception e1) {
            UISupport.showInfoMessage(String.format(messages.get(unknownErrorKey), e1), messages.get(titleKey));
            Logging.logError(e1);
        } finally {
            UISupport.resetCursor();
        }
    }

    /**
     * Declares the dialog fields. Each constant's value serves as its field key in dialog get and
     * set calls. The three TYPE_ strings must match the radio group values, because
     * getDefinitionType compares against them.
     */
    @AForm(name = "UpdateRESTServiceWizard.Title", description = "UpdateRESTServiceWizard.FormDescription", helpUrl = "/projects/update/index.html")
    protected interface Form {

        public static final String TYPE_WADL = "WADL";
        public static final String TYPE_RAML = "RAML";
        public static final String TYPE_SWAGGER = "Swagger/OpenAPI";

        @AField(name = "UpdateRESTServiceWizard.DefinitionUrlName", description = "UpdateRESTServiceWizard.DefinitionUrlDescription", type = AField.AFieldType.COMPONENT)
        public final static String DEFINITION_URL = messages.get("UpdateRESTServiceWizard.DefinitionUrlLabel");

        @AField(name = "UpdateRESTServiceWizard.DeleteCustomResourcesName", description = "UpdateRESTServiceWizard.DeleteCustomResourcesDescription", type = AField.AFieldType.BOOLEAN)
        public final static String DELETE_CUSTOM_RESOURCES = messages
                .get("UpdateRESTServiceWizard.DeleteCustomResourcesLabel");

        @AField(name = "UpdateRESTServiceWizard.DeleteCustomMethodsName", description = "UpdateRESTServiceWizard.DeleteCustomMethodsDescription", type = AField.AFieldType.BOOLEAN)
        public final static String DELETE_CUSTOM_METHODS = messages
                .get("UpdateRESTServiceWizard.DeleteCustomMethodsLabel");

        @AField(name = "UpdateRESTServiceWizard.DeleteCustomParametersName", description = "UpdateRESTServiceWizard.DeleteCustomParametersDescription", type = AField.AFieldType.BOOLEAN)
        public final static String DELETE_CUSTOM_PARAMETERS = messages
                .get("UpdateRESTServiceWizard.DeleteCustomParametersLabel");

        @AField(name = "Add new methods to virtual services", description = "Add new methods to virtual services", type = AField.AFieldType.BOOLEAN)
        public final static String ADD_NEW_METHODS_TO_VIRTS = "Add new methods to virtual services";

        @AField(name = "Delete custom project methods from virtual services", description = "Delete custom project methods from virtual services", type = AField.AFieldType.BOOLEAN)
        public final static String DELETE_CUSTOM_METHODS_FROM_VIRTS = "Delete custom project methods from virtual services";

        @AField(name = "UpdateRESTServiceWizard.EndpointsUpdateName", description = "UpdateRESTServiceWizard.EndpointsUpdateDescription", type = AField.AFieldType.BOOLEAN)
        public final static String UPDATE_ENDPOINTS = messages.get("UpdateRESTServiceWizard.EndpointsUpdateLabel");

        @AField(name = "UpdateRESTServiceWizard_RestRefactoringDefinitionAction.IncludeApiKeyName", description = "UpdateRESTServiceWizard_RestRefactoringDefinitionAction.IncludeApiKeyDescription", type = AField.AFieldType.BOOLEAN)
        public static final String INCLUDE_API_KEY = messages
                .get("UpdateRESTServiceWizard_RestRefactoringDefinitionAction.IncludeApiKeyName");

        @AField(name = "UpdateRESTServiceWizard.DefinitionFormatName", description = "UpdateRESTServiceWizard.DefinitionFormatDescription", type = AField.AFieldType.RADIOGROUP, values = {
                TYPE_WADL, TYPE_RAML, TYPE_SWAGGER
        } )
        public final static String DEFINITION_FORMAT = messages.get("UpdateRESTServiceWizard.DefinitionFormatLabel");

        /**
         * The import route chosen in loadRefactoringService. WADL is also the fallback for any
         * unrecognised radio value.
         */
        public enum DefinitionType {
            WADL, SWAGGER, RAML;
        }
    }

}
