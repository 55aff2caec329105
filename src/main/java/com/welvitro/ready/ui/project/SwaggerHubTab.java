/*
 * An add-API dialog tab in which the user picks SwaggerHub APIs through a search-and-filter
 * component and imports them. The component is created lazily in buildComponent and reused after
 * that. Its selection drives three paths: createProject makes a new project and imports into it,
 * addApi imports into the current project, and getSelectedApi returns one URL in single-selection
 * mode. Each selected entry is imported on its own and errors are shown per entry, so one failure
 * does not stop the rest. onHide stops a running search and onDispose releases the component.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.asyncapi.support.AsyncApiDispatchingImporter;
import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.readyapi.integrations.importers.swaggerhub.component.SwaggerHubSearchFilterComponent;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerApiDescriptionEntry;
import com.welvitro.swagger.SwaggerImporterFactory;
import com.welvitro.swagger.SwaggerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;

public class SwaggerHubTab extends BaseTab {
    public static final String TAB_TYPE = "swaggerhub";

    private static final String HELP_URL = "https://docs.example/apis/add.html#definition";
    private static final String HELP_LINK = "Learn about using definitions";
    private static final String DEFAULT_PROJECT_NAME = "Swagger Project";
    private static final String API_NOT_SELECTED_ERROR = "Please select API.";
    private static final String UNABLE_TO_IMPORT_API_CORRECTLY = "An error occurred when importing the definition:\n";

    private SwaggerHubSearchFilterComponent swaggerHubSearchFilterComponent = null;
    /**
     * Controls two things: the table's selection mode, and whether getSelectedApi returns a URL at
     * all (it returns null when false).
     */
    private final boolean isSingleSelection;

    public SwaggerHubTab(WsdlProject project, Class moduleType, int index, boolean isSingleSelection) {
        super(project, moduleType, index);
        this.isSingleSelection = isSingleSelection;
    }

    /**
     * A blank name or an empty selection shows an error and returns false before anything is
     * created. If creating the project or importing throws, the message is shown and any project
     * already created is removed from the workspace. The method returns true only when the project
     * exists and addApi returned normally.
     */
    public boolean createProject() {
        String projectName = getProjectName();

        if (StringUtils.isBlank(projectName)) {
            UISupport.showErrorMessage("Please specify the name of the project.");
            return false;
        }

        if (getSelectedEntries().isEmpty()) {
            UISupport.showErrorMessage(API_NOT_SELECTED_ERROR);
            return false;
        }

        Project project = null;
        try {
            project = ApplicationEnvironment.getWorkspace().createProject(projectName, null);
            if (project == null) {
                return false;
            }
            // The tab's project is switched to the new one before addApi, so the imports land in
            // the freshly created project.
            setProject((WsdlProject) project);
            addApi();
            return true;
        } catch (Exception exception) {
            UISupport.showErrorMessage(exception.getMessage());
        }

        if (project != null) {
            ApplicationEnvironment.getWorkspace().removeProject(project);
        }

        return false;
    }

    private List<SwaggerApiDescriptionEntry> getSelectedEntries() {
        // Null-safe: before the component is built the selection is empty, so createProject
        // reports that no API is selected.
        return swaggerHubSearchFilterComponent == null ? Collections.emptyList() : swaggerHubSearchFilterComponent.getSelectedEntries();
    }

    private String getProjectName() {
        return ModelItemNamer.getUniqueProjectName(DEFAULT_PROJECT_NAME);
    }

    @Override
    public void addApi() {
        // The action is tracked before the selection check, so it is counted even when nothing is
        // selected.
        Analytics.trackAction(ReadyApiActions.IMPORT_FROM_SWAGGERHUB);

        List<SwaggerApiDescriptionEntry> selectedEntries = swaggerHubSearchFilterComponent.getSelectedEntries();
        if (selectedEntries.isEmpty()) {
            UISupport.showErrorMessage(API_NOT_SELECTED_ERROR);
            return;
        }

        List<ModelItem> importedDefinitions = new ArrayList<>();
        // importDefinition catches its own errors, so the loop always reaches every entry and
        // importedDefinitions collects only the items that were imported.
        for (SwaggerApiDescriptionEntry selectedEntry : selectedEntries) {
            importDefinition(importedDefinitions, selectedEntry);
        }

        // The first imported item is selected and shown in the projects module, then the dialog is
        // closed.
        UISupport.selectAndShow(importedDefinitions.get(0), ModuleType.PROJECTS.getId());
        closeParentWindow();
    }

    @Override
    public String getSelectedApi() {
        // Only the first selected entry is used, and its raw swagger URL is returned without
        // resolving the version. The window closes only when an entry exists.
        if (isSingleSelection) {
            List<SwaggerApiDescriptionEntry> selectedEntries = swaggerHubSearchFilterComponent.getSelectedEntries();
            if (selectedEntries.isEmpty()) {
                UISupport.showErrorMessage(API_NOT_SELECTED_ERROR);
                return null;
            }
            closeParentWindow();
            return selectedEntries.get(0).getSwaggerUrl();
        }
        return null;
    }

    public List<SwaggerApiDescriptionEntry> getSelectedApisDescriptionEntries() {
        return swaggerHubSearchFilterComponent.getSelectedEntries();
    }

    @Override
    public void onHide() {
        super.onHide();

        // Null check because the tab can be hidden before buildComponent has created the
        // component.
        if (swaggerHubSearchFilterComponent != null) {
            swaggerHubSearchFilterComponent.stopSearch();
        }
    }

    @Override
    public void onDispose() {
        super.onDispose();
        swaggerHubSearchFilterComponent.release();
    }

    private void importDefinition(List<ModelItem> importedDefinitions, SwaggerApiDescriptionEntry selectedEntry) {
        String definitionUrl = resolveSelectedVersionUrl(selectedEntry);
        String apiVersion = selectedEntry.getOasVersion();
        try {
            // The component's API key is sent only for private entries; public ones import with a
            // null key.
            String apiKey = selectedEntry.isPrivate() ? swaggerHubSearchFilterComponent.getApiKey() : null;

            // AsyncAPI definitions go through the dispatching importer, which yields one item that
            // is kept only if non-null. Any other definition uses the importer chosen by OAS
            // version, which yields an array of REST services that are all kept.
            if(SwaggerUtils.isAsyncAPIDefinition(apiVersion)){
                AsyncApiDispatchingImporter importer = new AsyncApiDispatchingImporter(getProject());
                ModelItem importedItem = (ModelItem) importer.importDefinition(definitionUrl,
                        importParamsBuilder -> importParamsBuilder.withApiKey(apiKey).withOasVersion(apiVersion));
                if (importedItem != null) {
                    Analytics.trackAction(ReadyApiActions.SWAGGER_OAS_IMPORT_VERSION, "SwaggerOAS_version", apiVersion);
                    importedDefinitions.add(importedItem);
                }
            }
            else {
                RestServiceEx[] restServiceExes = (RestServiceEx[]) SwaggerImporterFactory.createInstance(getProject(), apiVersion)
                        .importDefinition(definitionUrl, importParamsBuilder -> importParamsBuilder.withApiKey(apiKey));
                Collections.addAll(importedDefinitions, restServiceExes);
            }
        } catch (InvalidDefinitionException e) {
            // An invalid definition keeps its own message behind the prefix and entry title and is
            // shown in the dedicated dialog. Any other failure shows only the prefix and title and
            // is logged.
            e.setMessage(UNABLE_TO_IMPORT_API_CORRECTLY + selectedEntry.getTitle() + "\n" + e.getMessage());
            UISupport.showInvalidDefinitionExceptionMessage(e);
        } catch (Exception e) {
            String message = UNABLE_TO_IMPORT_API_CORRECTLY + selectedEntry.getTitle();
            UISupport.showErrorMessage(message);
            Logging.logError(e, message);
        }
    }

    private String resolveSelectedVersionUrl(SwaggerApiDescriptionEntry selectedEntry) {
        // Uses the selected version, or the default version when none is selected, and puts it in
        // place of the last path segment. For example, a URL ending a/b/1.0 with selected version
        // 2.0 becomes a/b/2.0.
        String selectedVersion = selectedEntry.getSelectedVersion() != null ? selectedEntry.getSelectedVersion() : selectedEntry.getDefaultVersion();
        return selectedEntry.getSwaggerUrl()
                .substring(0, selectedEntry.getSwaggerUrl().lastIndexOf('/')) + "/" + selectedVersion;
    }

    @Override
    protected JPanel buildComponent() {
        // Created and configured only on the first call, with the tab listener, selection mode, an
        // initial table load and a page size of 10. Later calls return the same instance.
        if (swaggerHubSearchFilterComponent == null) {
            swaggerHubSearchFilterComponent = new SwaggerHubSearchFilterComponent(getProject());
            swaggerHubSearchFilterComponent.setComponentListener(tabbedComponentListener);
            swaggerHubSearchFilterComponent.setTableSingleSelectionMode(isSingleSelection);
            swaggerHubSearchFilterComponent.requestTableModelUpdate();
            swaggerHubSearchFilterComponent.setDefaultPageSize(10);
        }

        return swaggerHubSearchFilterComponent;
    }

    public void updateSelectedTab() {
        // Does nothing until the component exists; otherwise it asks the table to reload.
        if (swaggerHubSearchFilterComponent == null) {
            return;
        }

        swaggerHubSearchFilterComponent.requestTableModelUpdate();
    }

    @Override
    public String getType() {
        return TAB_TYPE;
    }

    public String getTitle() {
        return "Swagger";
    }

    @Override
    public String getHelpUrl() {
        return HELP_URL;
    }

    @Override
    public String getHelpLink() {
        return HELP_LINK;
    }
}
