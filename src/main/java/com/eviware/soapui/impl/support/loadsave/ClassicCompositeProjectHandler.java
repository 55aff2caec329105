/*
 * Saves a project as a directory tree: each interface, test suite and SOAP or REST mock service
 * gets a folder holding one XML file per operation, test case or mock operation plus a
 * settings.xml for the container. Load tests become files in the project folder, and project-level
 * data goes to a root settings.xml. saveCompositeProject runs the steps in a fixed order over
 * shared fields (problems, options, projectDirectory, directoryOrder), which prepareSave resets on
 * each call. Each child is written first and then stripped from its parent's config, so a parent
 * file never repeats its children. Item files are written only when their re-serialized bytes
 * differ, keeping the existing file's namespace declaration order. Separate helpers move
 * project-level security tests into their test cases and pull remote changes from a version
 * control repository.
 */
package com.eviware.soapui.impl.support.loadsave;

import com.eviware.soapui.config.BaseMockServiceConfig;
import com.eviware.soapui.config.CustomMockServiceConfig;
import com.eviware.soapui.config.GraphQLServiceConfig;
import com.eviware.soapui.config.GrpcServiceConfig;
import com.eviware.soapui.config.InterfaceConfig;
import com.eviware.soapui.config.LoadUITestConfig;
import com.eviware.soapui.config.MockServiceConfig;
import com.eviware.soapui.config.ModelItemConfig;
import com.eviware.soapui.config.OperationConfig;
import com.eviware.soapui.config.ProjectConfig;
import com.eviware.soapui.config.RESTMockActionConfig;
import com.eviware.soapui.config.RESTMockServiceConfig;
import com.eviware.soapui.config.RestResourceConfig;
import com.eviware.soapui.config.RestServiceConfig;
import com.eviware.soapui.config.SecurityTestConfig;
import com.eviware.soapui.config.SettingConfig;
import com.eviware.soapui.config.SettingsConfig;
import com.eviware.soapui.config.SoapuiProjectDocumentConfig;
import com.eviware.soapui.config.TestCaseConfig;
import com.eviware.soapui.config.TestSuiteConfig;
import com.eviware.soapui.config.WsdlInterfaceConfig;
import com.eviware.soapui.config.XmlRpcServiceConfig;
import com.eviware.soapui.config.impl.MessageDrivenServiceConfigImpl;
import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.eviware.soapui.impl.support.AbstractMockService;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.plugins.vcs.VcsIntegration;
import com.eviware.soapui.plugins.vcs.VcsIntegrationException;
import com.eviware.soapui.ready.virt.mock.CustomMockService;
import com.eviware.soapui.reporting.engine.jasper.SoapUIJasperReportManager;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.settings.WsdlSettings;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.xml.XmlUtils;
import com.eviware.x.dialogs.XDialogs;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.util.file.representation.DiskFilePathRepresentationFactory;
import com.welvitro.readyapi.integrations.vcs.git.GitIntegration;

import jakarta.validation.constraints.NotNull;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * Writes the composite folder layout and records, per container, which folder or file name it was
 * saved under in the container's settings. One instance keeps per-save state in its fields, so
 * saves on the same instance must not overlap.
 */
class ClassicCompositeProjectHandler implements CompositeProjectHandler {

    private static MessageSupport messages = MessageSupport.getMessages(ClassicCompositeProjectHandler.class);
    private static Logger log = LogManager.getLogger(ClassicCompositeProjectHandler.class);
    public static final String OPERATION = "operation";
    public static final String INTERFACE = "interface";
    public static final String TEST_CASE = "testCase";
    /**
     * Count of '<' characters read before the root element starts: the XML declaration opens with
     * the first, and the root start tag with the second.
     */
    private static final int rootElementDepth = 2;
    protected WsdlProjectPro project;
    /**
     * Maps a context such as "Test Case [name]" to the path of a file that could not be written.
     * Two failures with the same type and item name share a key, so only the later path is kept.
     */
    protected HashMap<String, String> problems;
    /**
     * Serialization options shared by every XML write of one save. prepareSave rebuilds them so a
     * change to the pretty-print setting takes effect on the next save.
     */
    protected XmlOptions options;
    /**
     * Project document to save, loaded by loadProjectDocument. Child arrays are cleared from it as
     * each part is written, and what remains is written as the root settings.xml.
     */
    private SoapuiProjectDocumentConfig projectDocument;
    protected File projectDirectory;
    /**
     * Names of top-level folders in the order they were saved: interfaces first, then test suites,
     * then SOAP mocks, then REST mocks. It is written to the root element.order file.
     */
    protected List<String> directoryOrder;

    protected WsdlProjectPro getProject() {
        return project;
    }

    protected XmlOptions getOptions() {
        return options;
    }

    File getProjectDirectory() {
        return projectDirectory;
    }

    /**
     * Records a file that could not be saved. showProblems lists these once the save finishes, and
     * nothing is thrown for them.
     */
    void addProblem(String context, String message) {
        problems.put(context, message);
    }

    /**
     * Prepares state for this project's own path and loads its document, so lookups such as
     * findTestSuiteConfig work without a full save. A load failure is only logged, and
     * projectDocument then stays unset.
     */
    public ClassicCompositeProjectHandler(WsdlProjectPro project) {
        this.project = project;
        prepareSave(project, new File(project.getPath()));
        try {
            loadProjectDocument();
        } catch (IOException e) {
            log.error(e.getMessage());
        }
    }

    public ClassicCompositeProjectHandler() {
    }

    @Override
    public void saveCompositeProject(WsdlProjectPro project, File dir) throws IOException {
        // The project path may be set for the duration of the save by ensureProjectPath. It is
        // captured here and restored in the finally block, even when a step throws.
        String oldPath = project.getPath();
        try {
            this.project = project;
            // Returns quietly when the target folder cannot be created, so nothing is written and
            // no problems are shown.
            if (!prepareSave(project, dir))
                return;
            ensureProjectPath();
            // Loaded after the path is set. The child arrays the save methods clear later belong
            // to this document.
            loadProjectDocument();
            ProjectConfig projectConfig = projectDocument.getSoapuiProject();

            List<File> savedFiles = new ArrayList<>();

            // Order matters: interfaces, suites and mocks each append their folder to
            // directoryOrder. That list must be complete before saveDirectoryOrder writes the root
            // element.order.
            savedFiles.addAll(saveInterfaces());
            savedFiles.addAll(saveTestSuites());
            savedFiles.addAll(saveLoadTests());
            savedFiles.addAll(saveMockServices(projectConfig.getMockServiceList(), project.getMockServiceList()));
            savedFiles.addAll(saveMockServices(projectConfig.getRestMockServiceList(), project.getRestMockServiceList()));
            // Custom mock services add no item files. The call only cleans up old folders and may
            // return null, which the check below allows for.
            List<File> customMockServiceFiles = saveCustomMockServices(projectConfig.getCustomMockServiceList(), project);
            if (customMockServiceFiles != null) {
                savedFiles.addAll(customMockServiceFiles);
            }
            saveReports();
            saveDirectoryOrder(this.projectDirectory, directoryOrder);
            // Children are already in their own files at this point. Clearing them here keeps the
            // root settings.xml to project-level data only, and it is written last by
            // saveProjectSettings.
            removeChildrenFrom(projectConfig);
            // savedFiles holds only item files (operations, test cases, load tests, mock
            // operations), never settings.xml files. project.content therefore lists just those
            // items.
            saveProjectFileList(this.projectDirectory, savedFiles);
            saveProjectSettings();
            if (!problems.isEmpty())
                showProblems();
        } finally {
            project.setPath(oldPath);
        }
    }

    /**
     * Falls back to the target folder when the project has never been saved. saveCompositeProject
     * resets the path afterwards.
     */
    private void ensureProjectPath() {
        if (project.getPath() == null) {
            project.setPath(projectDirectory.getAbsolutePath());
        }
    }

    @Override
    public void handleProjectFormatChange(WsdlProjectPro project) {
        importSecurityTests(project);
    }

    @Override
    public void handleCompositeProjectPropertyChange(WsdlProjectPro project) {

    }

    @Override
    public void performVcsUpdate(String key, File projectRoot) {
        try {
            VcsIntegration vcsIntegration = GitIntegration.INSTANCE;
            if (vcsIntegration.isActivatedFor(projectRoot) && vcsIntegration.hasRemoteRepository(projectRoot)) {
                // While asking is on, the dialog answer is stored as updateProjectOnLoad. Ticking
                // "don't ask again" clears askForUpdateOnLoad, so later calls take the else branch
                // and reuse that stored answer without a prompt.
                if (ApplicationEnvironment.getSettings().getBoolean("VcsSettings@askForUpdateOnLoad")) {

                    XDialogs.ConfirmDontAskResult result = UISupport
                            .confirmDontAsk(messages.get("ClassicCompositeProjectHandler.UpdateFromVCS.Dialog.Question", key),
                                    messages.get("ClassicCompositeProjectHandler.UpdateFromVCS.Dialog.Caption"));
                    ApplicationEnvironment.getSettings().setBoolean("VcsSettings@updateProjectOnLoad", result.result());
                    ApplicationEnvironment.getSettings().setBoolean("VcsSettings@askForUpdateOnLoad",
                            !result.dontAskAgain());
                    if (result.result()) {
                        vcsIntegration.updateFromRemoteRepository(projectRoot);
                    }
                } else {
                    if (ApplicationEnvironment.getSettings().getBoolean("VcsSettings@updateProjectOnLoad")) {
                        vcsIntegration.updateFromRemoteRepository(projectRoot);
                    }
                }
            }
        } catch (VcsIntegrationException e) {
            UISupport.showErrorMessage(e);
        } catch (Exception e) {
            UISupport.showErrorMessage("Failed to update project with changes from remote repository. See logs for more details.");
            log.error("Failed to update project from remote repository.", e);
        }
    }

    /**
     * Rebuilds each test case's security tests from the project-level SecurityTestConfig entries
     * whose testCaseId matches the case ID. Existing security tests in the case are dropped first,
     * so a rerun does not create duplicates. Every config is scanned for every test case, and
     * configs matching no case are lost when the list is cleared below.
     */
    void importSecurityTests(WsdlProjectPro project) {
        for (TestSuite testSuite : project.getTestSuiteList()) {
            for (TestCase testCase : ((WsdlTestSuite) testSuite).getTestCaseList()) {
                WsdlTestCase testCase1 = ((WsdlTestCase) testCase);
                testCase1.removeAllSecurityTests();
                // Each matching config becomes a new security test named after it. A throwaway
                // SecurityTest built from the same config is the source for its scans and
                // properties.
                for (SecurityTestConfig securityTestConfig : ((ProjectConfig) project.getConfig()).getSecurityTestList()) {
                    if (testCase1.getId().equals(securityTestConfig.getTestCaseId())) {
                        SecurityTest securityTest = testCase1.addNewSecurityTest(securityTestConfig.getName());
                        SecurityTest legacySecurityTestToImport = new SecurityTest(testCase1, securityTestConfig);
                        importSecurityScans(securityTest, testCase1, legacySecurityTestToImport);
                        importProperties(securityTest, legacySecurityTestToImport);
                    }
                }
            }
        }
        ((ProjectConfig) project.getConfig()).setSecurityTestArray(null);
    }

    /**
     * Copies every property of the legacy test by name, creating each on the new test and then
     * setting its value.
     */
    protected void importProperties(SecurityTest securityTest, SecurityTest legacySecurityTest) {
        for (String propertyName : legacySecurityTest.getPropertyNames()) {
            securityTest.addProperty(propertyName).setValue(legacySecurityTest.getPropertyValue(propertyName));
        }
    }

    /**
     * Walks the owning test case's steps in index order and copies the scans the legacy test holds
     * for each step ID. Steps without scans add nothing, and scans for IDs that are not steps of
     * this case are skipped.
     */
    void importSecurityScans(SecurityTest newSecurityTest, WsdlTestCase testCaseWhichOwnNewSecurityTest,
                             SecurityTest legacySecurityTestToImport) {
        for (int i = 0; i < testCaseWhichOwnNewSecurityTest.getTestStepList().size(); i++) {
            TestStep testStep = testCaseWhichOwnNewSecurityTest.getTestStepAt(i);
            for (SecurityScan legacyScan : legacySecurityTestToImport.getTestStepSecurityScans(testStep.getId())) {
                newSecurityTest.importSecurityScan(testStep, legacyScan, true);
            }
        }
    }

    /**
     * Resets the per-save state and decides the target folder. The project's own path wins over
     * dir whenever it is set. Returns whether that folder exists or could be created.
     */
    private boolean prepareSave(WsdlProjectPro project, File dir) {
        problems = new HashMap<>();
        options = new XmlOptions();
        // Pretty printing also moves namespace declarations to the root and writes them first.
        // Without the setting, XML is saved with the library's default options.
        if (ApplicationEnvironment.getSettings().getBoolean(WsdlSettings.PRETTY_PRINT_PROJECT_FILES)) {
            options.setSavePrettyPrint();
            options.setSaveAggressiveNamespaces();
            options.setSaveNamespacesFirst();
        }

        String projectFileName = project.getPath() == null ? dir.getAbsolutePath() : project.getPath();

        projectDirectory = new File(projectFileName);
        directoryOrder = new ArrayList<>();

        return CompositeProjects.ensureDirectory(projectDirectory);
    }

    private void loadProjectDocument() throws IOException {
        projectDocument = project.getProjectDocumentToSave(false, true);
    }

    /**
     * Joins every problem into one line of the form "context path". They are shown in a single
     * dialog after the whole save, not as each one happens.
     */
    private void showProblems() {
        String message = "";
        for (String key : problems.keySet()) {
            message += key + " " + problems.get(key) + "\n";
        }

        UISupport.showExtendedInfo("Composite project - errors", "Files not saved", message, new Dimension(600, 400));
    }

    private void saveProjectSettings() throws IOException {
        // Settings files are written without the external-change check, so an edit on disk is
        // overwritten without asking.
        saveModelItemFileIfChanged(
                new File(this.projectDirectory.getAbsoluteFile() + File.separator + "settings.xml"), projectDocument,
                this.project, false);
    }

    protected void removeChildrenFrom(ProjectConfig projectConfig) {
        // Reporting is unset only when present, because unsetting an absent element is not needed.
        if (projectConfig.isSetReporting()) {
            projectConfig.unsetReporting();
        }
        projectConfig.setInterfaceArray(null);
        projectConfig.setTestSuiteArray(null);
        projectConfig.setMockServiceArray(null);
        projectConfig.setRestMockServiceArray(null);
        projectConfig.setSecurityTestArray(null);
        projectConfig.setLoadUiTestArray(null);
    }

    /**
     * For each test suite, writes one file per test case into the suite's folder, an element.order
     * file for the cases, and the suite's settings.xml. Returns the test case files for
     * project.content. Throws when a suite folder cannot be created.
     */
    protected List<File> saveTestSuites() throws IOException {
        List<File> savedFiles = new ArrayList<>();
        for (TestSuite testSuite : this.project.getTestSuiteList()) {
            String fileName = CompositeProjects.getFileNameForModelItem(testSuite);
            File testSuiteDir = new File(this.projectDirectory, fileName);
            if (!CompositeProjects.ensureDirectory(testSuiteDir)) {
                throw new IOException("Could not create Test Suite directory " + testSuiteDir.getAbsolutePath());
            }

            // When an existing file or folder is found for the item, it is used instead of the new
            // name. The name stored in settings and order files then also switches to the legacy
            // form.
            File legacyTestSuiteDir = CompositeProjects.findLegacyFile(testSuite, testSuiteDir);
            if (legacyTestSuiteDir != null) {
                testSuiteDir = legacyTestSuiteDir;
                fileName = CompositeProjects.legacyFileName(testSuite.getName());
            }

            this.directoryOrder.add(fileName);
            List<String> testCaseOrder = new ArrayList<>();
            for (TestCase testCase : testSuite.getTestCaseList()) {
                TestCaseConfig testCaseConfig = testCase.getConfig();
                File testCaseFile = new File(testSuiteDir, CompositeProjects.getFileNameForModelItem(testCase));
                File legacyTestCaseFile = CompositeProjects.findLegacyFile(testCase, testCaseFile);
                if (legacyTestCaseFile != null) {
                    testCaseFile = legacyTestCaseFile;
                }

                savedFiles.add(testCaseFile);
                // The case order in element.order follows the suite's test case list and uses the
                // actual file names, including legacy ones.
                testCaseOrder.add(testCaseFile.getName());

                // Passing true turns on the prompt when the file was changed outside the
                // application since it was last loaded or saved.
                saveModelItemFileIfChanged(testCaseFile, testCaseConfig, testCase, true);
            }
            saveDirectoryOrder(testSuiteDir, testCaseOrder);

            TestSuiteConfig testSuiteConfig = findTestSuiteConfig(testSuite);
            // Test cases are already in their own files, so they are removed from the suite config
            // before it becomes the suite's settings.xml.
            testSuiteConfig.setTestCaseArray(null);
            // Stores the folder name under a setting derived from the suite ID, in the suite's own
            // settings.
            recordSetting(testSuite.getId(), fileName, testSuiteConfig.getSettings());
            saveModelItemFileIfChanged(
                    new File(testSuiteDir.getAbsoluteFile() + File.separator + "settings.xml"), testSuiteConfig,
                    testSuite, false);
        }
        return savedFiles;
    }

    /**
     * The list passed to the naming helper holds the current load test and every earlier one, in
     * the project's order. Each load test's name is computed with the earlier ones in view.
     */
    private List<File> saveLoadTests() {
        List<File> result = new ArrayList<>();
        List<LoadTestModelItem> existingLoadTestFiles = new ArrayList<LoadTestModelItem>();
        for (LoadTestModelItem loadTestModelItem : getProject().getLoadUITestList()) {
            existingLoadTestFiles.add(loadTestModelItem);
            result.add(saveLoadTest(loadTestModelItem, existingLoadTestFiles));
        }
        return result;
    }

    /**
     * A load test is a single file directly in the project folder, with no folder of its own. Its
     * setting gets the file name without a trailing ".xml".
     */
    private File saveLoadTest(LoadTestModelItem loadTestModelItem, List<LoadTestModelItem> existingLoadTestFiles) {
        String fileName = CompositeProjects.getFileNameForLoadTest(loadTestModelItem, existingLoadTestFiles);
        LoadUITestConfig loadTestConfig = (LoadUITestConfig) loadTestModelItem.getConfig();
        File loadTestFile = new File(getProjectDirectory(), fileName);

        File legacyLoadTestFile = CompositeProjects.findLegacyFile(loadTestModelItem, loadTestFile);
        if (legacyLoadTestFile != null) {
            loadTestFile = legacyLoadTestFile;
            fileName = CompositeProjects.legacyFileName(loadTestModelItem.getName());
        }

        recordSetting(loadTestModelItem.getId(), fileName, loadTestConfig.getSettings());
        saveModelItemFileIfChanged(loadTestFile, loadTestConfig, loadTestModelItem, true);

        return loadTestFile;
    }

    /**
     * Scans every test suite config and keeps the last one whose ID matches. Throws
     * IllegalStateException when none matches, since the suite's settings could not be written.
     */
    public TestSuiteConfig findTestSuiteConfig(TestSuite testSuite) {
        TestSuiteConfig testSuiteConfig = null;
        for (TestSuiteConfig testSuiteConfig2 : this.projectDocument.getSoapuiProject().getTestSuiteList()) {
            if (testSuiteConfig2.getId().equals(testSuite.getId())) {
                testSuiteConfig = testSuiteConfig2;
            }
        }
        if (testSuiteConfig == null) {
            throw new IllegalStateException(
                    "Couldn't find TestSuiteConfig for test suite : " + testSuite.getName());
        }
        return testSuiteConfig;
    }

    /**
     * For each interface, writes one file per operation into the interface folder plus a
     * settings.xml. The folder name is appended to directoryOrder. Returns the operation files,
     * and throws when a folder cannot be created.
     */
    private List<File> saveInterfaces() throws IOException {
        List<File> savedFiles = new ArrayList<>();
        for (Interface<?> iface : this.project.getInterfaceList()) {
            String fileName = CompositeProjects.getFileNameForModelItem(iface);
            File ifaceDir = new File(this.projectDirectory, fileName);

            if (!CompositeProjects.ensureDirectory(ifaceDir)) {
                throw new IOException("Could not create REST service directory " + ifaceDir.getAbsolutePath());
            }

            File legacyInterfaceDir = CompositeProjects.findLegacyFile(iface, ifaceDir);
            if (legacyInterfaceDir != null) {
                ifaceDir = legacyInterfaceDir;
                fileName = CompositeProjects.legacyFileName(iface.getName());
            }

            this.directoryOrder.add(fileName);

            for (Operation operation : iface.getOperationList()) {
                // The cast holds only for operations backed by an AbstractWsdlModelItem, which
                // supplies the config written to the file.
                AbstractWsdlModelItem<?> modelItem = (AbstractWsdlModelItem<?>) operation;

                File operationFile = new File(ifaceDir, CompositeProjects.getFileNameForModelItem(operation));
                File legacyOperationFile = CompositeProjects.findLegacyFile(operation, operationFile);
                if (legacyOperationFile != null) {
                    operationFile = legacyOperationFile;
                }

                savedFiles.add(operationFile);
                saveModelItemFileIfChanged(operationFile, modelItem.getConfig(), operation, true);
            }
            // Finding the config also strips its operation-level children, so settings.xml holds
            // only interface data.
            InterfaceConfig ifaceConfig = findInterfaceConfig(iface);
            recordSetting(iface.getId(), fileName, ifaceConfig.getSettings());
            saveModelItemFileIfChanged(
                    new File(ifaceDir.getAbsoluteFile() + File.separator + "settings.xml"), ifaceConfig, iface,
                    false);
            saveDirectoryOrder(ifaceDir, this.directoryOrder);
        }
        return savedFiles;
    }

    /**
     * Writes the bytes, then stores the file's new modification time under the item ID.
     * isOverwriteAllowed compares against this time on the next save, so a file written here does
     * not later count as changed outside the application.
     */
    protected void saveModelItemConfigToFile(byte[] newBytes, File itemFile, String type, ModelItem modelItem)
            throws IOException {
        writeBytesToFile(newBytes, itemFile);
        log.info("Saving " + type + " : " + modelItem.getName()
                + " to file:" + itemFile.getAbsolutePath());
        this.project.setCompositeTimestamps(modelItem.getId(), itemFile.lastModified());
    }

    /**
     * Besides finding the interface config, clears its child array (resources, methods, operation
     * groups, channels or operations, by config type). The last match wins. Any config type not
     * listed is cast to WsdlInterfaceConfig, and a missing match throws IllegalStateException.
     */
    private InterfaceConfig findInterfaceConfig(Interface iface) {
        InterfaceConfig ifaceConfig = null;
        for (InterfaceConfig ifaceConfig2 : this.projectDocument.getSoapuiProject().getInterfaceList()) {
            if (ifaceConfig2.getId().equals(iface.getId())) {
                ifaceConfig = ifaceConfig2;
                if (ifaceConfig instanceof RestServiceConfig) {
                    ((RestServiceConfig) ifaceConfig).setResourceArray(null);
                } else if (ifaceConfig instanceof XmlRpcServiceConfig) {
                    ((XmlRpcServiceConfig) ifaceConfig).setMethodArray(null);
                } else if (ifaceConfig instanceof GraphQLServiceConfig) {
                    ((GraphQLServiceConfig) ifaceConfig).setOperationGroupArray(null);
                } else if (ifaceConfig instanceof MessageDrivenServiceConfigImpl) {
                    ((MessageDrivenServiceConfigImpl) ifaceConfig).setChannelArray(null);
                } else if (ifaceConfig instanceof GrpcServiceConfig) {
                    ((GrpcServiceConfig) ifaceConfig).setMethodArray(null);
                } else {
                    ((WsdlInterfaceConfig) ifaceConfig).setOperationArray(null);
                }

            }
        }
        if (ifaceConfig == null) {
            throw new IllegalStateException(
                    "Couldn't find Interface config for service interface " + iface.getName());
        }
        return ifaceConfig;
    }

    /**
     * Stores idValue under the setting ID derived from idRef, so a container records the name it
     * was saved under. For example, "MyCase.xml" is stored as "MyCase", while a folder name
     * without ".xml" is kept as given.
     */
    void recordSetting(String idRef, String idValue, SettingsConfig settings) {
        // update the existing setting if present, otherwise add a new one
        idRef = CompositeProjects.getSettingId(idRef);
        idValue = (idValue.endsWith(".xml")) ? idValue.substring(0, idValue.length() - 4) : idValue;

        // Updates the first setting whose ID matches, so repeated saves never add a duplicate
        // entry.
        for (SettingConfig setting : settings.getSettingList()) {
            if (setting.getId().equals(idRef)) {
                setting.setStringValue(idValue);
                return;
            }
        }

        SettingConfig setting = settings.addNewSetting();
        setting.setId(idRef);
        setting.setStringValue(idValue);
    }

    /**
     * Used for both SOAP and REST mock services. Each service gets a folder holding its mock
     * operation files and a settings.xml. The returned list has only the mock operation files.
     */
    public List<File> saveMockServices(List<? extends BaseMockServiceConfig> mockServiceConfigList,
                                       List<? extends AbstractMockService> mockServiceList) throws IOException {
        ArrayList<File> savedFiles = new ArrayList<>();
        for (AbstractMockService mockService : mockServiceList) {

            String proposedServiceName = CompositeProjects.getFileNameForModelItem(mockService);
            File serviceDir = new File(this.projectDirectory, proposedServiceName);

            if (!CompositeProjects.ensureDirectory(serviceDir)) {
                throw new IOException("Can not create directory " + serviceDir.getAbsolutePath());
            }

            File legacyMockSevice = CompositeProjects.findLegacyFile(mockService, serviceDir);
            if (legacyMockSevice != null) {
                serviceDir = legacyMockSevice;
                proposedServiceName = CompositeProjects.legacyFileName(mockService.getName());
            }

            this.directoryOrder.add(proposedServiceName);
            List<MockOperation> mockOperations = mockService.getMockOperationList();
            saveMockOperations(mockOperations, serviceDir, savedFiles);
            BaseMockServiceConfig mockServiceCfg = findMockServiceConfig(mockServiceConfigList, mockService);
            // SOAP mock configs lose their mock operations and REST mock configs lose their
            // actions. Any other config type keeps its children.
            if (mockServiceCfg instanceof MockServiceConfig) {
                ((MockServiceConfig) mockServiceCfg).setMockOperationArray(null);
            } else if (mockServiceCfg instanceof RESTMockServiceConfig) {
                ((RESTMockServiceConfig) mockServiceCfg).setRestMockActionArray(null);
            }
            recordSetting(mockService.getId(), proposedServiceName, mockServiceCfg.getSettings());

            File settingsFile = new File(serviceDir + File.separator + "settings.xml");
            saveModelItemFileIfChanged(settingsFile, mockServiceCfg, mockService, false);
        }
        return savedFiles;
    }

    /**
     * Appends every mock operation file to savedFiles, the list the caller returns, before writing
     * it. The file is listed even when the write is skipped because it did not change.
     */
    protected void saveMockOperations(List<MockOperation> mockOperations, File serviceDirectory,
                                      List<File> savedFiles) throws IOException {
        for (MockOperation mockOperation : mockOperations) {

            ModelItemConfig item = ((AbstractMockOperation) mockOperation).getConfig();

            File operationFile = new File(serviceDirectory, CompositeProjects
                    .getFileNameForModelItem(mockOperation));
            File legacyOperationFile = CompositeProjects.findLegacyFile(mockOperation, operationFile);
            if (legacyOperationFile != null) {
                operationFile = legacyOperationFile;
            }

            savedFiles.add(operationFile);
            saveModelItemFileIfChanged(operationFile, item, mockOperation, true);
        }
    }

    /**
     * Only projects in composite format V1_2 have custom mock service folders removed. This method
     * never returns a file list.
     */
    protected List<File> saveCustomMockServices(List<CustomMockServiceConfig> customMockServiceConfigList, WsdlProjectPro project) throws IOException {
        if (project.getCompositeProjectFormat().equals(CompositeProjectFormat.V1_2)) {
            removeCustomMockServiceDirectories(customMockServiceConfigList);
        }
        return null;
    }

    /**
     * Keeps the last config whose ID matches the mock service. Throws IllegalStateException when
     * none does.
     */
    private BaseMockServiceConfig findMockServiceConfig(List<? extends BaseMockServiceConfig> mockServiceConfigList,
                                                        AbstractMockService mockService) {
        BaseMockServiceConfig mockConfig = null;
        for (BaseMockServiceConfig mockConfig2 : mockServiceConfigList) {
            if (mockConfig2.getId().equals(mockService.getId())) {
                mockConfig = mockConfig2;
            }
        }

        if (mockConfig == null)
            throw new IllegalStateException(
                    "Couldn't find mock service config for mock service : " + mockService.getName());
        return mockConfig;
    }

    /**
     * A missing file is always allowed. Otherwise the file counts as changed externally when its
     * modification time is later than the one recorded for the item, or later than the
     * "all-loaded" time when the item has none. For example, recorded 1000 and file 2000 makes the
     * user confirm the overwrite.
     */
    boolean isOverwriteAllowed(WsdlProjectPro project, File itemFile, String itemDescription, String modelItemId) {
        boolean hasTimeStampChanged = false;
        if (itemFile.exists()) {
            if (project.getCompositeTimestamps(modelItemId) != null) {
                hasTimeStampChanged = project.getCompositeTimestamps(modelItemId) < itemFile.lastModified();
            } else {
                hasTimeStampChanged = project.getCompositeTimestamps("all-loaded") < itemFile.lastModified();
            }
        }

        if (hasTimeStampChanged) {
            if (!UISupport.confirm(
                    "File for [" + itemDescription + "] has been modified externally, overwrite?", "Save"))
            /* the user has indicated they do not wish to overwrite the file */ {
                return false;
            }
        }
        return true;
    }

    private void saveReports() throws IOException {
        // Reports are saved only when the report file system for the project folder is available
        // or could be created.
        if (SoapUIJasperReportManager.getInstance().createReportFileSystemForCompositeProject(this.projectDirectory)) {
            SoapUIJasperReportManager.getInstance().saveCompositeReports(this.project, this.projectDirectory);
        }
    }

    /**
     * Order of the con and xsi namespace declarations in a root start tag. UNDEFINED means at
     * least one of them is absent, or the order is not to be changed.
     */
    private enum NameSpaceOrder {
        UNDEFINED, CON_XSI, XSI_CON;
    }

    /**
     * With onlyHeader, parses just the bytes up to the '>' that closes the root start tag. For
     * example, in `<?xml ...?><con:x xmlns:con=".." xmlns:xsi="..">`, the '>' of the declaration
     * is ignored because only '<' is counted until depth 2. If no closing '>' follows, the whole
     * text is parsed.
     */
    private static NameSpaceOrder detectNamespaceOrderFromBytes(byte[] xmlBytes, boolean onlyHeader) {
        String xml;

        if (onlyHeader) {
            int depth = 0;

            for (int ix = 0; ix < xmlBytes.length; ix++) {
                if (depth < rootElementDepth) /* <xml> */ {
                    if (xmlBytes[ix] == '<') {
                        depth++;
                    }
                } else if (xmlBytes[ix] == '>') {
                    xml = new String(xmlBytes, 0, ix + 1, StandardCharsets.UTF_8);
                    return parseNamespaceOrder(xml);
                }
            }
        }

        xml = new String(xmlBytes, StandardCharsets.UTF_8);
        return parseNamespaceOrder(xml);
    }

    private static NameSpaceOrder detectNamespaceOrder(byte[] xmlBytes) {
        return detectNamespaceOrderFromBytes(xmlBytes, false);
    }

    /**
     * Compares the first positions of " xmlns:con" and " xmlns:xsi". The leading space avoids
     * matching inside another attribute name. For example, con at 40 and xsi at 90 gives CON_XSI,
     * and a missing one gives UNDEFINED.
     */
    private static NameSpaceOrder parseNamespaceOrder(String xml) {
        int posCon = xml.indexOf(" xmlns:con");
        int posXsi = xml.indexOf(" xmlns:xsi");

        if (posCon < 0 || posXsi < 0) {
            return NameSpaceOrder.UNDEFINED;
        }

        return (posCon < posXsi) ? NameSpaceOrder.CON_XSI : NameSpaceOrder.XSI_CON;
    }

    /**
     * Output filter that holds back bytes until the root start tag is complete. It then writes
     * that header with the con and xsi declarations in the requested order, and passes every later
     * byte straight through. It never holds more than the header in memory.
     */
    private static class NameSpaceSorterStream extends OutputStream {
        private static final int UNSET_INDEX = -1;
        private static final int INITIAL_BUFFER_SIZE = 400;
        private final NameSpaceOrder order;

        int openTagCount = 0;
        int rootStartIndex = UNSET_INDEX, rootEndIndex = UNSET_INDEX;
        private boolean inHeader = true;

        private final OutputStream target;
        private ByteArrayOutputStream headerBuffer;

        public NameSpaceSorterStream(OutputStream target, NameSpaceOrder order) {
            this.target = target;
            this.headerBuffer = new ByteArrayOutputStream(INITIAL_BUFFER_SIZE);
            this.order = order;
        }

        @Override
        public void flush() throws IOException {
            target.flush();
            super.flush();
        }

        @Override
        public void close() throws IOException {
            // A stream that ends before the root tag closes still gets its buffered bytes,
            // unchanged, so no output is dropped.
            if (inHeader) {
                flushHeaderBuffer();
                this.headerBuffer = null;
            }
            target.close();
            super.close();
        }

        @Override
        public void write(int b) throws IOException {
            // Each byte is buffered before tag tracking, so the tracker's index arithmetic on
            // headerBuffer.size() includes the current byte.
            if (inHeader) {
                bufferHeaderByte(b);
                trackHeaderTags(b);

                if (!inHeader) // Has header just ended?
                {
                    // Header just ended.
                    byte[] hederBytes = headerBuffer.toByteArray();
                    NameSpaceOrder order = detectNamespaceOrder(hederBytes);

                    // When the header already has the requested order it is written as is.
                    // Otherwise the two declarations are swapped, and a header missing either one
                    // passes through unchanged.
                    if (this.order != NameSpaceOrder.UNDEFINED && order == this.order) {
                        // No swap of headers
                        flushHeaderBuffer();
                    } else {
                        StringBuilder header = new StringBuilder(new String(hederBytes, StandardCharsets.UTF_8));
                        boolean headerModified = swapNamespaceDeclarations(header);

                        if (headerModified) {
                            target.write(header.toString().getBytes(StandardCharsets.UTF_8));
                        } else {
                            flushHeaderBuffer();
                        }
                    }

                    // Dropping the buffer marks the header as done. Every later byte takes the
                    // pass-through branch.
                    this.headerBuffer = null;
                }
            } else {
                target.write(b);
            }
        }

        private void flushHeaderBuffer() throws IOException {
            target.write(headerBuffer.toByteArray());
        }

        private void bufferHeaderByte(int b) {
            headerBuffer.write(b);
        }

        /**
         * Marks where the second '<' (the root start tag) sits in the buffer. The first '>' after
         * it ends the header. Before that point, '>' characters such as the one closing the XML
         * declaration are ignored.
         */
        private void trackHeaderTags(int b) {
            if (rootStartIndex == UNSET_INDEX) {
                if (b == '<') {
                    openTagCount++;
                    if (openTagCount == rootElementDepth /* <xml> */) {
                        rootStartIndex = headerBuffer.size() - 1;
                    }
                }
            } else {
                if (b == '>') {
                    rootEndIndex = headerBuffer.size();
                    inHeader = false;
                }
            }
        }

        /**
         * Exchanges the full text of the xmlns:con and xmlns:xsi attributes. The later match is
         * always replaced first, so the earlier match's start and end offsets stay valid even
         * though the two attributes differ in length. Returns false and leaves the header alone
         * unless both are present.
         */
        private boolean swapNamespaceDeclarations(StringBuilder header) {
            Pattern conPattern = Pattern.compile("\\sxmlns:con=\"([^\"]*)\"");
            Pattern xsiPattern = Pattern.compile("\\sxmlns:xsi=\"([^\"]*)\"");

            Matcher conMatcher = conPattern.matcher(header);
            Matcher xsiMatcher = xsiPattern.matcher(header);

            if (!(conMatcher.find() && xsiMatcher.find())) {
                return false;
            }

            String xsi = xsiMatcher.group();
            String con = conMatcher.group();
            boolean conFirst = conMatcher.start() < xsiMatcher.start();

            if (conFirst) {
                // Put xsi first then con
                header.replace(xsiMatcher.start(), xsiMatcher.end(), con);
                header.replace(conMatcher.start(), conMatcher.end(), xsi);
            } else {
                // Put con frist then xsi
                header.replace(conMatcher.start(), conMatcher.end(), xsi);
                header.replace(xsiMatcher.start(), xsiMatcher.end(), con);
            }

            return true;
        }
    }

    private void writeBytesToFile(byte[] newBytes, File itemFile)
            throws IOException {
        // With the line-break setting on, the existing content is read before the FileWriter opens
        // the file. Opening the writer truncates it, so reading later would see an empty file.
        if (project.getSettings().getBoolean(UISettings.LINEBREAK)) {
            boolean fileExists = itemFile.exists();
            String content = "";
            if (fileExists) {
                content = new String(Files.readAllBytes(Paths.get(itemFile.toURI())));
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(newBytes), StandardCharsets.UTF_8));
                 BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(itemFile, StandardCharsets.UTF_8))) {
                StringUtils.normalizeLineBreak(bufferedWriter, reader, content, fileExists);
            }
        } else {
            // Without the setting, the serialized bytes are written exactly as produced.
            try (OutputStream outputStream = new FileOutputStream(itemFile)) {
                outputStream.write(newBytes);
                outputStream.flush();
            }
        }
    }

    /**
     * Saves through the shared options. With CON_XSI or XSI_CON, the output passes through
     * NameSpaceSorterStream so the root declarations come out in that order, and null or UNDEFINED
     * skips reordering.
     */
    private byte[] serializeXml(XmlObject obj, NameSpaceOrder order) throws IOException {
        if (order == null || order == NameSpaceOrder.UNDEFINED) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            XmlCursor xmlCursor = obj.newCursor();
            xmlCursor.save(os, options);
            return os.toByteArray();
        } else {
            try (ByteArrayOutputStream os = new ByteArrayOutputStream();
                 OutputStream saveStream = new NameSpaceSorterStream(os, order)) {
                XmlCursor xmlCursor = obj.newCursor();
                xmlCursor.save(saveStream, options);
                return os.toByteArray();
            }
        }
    }

    /**
     * Writes element.order in targetDir with one name per line. An existing read-only order file
     * is left alone and only logged, and it is not added to the problems shown after a save.
     */
    public void saveDirectoryOrder(File targetDir, List<String> order) {
        File orderFile = new File(targetDir, "element.order");
        if (orderFile.exists()) {
            if (orderFile.canWrite()) {
                writeOrderFile(order, orderFile);
            } else {
                log.error(messages.get("ClassicCompositeProjectHandler.Write.protected.Log.Message", orderFile.getAbsolutePath()));
            }
        } else {
            writeOrderFile(order, orderFile);
        }
    }

    private void writeOrderFile(List<String> order, File orderFile) {
        // Skips the write when the file already lists the same names in the same order, so its
        // modification time stays unchanged.
        if (orderChanged(order, orderFile)) {
            String lineSeparator = lineSeparatorFor(orderFile);
            try (FileWriter fileWriter = new FileWriter(orderFile);
                 BufferedWriter buffWriter = new BufferedWriter(fileWriter)) {
                for (String s : order) {
                    buffWriter.write(s);
                    buffWriter.write(lineSeparator);
                }
                buffWriter.flush();
            } catch (IOException e) {
                log.error(e.getMessage(), e);
            }
        }
    }

    /**
     * With the line-break setting off, the platform separator is used. With it on, the separator
     * is chosen from the existing file's content, and an unreadable file is logged and treated as
     * empty.
     */
    private String lineSeparatorFor(File orderFile) {
        if (!ApplicationEnvironment.getSettings().getBoolean(UISettings.LINEBREAK)) {
            return System.lineSeparator();
        }

        boolean fileExists = orderFile.exists();
        String content = "";
        if (fileExists) {
            try {
                content = new String(Files.readAllBytes(Paths.get(orderFile.toURI())));
            } catch (Exception e) {
                log.error("Error while reading order file due to: ", e);
            }
        }
        return StringUtils.getLineSeparator(content, fileExists);
    }

    /**
     * Writes the file only when its serialized bytes change. References inside the config are
     * first updated relative to the target folder. Any failure is logged and not rethrown, so one
     * bad item does not stop the rest of the save.
     */
    protected void saveModelItemFileIfChanged(File itemFile, XmlObject xmlObject, @NotNull ModelItem modelItem, boolean compareExistingFile) {
        try {
            saveObjectToDirectory(itemFile, xmlObject);

            String type = describeConfig(xmlObject);
            if (itemFile.exists()) {
                // The old file is re-serialized with the same options, so both sides of the
                // comparison are formatted alike. The new config then takes the old root's con and
                // xsi order, and a file that differs only in that order compares equal and is not
                // rewritten.
                byte[] oldBytes = serializeXml(XmlUtils.createXmlObject(itemFile), NameSpaceOrder.UNDEFINED);
                byte[] newBytes = serializeXml(xmlObject, detectNamespaceOrderFromBytes(oldBytes, true));
                boolean definitelyChanged = !Arrays.equals(oldBytes, newBytes);

                if (definitelyChanged) {
                    // A write-protected file that needs changing becomes a problem entry instead
                    // of an error.
                    if (!itemFile.canWrite()) {
                        log.info("Can not write file [ write protected ] " + itemFile.getPath());
                        addProblem(type + " [" + modelItem.getName() + "]", itemFile.getAbsolutePath());
                        return;
                    }

                    // When the user declines the overwrite, neither the file nor its recorded
                    // timestamp changes.
                    if (compareExistingFile) {
                        boolean overwriteAllowed = isOverwriteAllowed(this.project, itemFile,
                                modelItem.getName(), modelItem.getId());
                        if (overwriteAllowed) {
                            saveModelItemConfigToFile(newBytes, itemFile, type, modelItem);
                        }
                    } else {
                        saveModelItemConfigToFile(newBytes, itemFile, type, modelItem);
                    }
                } else {
                    // An unchanged file keeps its recorded timestamp, because
                    // saveModelItemConfigToFile is not called.
                    log.info(type + " [ " + modelItem.getName() + " ] not changed so not saved.");
                }
            } else {
                // A new file has no existing declaration order to keep, so the config is written
                // in the library's order.
                byte[] newBytes = serializeXml(xmlObject, NameSpaceOrder.UNDEFINED);
                saveModelItemConfigToFile(newBytes, itemFile, type, modelItem);
            }
        } catch (Exception e) {
            Logging.logError(e);
        }
    }

    /**
     * Updates file references in the config relative to the target file's folder. It runs before
     * serialization so the compared and written bytes carry the updated paths.
     */
    private static void saveObjectToDirectory(File targetFile, XmlObject xmlObject) {
        File parentFile = targetFile.getParentFile();
        CompositeProjects.updateFileReferences(
                DiskFilePathRepresentationFactory.instance().createRootDirectoryFileRepresentation(parentFile),
                xmlObject);
    }

    /**
     * Gives the label used in log lines and problem contexts. The first matching type wins, and
     * any other config is labelled "Model Item".
     */
    private String describeConfig(XmlObject xmlObject) {
        if (xmlObject instanceof SoapuiProjectDocumentConfig) {
            return "Project settings";
        }
        if (xmlObject instanceof TestSuiteConfig) {
            return "Test Suite";
        }
        if (xmlObject instanceof TestCaseConfig) {
            return "Test Case";
        }
        if (xmlObject instanceof InterfaceConfig) {
            return "Interface settings";
        }
        if (xmlObject instanceof OperationConfig
                || xmlObject instanceof RestResourceConfig) {
            return "Operation";
        }
        if (xmlObject instanceof LoadUITestConfig) {
            return "Load Test";
        }
        if (xmlObject instanceof SecurityTestConfig) {
            return "SecurityTest";
        }
        if (xmlObject instanceof RESTMockActionConfig) {
            return "VirtOperation";
        }
        if (xmlObject instanceof BaseMockServiceConfig) {
            return "Virtual Service";
        }
        return "Model Item";
    }

    /**
     * Writes project.content with one path per item file, relative to outDir, using backslash
     * separators. For example, outDir /p and file /p/Suite/Case.xml give "Suite\Case.xml". An
     * existing read-only file is only logged.
     */
    public void saveProjectFileList(File outDir, List<File> fileList) {
        File outFile = new File(outDir, "project.content");

        List<String> previousContent = null;
        boolean changeOrderFile = false;
        if (outFile.exists()) {
            try {
                previousContent = Files.readAllLines(outFile.toPath(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                // unreadable content is treated as changed
            }

            if (outFile.canWrite()) {
                changeOrderFile = true;
            } else {
                log.error(messages.get("ClassicCompositeProjectHandler.Write.protected.Log.Message", outFile.getAbsolutePath()));
            }
        } else {
            changeOrderFile = true;
        }

        if (changeOrderFile) {
            // The relative path comes from dropping as many leading path names as outDir has.
            // Every file is built under projectDirectory, so its first names match.
            int rootLen = outDir.toPath().getNameCount();
            // The set removes duplicate paths while keeping the order in which files were saved.
            LinkedHashSet<String> buf = new LinkedHashSet<>(fileList.size());

            for (File file : fileList) {
                Path path = file.toPath();
                path = path.subpath(rootLen, path.getNameCount());
                String normalizedPathString = FilenameUtils.separatorsToWindows(path.toString());
                buf.add(normalizedPathString);
            }

            // Compared as a set, so a change in order alone does not rewrite the file. The size
            // check also catches repeated lines in the old file.
            if (previousContent != null && buf.size() == previousContent.size() && buf.containsAll(previousContent)) {
                return;
            }

            String lineSeparator = lineSeparatorFor(outFile);
            try (FileWriter outw = new FileWriter(outFile);
                 BufferedWriter bout = new BufferedWriter(outw)) {
                for (String line : buf) {
                    bout.write(line);
                    bout.write(lineSeparator);
                }
            } catch (IOException e) {
                log.error(e.getMessage(), e);
            }
        }
    }

    /**
     * True when the file has a different line count or any line differs at the same position. For
     * example, a file listing a,b against the order b,a gives true, and a missing or unreadable
     * file also counts as changed.
     */
    private boolean orderChanged(List<String> order, File orderFile) {
        try {
            List<String> fileContent = Files.readAllLines(orderFile.toPath(), StandardCharsets.UTF_8);
            if (fileContent.size() == order.size()) {
                for (int i = 0; i < order.size(); i++) {
                    if (!fileContent.get(i).equals(order.get(i))) {
                        return true;
                    }
                }
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * For each custom mock service, finds the setting under its derived ID and deletes the project
     * folder it names. The setting is removed only after a successful delete, so a failed delete
     * leaves it in place to retry on the next save. A folder that no longer exists keeps its
     * setting.
     */
    private void removeCustomMockServiceDirectories(List<CustomMockServiceConfig> customMockServiceConfigList) {
        for (CustomMockService customMockService : project.getCustomMockServiceList()) {
            final String settingsId = CompositeProjects.getSettingId(customMockService.getId());
            final CustomMockServiceConfig config = findCustomMockServiceConfig(customMockServiceConfigList, customMockService);
            final Iterator<SettingConfig> iterator = config.getSettings().getSettingList().iterator();
            while (iterator.hasNext()) {
                final SettingConfig next = iterator.next();
                if (next.getId().equals(settingsId)) {
                    final String directoryName = next.getStringValue();
                    final File directory = new File(projectDirectory, directoryName);
                    if (directory.exists()) {
                        try {
                            FileUtils.deleteDirectory(directory);
                            // Removing through the iterator avoids skipping or breaking the loop
                            // while the list is being walked.
                            iterator.remove();
                        } catch (IOException e) {
                            Logging.logError(e, messages.get("ClassicCompositeProjectHandler.RemoveCustomMockServiceDirectory.Error", directory.getAbsolutePath()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the last config whose ID matches the custom mock service. Throws IllegalStateException
     * when none matches, which stops the folder cleanup for the remaining services.
     */
    protected CustomMockServiceConfig findCustomMockServiceConfig(List<? extends CustomMockServiceConfig> customMockServiceConfigList, CustomMockService customMockService) {
        CustomMockServiceConfig customMockServiceConfig = null;
        for (CustomMockServiceConfig mockConfig2 : customMockServiceConfigList) {
            if (mockConfig2.getId().equals(customMockService.getId())) {
                customMockServiceConfig = mockConfig2;
            }
        }

        if (customMockServiceConfig == null) {
            throw new IllegalStateException(messages.get("ClassicCompositeProjectHandler.CannotFindCustomConfig", customMockService.getName()));
        }
        return customMockServiceConfig;
    }
}
