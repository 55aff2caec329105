/*
 * Imports WSDL files into a project and can, for each imported interface, create sample requests,
 * generate a test suite and generate a virtual service, as chosen by three checkboxes kept in
 * settings. addApiToProject converts an existing local path to a file URL and hands it to
 * importWsdl. importWsdl imports the interfaces, runs the chosen generators on each, sets relative
 * WSDL paths on the project and opens an editor. createProject creates the project first, sets
 * relative paths, imports through addApiToProject and removes the project again on any caught
 * exception. The checkboxes are null until buildOptionsPanel runs; importWsdl treats null as
 * unchecked, but load, save and the analytics call in createProject dereference them directly.
 */
package com.welvitro.ready.ui.project.definitions;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.WsdlInterfaceFactory;
import com.eviware.soapui.impl.actions.ProInfoDialog;
import com.eviware.soapui.impl.actions.SilentApiImporterFactory;
import com.eviware.soapui.impl.actions.SilentWsdlApiImporterFactory;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.actions.iface.GenerateWsdlTestSuiteAction;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.support.CancelException;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringList;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.newprojectwizard.CreateProjectFromWSDLEvent;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.ui.project.definitions.utils.DefinitionUtils;
import com.welvitro.servicev.GenerateMockServiceAction;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * This class represents a WSDL definition.
 */

public class WsdlDefinition extends DefinitionBase {

    private static final MessageSupport messages = MessageSupport.getMessages(WsdlDefinition.class);

    /**
     * Suffixes appended to the caller's settings key, one per checkbox, so each dialog keeps its
     * own choices.
     */
    private static final String CREATE_REQUEST_SETTING = "@createRequest";
    private static final String CREATE_TEST_CASE_SETTING = "@createTestCase";
    private static final String CREATE_VIRT_SETTING = "@createVirt";

    /**
     * Serves as the filter label, as the lowercase extension "wsdl" and as the fallback format
     * name when no importer factory is found.
     */
    private static final String WSDL_EXTENSION = "WSDL";

    private JCheckBox createRequestsCheckBox;
    private JCheckBox createTestCaseCheckBox;
    private JCheckBox createVirtCheckBox;

    @Override
    public DefinitionType getDefinitionType() {
        return DefinitionType.WSDL;
    }

    @Override
    public String getSupportedDefinitions() {
        SilentApiImporterFactory factory = findSilentApiImporterFactory(SilentWsdlApiImporterFactory.class);
        return factory != null ? factory.getFormatName() : WSDL_EXTENSION;
    }

    @Override
    public String getOpenDialogTitle() {
        return messages.get("WsdlDefinition.OpenDialog.Title");
    }

    @Override
    public String getOpenDialogFileType() {
        return messages.get("WsdlDefinition.OpenDialog.FileType");
    }

    @Override
    public Map<String, StringList> getOpenDialogExtensions() {
        final Map<String, StringList> extensions = new HashMap<>();
        extensions.put(WSDL_EXTENSION, new StringList(new String[] {WSDL_EXTENSION.toLowerCase()}));
        return extensions;
    }

    @Override
    protected JPanel buildOptionsPanel(final String settingsPrefix, final int operationAccessMode) {
        final JPanel optionsPanel = new SBPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]0"));
        createRequestsCheckBox = ButtonFactory.createCheckBox(
                messages.get("WsdlDefinition.Option.CreateRequests"));
        optionsPanel.add(createRequestsCheckBox);
        createTestCaseCheckBox = ButtonFactory.createCheckBox(
                messages.get("WsdlDefinition.Option.CreateTestCase"));
        optionsPanel.add(createTestCaseCheckBox);
        createVirtCheckBox = ButtonFactory.createCheckBox(
                messages.get("WsdlDefinition.Option.CreateVirtualService"));
        optionsPanel.add(createVirtCheckBox);
        load(settingsPrefix);
        return optionsPanel;
    }

    private void selectAndShowEditor(WsdlProject project) {
        // Shows the first test case of the first suite, with an info dialog, only when test
        // generation was requested and a suite exists; otherwise it shows the project itself.
        if (createTestCaseCheckBox != null && createTestCaseCheckBox.isSelected() &&
                project.getTestSuiteList().size() > 0 ) {
            UISupport.selectAndShow(project.getTestSuiteAt(0).getTestCaseAt(0), ModuleType.SOAPUI_NG.getId());
            UISupport.showDialog(new ProInfoDialog());
        } else {
            UISupport.selectAndShow(project);
        }
    }

    /**
     * Returns the first imported interface, or the project when the import yielded none, so the
     * result is non-null whenever the project is.
     */
    private ModelItem importWsdl(WsdlProject project, String path) throws SoapUIException {
        // The request option is handed to the import itself, whereas tests and virtual services
        // are generated afterwards, one interface at a time.
        final WsdlInterface[] imported = WsdlInterfaceFactory.importWsdl(project, path,
                createRequestsCheckBox == null ? false : createRequestsCheckBox.isSelected());
        WsdlInterface iface = null;

        for (WsdlInterface wsdlInterface : imported) {
            // Only the first interface becomes the return value, but every interface is selected
            // and gets the chosen generators.
            if (iface == null) {
                iface = wsdlInterface;
            }
            UISupport.select(wsdlInterface);

            if (createTestCaseCheckBox == null ? false : createTestCaseCheckBox.isSelected()) {
                new GenerateWsdlTestSuiteAction().generateTestSuite(wsdlInterface, true);
            }
            if (createVirtCheckBox == null ? false : createVirtCheckBox.isSelected()) {
                new GenerateMockServiceAction().generateMockService((Interface) wsdlInterface, true, null);
            }
        }
        try {
            // Runs after every interface has been imported; an I/O failure here shows the error
            // and removes the project from the workspace, and the method then carries on to the
            // editor step.
            DefinitionUtils.setWsdlRelativePaths(project, path);
        } catch (IOException e) {
            UISupport.showErrorMessage(e);
            ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).removeProject(project);
        }
        selectAndShowEditor(project);
        return (iface == null ? project : iface);
    }

    @Override
    public boolean createProject(final String name, final String file) {
        final WorkspaceImpl workspace = (WorkspaceImpl) ApplicationEnvironment.getWorkspace();
        boolean projectNameChanged = isProjectNameChanged(name);
        WsdlProject project = null;
        try {
            project = workspace.createProject(name, null);

            if (project == null) {
                return false;
            }

            // Sets relative WSDL paths from the source file before any interface is imported;
            // importWsdl repeats this step after the import.
            DefinitionUtils.setWsdlRelativePaths(project, file);
            addApiToProject(project, file);

            // The last flag is read directly from the global create-project setting for relative
            // paths rather than from this panel.
            Analytics.getAnalyticsManager().trackEvent(new CreateProjectFromWSDLEvent(projectNameChanged, PathUtils.isFilePath(file),
                    createRequestsCheckBox.isSelected(), createTestCaseCheckBox.isSelected(), createVirtCheckBox.isSelected(),
                    ApplicationEnvironment.getSettings().getBoolean("CreateProjectDialogModel@useRelativePaths")));

            return true;
        } catch (InvalidDefinitionException e1) {
            UISupport.showInvalidDefinitionExceptionMessage(e1);
            if (project != null) {
                workspace.removeProject(project);
            }
        } catch (CancelException e) {
            if (project != null) {
                workspace.removeProject(project);
            }
        } catch (Exception e) {
            UISupport.showErrorMessage(e);
            if (project != null) {
                workspace.removeProject(project);
            }
        }
        // Reached only after a caught exception, so every failure returns false.
        return false;
    }

    @Override
    public void addApi(@Nonnull WsdlProject project, @Nonnull String path) throws Exception {
        addApiToProject(project, path);
    }

    @Nullable
    @Override
    public ModelItem addApiToProject(@Nonnull WsdlProject project, @Nonnull String path) throws Exception {
        UISupport.select(project);
        File _file = new File(path);
        if (_file.exists()) {
            path = _file.toURI().toURL().toString();
        }
        return importWsdl(project, path);
    }

    @Override
    public void load(String settingsKey) {
        final Settings settings = ApplicationEnvironment.getSettings();
        // Each option defaults to off when no value has been saved under the key.
        createRequestsCheckBox.setSelected(settings.getBoolean(settingsKey + CREATE_REQUEST_SETTING, false));
        createTestCaseCheckBox.setSelected(settings.getBoolean(settingsKey + CREATE_TEST_CASE_SETTING, false));
        createVirtCheckBox.setSelected(settings.getBoolean(settingsKey + CREATE_VIRT_SETTING, false));
    }

    @Override
    public void save(String settingsKey) {
        final Settings settings = ApplicationEnvironment.getSettings();
        settings.setBoolean(settingsKey + CREATE_REQUEST_SETTING, createRequestsCheckBox.isSelected());
        settings.setBoolean(settingsKey + CREATE_TEST_CASE_SETTING, createTestCaseCheckBox.isSelected());
        settings.setBoolean(settingsKey + CREATE_VIRT_SETTING, createVirtCheckBox.isSelected());
    }

    @Override
    protected String getDefaultProjectBaseName() {
        return messages.get("WsdlDefinition.DefaultProjectName");
    }
}
