/*
 * Imports a Swagger or OpenAPI definition into a workspace project and offers a one-field options
 * panel for the default media type passed to the importer. buildOptionsPanel must run before load,
 * save or the analytics call in createProject read that text field. addApiToProject alone falls
 * back to application/json when the panel was never built. createProject creates the project,
 * imports the API, and stores the detected OAS version in a field that the analytics event then
 * reads. If any step throws, it removes the project again.
 */
package com.welvitro.ready.ui.project.definitions;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.actions.SilentApiImporterFactory;
import com.eviware.soapui.impl.actions.SilentSwaggerApiImporterFactory;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringList;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.newprojectwizard.CreateProjectFromOASEvent;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.project.BaseTab;
import com.welvitro.soapui.ui.components.textfield.TextField;
import com.welvitro.swagger.SwaggerUtils;

import java.awt.Dimension;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * This class represents a Swagger definition.
 */

public class SwaggerDefinition extends DefinitionBase {
    private static final MessageSupport messages = MessageSupport.getMessages(SwaggerDefinition.class);

    /**
     * Label of the single open-dialog filter, which getOpenDialogExtensions maps to the yml, json
     * and yaml extensions.
     */
    private static final String SWAGGER_IMPORT_FILE_FILTER = "Swagger/OAS";
    /**
     * Appended to the caller's settings key, so each dialog keeps its own media type; for the key
     * "X" the stored entry is "X@defaultMediaType".
     */
    private static final String DEFAULT_MEDIA_TYPE_SETTING = "@defaultMediaType";
    private static final int DEFAULT_MEDIA_TYPE_TEXT_FIELD_WIDTH = 180;
    private static final int DEFAULT_MEDIA_TYPE_TEXT_FIELD_HEIGHT = 24;

    /**
     * Null until buildOptionsPanel runs; load, save and createProject dereference it without a
     * check, so the panel has to be built first.
     */
    private TextField defaultMediaTypeTextField;

    /**
     * Set by addApiToProject from the importer's result so that createProject can report it; it
     * stays 0 until an import succeeds.
     */
    private double definitionVersion = 0;

    @Override
    public void addApi(@Nonnull WsdlProject project, @Nonnull String path) throws Exception {
        addApiToProject(project, path);
    }

    @Nullable
    @Override
    public ModelItem addApiToProject(@Nonnull WsdlProject project, @Nonnull String path) throws Exception {
        // An existing local path is turned into a file URL because the import works from a URL;
        // anything else, such as an http address, is passed through unchanged.
        File _file = new File(path);
        if (_file.exists()) {
            path = _file.toURI().toURL().toString();
        }
        definitionVersion = SwaggerUtils.importSwaggerFromUrl(project, path, defaultMediaTypeTextField == null ?
                "application/json" : defaultMediaTypeTextField.getText()).getOasVersion();

        // Always returns null, so callers get no model item back for a Swagger import.
        return null;
    }

    @Nullable
    @Override
    protected JPanel buildOptionsPanel(final String settingsKey, final int mouseMasks) {
        final JPanel optionsPanel = new SBPanel(
                new MigLayout("wrap", "0[grow, fill]0",
                        "0[]4[]0"));
        optionsPanel.add(BaseTab.buildLightLabel(
                messages.get("SwaggerDefinition.Option.DefaultMediaType")));
        defaultMediaTypeTextField = BaseTab.buildTextField();
        final Dimension textFieldDimension = new Dimension(DEFAULT_MEDIA_TYPE_TEXT_FIELD_WIDTH,
                DEFAULT_MEDIA_TYPE_TEXT_FIELD_HEIGHT);
        defaultMediaTypeTextField.setPreferredSize(textFieldDimension);
        defaultMediaTypeTextField.setMaximumSize(textFieldDimension);
        optionsPanel.add(defaultMediaTypeTextField);
        // Fills the newly created field from settings, so it must come after the field is
        // assigned.
        load(settingsKey);
        return optionsPanel;
    }

    @Override
    public boolean createProject(String name, String file) {
        final WorkspaceImpl workspace = (WorkspaceImpl) ApplicationEnvironment.getWorkspace();
        boolean projectNameChanged = isProjectNameChanged(name);
        WsdlProject project = null;
        try {
            project = workspace.createProject(name, null);

            if (project == null) {
                return false;
            }

            addApiToProject(project, file);

            // The last flag is true when the user changed the media type away from
            // application/json; like the other flags, it is recorded only after a successful
            // import.
            Analytics.getAnalyticsManager().trackEvent(new CreateProjectFromOASEvent(definitionVersion, projectNameChanged,
                    PathUtils.isFilePath(file), !"application/json".equals(defaultMediaTypeTextField.getText())));
            return true;

        } catch (final Exception e) {
            UISupport.showErrorMessage(e);
            // Removes the half-built project so a failed import leaves no empty project behind;
            // project is still null when createProject itself threw.
            if (project != null) {
                workspace.removeProject(project);
            }

            return false;
        }
    }

    @Override
    public DefinitionType getDefinitionType() {
        return DefinitionType.SWAGGER;
    }

    @Override
    public Map<String, StringList> getOpenDialogExtensions() {
        final Map<String, StringList> extensions = new HashMap<>();
        extensions.put( SWAGGER_IMPORT_FILE_FILTER, new StringList( new String[] {"yml", "json", "yaml"} ));
        return extensions;
    }

    @Override
    public String getOpenDialogFileType() {
        return messages.get("SwaggerDefinition.OpenDialog.FileType");
    }

    @Override
    public String getOpenDialogTitle() {
        return messages.get("SwaggerDefinition.OpenDialog.Title");
    }

    @Override
    public String getSupportedDefinitions() {
        final SilentApiImporterFactory factory =  findSilentApiImporterFactory(SilentSwaggerApiImporterFactory.class);
        // Uses the registered importer's format name when one is found, and otherwise a fixed
        // description.
        return factory != null ?  factory.getFormatName() : "Swagger 1.x/2.0, OAS 3.0";

    }

    @Override
    public void load(final String settingsKey) {
        final Settings settings = ApplicationEnvironment.getSettings();
        defaultMediaTypeTextField.setText(settings.getString(settingsKey + DEFAULT_MEDIA_TYPE_SETTING, "application/json"));
    }

    @Override
    public void save(final String settingsKey) {
        final Settings settings = ApplicationEnvironment.getSettings();
        // The value is trimmed before it is stored, so surrounding spaces never reach the
        // settings.
        settings.setString(settingsKey + DEFAULT_MEDIA_TYPE_SETTING, defaultMediaTypeTextField.getText().trim());
    }

    @Override
    protected String getDefaultProjectBaseName() {
        return messages.get("WadlDefinition.DefaultProjectName");
    }
}
