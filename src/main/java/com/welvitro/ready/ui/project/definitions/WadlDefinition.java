/*
 * Imports WADL definitions into a project as a new REST service and can generate a test suite from
 * it, driven by one checkbox whose state is kept in settings. Both createProject and
 * addApiToProject go through the private addApi. That method checks the .wadl ending, calls
 * importWadl, optionally generates tests and then opens either the first test case or the deepest
 * model item. createProject passes true so that addApi itself removes the project on failure,
 * while addApiToProject passes false so an existing project survives a failed add. The checkbox is
 * null until buildOptionsPanel runs, and addApi treats null as unchecked.
 */
package com.welvitro.ready.ui.project.definitions;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.actions.ProInfoDialog;
import com.eviware.soapui.impl.actions.SilentApiImporterFactory;
import com.eviware.soapui.impl.actions.SilentWadlApiImporterFactory;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.actions.service.GenerateRestTestSuiteAction;
import com.eviware.soapui.impl.rest.support.WadlImporter;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.support.definition.support.ReadyApiXmlException;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.support.CancelException;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringList;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.newprojectwizard.CreateProjectFromWADLEvent;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.io.File;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class WadlDefinition extends DefinitionBase {

    private static final MessageSupport messages = MessageSupport.getMessages(WadlDefinition.class);

    /**
     * Suffix appended to the settings key in load and save; getDefaultCheckboxState compares
     * against a full key built from it.
     */
    private static final String CREATE_TEST_CASE_SETTING = "@createTestCase";

    /**
     * Serves as the filter label, as the lowercase extension "wadl", as the fallback format name
     * and as the suffix tested in addApi.
     */
    private static final String WADL_EXTENSION = "WADL";

    private JCheckBox createTestCaseCheckBox;

    @Override
    public DefinitionType getDefinitionType() {
        return DefinitionType.WADL;
    }

    @Override
    public String getSupportedDefinitions() {
        SilentApiImporterFactory factory =  findSilentApiImporterFactory(SilentWadlApiImporterFactory.class);
        return factory != null ?  factory.getFormatName() : WADL_EXTENSION;
    }

    @Override
    public String getOpenDialogTitle() {
        return messages.get("WadlDefinition.OpenDialog.Title");
    }

    @Override
    public String getOpenDialogFileType() {
        return messages.get("WadlDefinition.OpenDialog.FileType");
    }

    @Override
    public Map<String, StringList> getOpenDialogExtensions() {
        final Map<String, StringList> extensions = new HashMap<>();
        extensions.put(WADL_EXTENSION, new StringList(new String[] {WADL_EXTENSION.toLowerCase()}));
        return extensions;
    }

    @Override
    protected JPanel buildOptionsPanel(final String settingsPrefix, final int operationAccessMode) {
        JPanel optionsPanel = new SBPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]0"));
        createTestCaseCheckBox = ButtonFactory.createCheckBox(
                messages.get("WadlDefinition.Option.CreateTestCase"));
        optionsPanel.add(createTestCaseCheckBox);
        load(settingsPrefix);
        return optionsPanel;
    }

    private boolean getDefaultCheckboxState(String key) {
        // The checkbox defaults to checked only for the key "ImportApiDialogModel@createTestCase",
        // so that dialog starts with test generation on and every other key starts with it off.
        return StringUtils.sameText("ImportApiDialogModel" + CREATE_TEST_CASE_SETTING, key);
    }

    private RestService importWadl(WsdlProject project, String path) throws ReadyApiXmlException, CancelException {
        // Adds a REST interface whose name ModelItemNamer builds from "Service" and the current
        // interface list, then selects it before importing into it.
        RestService restService = (RestService) project.addNewInterface(ModelItemNamer.createName("Service",
                project.getInterfaceList()), "rest");
        UISupport.select(restService);
        try {
            new WadlImporter(restService).importDefinition(path);
        } catch (ReadyApiXmlException | CancelException xie) {
            project.removeInterface((AbstractInterface) restService);
            throw xie;
        } catch (Exception e) {
            project.removeInterface((AbstractInterface) restService);
            UISupport.showErrorMessage(e);
        }
        return restService;
    }

    /**
     * Descends through the first child at each level until it reaches an item without children;
     * for a chain A → B → C where C has no children, it returns C.
     */
    private ModelItem findLeafItem(ModelItem lastItem) {
        if (lastItem.getChildren().isEmpty()) {
            return lastItem;
        } else {
            return findLeafItem(lastItem.getChildren().get(0));
        }
    }

    private void showDeepestEditor(WsdlProject project) {
        ModelItem deepestItem = findLeafItem(project);
        if (deepestItem != null) {
            UISupport.select(deepestItem);
            UISupport.showDesktopPanel(deepestItem);
        }
    }

    @Override
    public boolean createProject(final String name, final String file) {
        WorkspaceImpl workspace = (WorkspaceImpl) ApplicationEnvironment.getWorkspace();
        boolean projectNameChanged = isProjectNameChanged(name);
        WsdlProject project = null;

        try {
            project = workspace.createProject(name, null);

            if (project == null) {
                return false;
            }

            // Passing true makes addApi remove the project itself when the import throws; the
            // catch blocks below then handle reporting.
            addApi(project, file, true);

            // Records whether the name was edited, whether the source is a file path and whether
            // tests were generated; reading the checkbox requires the options panel.
            Analytics.getAnalyticsManager().trackEvent(new CreateProjectFromWADLEvent(projectNameChanged, PathUtils.isFilePath(file),
                    createTestCaseCheckBox.isSelected()));

            return true;

        } catch (final ReadyApiXmlException readyApiXmlExc) {
            workspace.removeProject(project);
            UISupport.showInvalidDefinitionExceptionMessage(
                    new InvalidDefinitionException(file, readyApiXmlExc));
        } catch (final InvalidDefinitionException final_exc) {
            workspace.removeProject(project);
            UISupport.showInvalidDefinitionExceptionMessage(final_exc);
        } catch (Exception e) {
            UISupport.showErrorMessage(e);
            if (project != null) {
                workspace.removeProject(project);
            }
        }

        // Reached only after one of the catches, so every failure reports false.
        return false;
    }

    @Override
    public void addApi(@Nonnull WsdlProject project, @Nonnull String path) throws Exception {
        addApiToProject(project, path);
    }

    @Nullable
    @Override
    public ModelItem addApiToProject(@Nonnull WsdlProject project, @Nonnull String path) throws Exception {
        return addApi(project, path, false);
    }

    /**
     * Shared import path: converts an existing local file to a URL, rejects paths without a .wadl
     * ending, imports, and optionally generates a test suite. Any Throwable from import or
     * generation removes the project when removeProjectOnError is true and is then rethrown
     * unchanged.
     */
    private ModelItem addApi(WsdlProject project, String path, boolean removeProjectOnError) throws ReadyApiXmlException, MalformedURLException, CancelException {
        UISupport.select(project);
        File _file = new File(path);
        if (_file.exists()) {
            path = _file.toURI().toURL().toString();
        }
        RestService restService;
        boolean createTestCase = createTestCaseCheckBox == null ? false : createTestCaseCheckBox.isSelected();
        // The check ignores case: "api.WADL" and "api.wadl" both pass, while "api.xml", or a URL
        // with text after the extension, falls to the exception below.
        if (path.toUpperCase().endsWith(WADL_EXTENSION.toUpperCase())) {
            try {
                restService = importWadl(project, path);
                if (createTestCase) {
                    new GenerateRestTestSuiteAction().generateTestSuite(restService, true);
                }
            } catch (Throwable t) {
                if (removeProjectOnError) {
                    ApplicationEnvironment.getWorkspace().removeProject(project);
                }
                throw t;
            }
            // Opens the first test case of the first suite, plus an info dialog, when tests were
            // requested and at least one suite exists; otherwise it opens the deepest item reached
            // from the project.
            if (createTestCase && project.getTestSuiteList().size() > 0) {
                UISupport.selectAndShow(project.getTestSuiteAt(0).getTestCaseAt(0), ModuleType.SOAPUI_NG.getId());
                UISupport.showDialog(new ProInfoDialog());
            } else {
                showDeepestEditor(project);
            }
        } else {
            // A wrong extension is raised as a WADL XML error, which createProject wraps into an
            // invalid-definition message.
            throw new ReadyApiXmlException(ReadyApiXmlException.ExceptionKind.WADL, messages.get("WadlDefinition.Error.IncorrectExtension"));
        }
        return restService;
    }

    @Override
    public void load(String settingsKey) {
        final Settings settings = ApplicationEnvironment.getSettings();
        // A stored value wins; the key-dependent default applies only when nothing has been saved
        // under this key yet.
        boolean createTestCase = settings.getBoolean(settingsKey + CREATE_TEST_CASE_SETTING, getDefaultCheckboxState(settingsKey + CREATE_TEST_CASE_SETTING));
        createTestCaseCheckBox.setSelected(createTestCase);
    }

    @Override
    public void save(String settingsKey) {
        final Settings settings = ApplicationEnvironment.getSettings();
        settings.setBoolean(settingsKey + CREATE_TEST_CASE_SETTING, createTestCaseCheckBox.isSelected());
    }

    @Override
    protected String getDefaultProjectBaseName() {
        return messages.get("WadlDefinition.DefaultProjectName");
    }
}
