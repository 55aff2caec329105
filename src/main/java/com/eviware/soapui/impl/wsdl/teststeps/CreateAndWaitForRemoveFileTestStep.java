/*
 * Test step that writes property-expanded text into a file in a chosen folder and can then poll
 * until something else deletes that file. Every setter stores a field, rewrites the step's whole
 * XML configuration through saveConfiguration, and then fires a property-change event. The
 * constructor reads the fields back through loadConfiguration. run reads these fields and builds a
 * WsdlTestStepResult, which is also kept in lastResult and passed through markFailed on each
 * failure path. Content, file name and folder path are also exposed as bean properties, so other
 * steps can read them or expand them.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContainer;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.support.TestStepBeanProperty;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * Allows creating text file and waiting for removal.
 */
public class CreateAndWaitForRemoveFileTestStep extends WsdlTestStepWithProperties implements PropertyExpansionContainer {

    public static final String ICON_NAME = "/create_remove_step.svg";

    public static final ImagePath.ThemedImagePath ICON_PATH = ImagePath.themed(ICON_NAME);

    private static final MessageSupport messages = MessageSupport.getMessages(CreateAndWaitForRemoveFileTestStep.class);

    /**
     * The first entry is the default for timePrecision, both at field initialisation and when the
     * configuration lacks the key.
     */
    final String[] timePrecisionNames = {"seconds", "milliseconds"};

    /**
     * The first entry is the default encoding. run passes the value to String.getBytes, so a name
     * the JVM does not know makes getBytes throw; the catch in run turns that into a failed
     * result.
     */
    final String[] availableEncodings = {"Unicode", "US-ASCII"};

    /**
     * Property names exposed to expansion and change events; the configuration keys below are
     * stored separately and differ in casing for some entries.
     */
    private static final String FILE_CONTENT_PROPERTY = "fileContent";
    private static final String FILE_NAME_PROPERTY = "fileName";
    private static final String FOLDER_PATH_PROPERTY = "FolderPath";
    private static final String TIMEOUT_PROPERTY = "Timeout";
    private static final String WAIT_FOR_REMOVE_PROPERTY = "WaitForFileRemove";
    private static final String FILE_ENCODING_PROPERTY = "FileEncoding";

    private static final String FILE_NAME_CONFIG_KEY = "FileName";
    private static final String FILE_CONTENT_CONFIG_KEY = "FileContent";
    private static final String FOLDER_PATH_CONFIG_KEY = "FolderPath";
    private static final String TIMEOUT_CONFIG_KEY = "Timeout";
    private static final String WAIT_FOR_REMOVE_CONFIG_KEY = "WaitForFileRemove";
    private static final String OVERWRITE_CONFIG_KEY = "OverwriteExisting";
    private static final String FILE_ENCODING_CONFIG_KEY = "FileEncoding";
    private static final String PRECISION_CONFIG_KEY = "Precision";

    /**
     * Returned as is by getMaxWaitingTimePeriod for callers that need an upper bound for the
     * timeout.
     */
    private static final int MAX_WAITING_TIME = 1000000;

    private String fileName;
    private int timeout;
    private String folderPath;
    private boolean waitForDeleting;
    private boolean overwrite;
    /**
     * Until loadConfiguration runs, fileEncoding and timePrecision start from the first array
     * entries and fileContent is null.
     */
    private String fileEncoding = availableEncodings[0], timePrecision = timePrecisionNames[0], fileContent;
    /**
     * Set at the start of each run and again by markFailed, so it holds the result of the most
     * recent run.
     */
    private WsdlTestStepResult lastResult;

    public CreateAndWaitForRemoveFileTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        super(testCase, config, true, forLoadTest);

        // The icon is only loaded when the step is not built for a load test.
        if (!forLoadTest) {
            setIcon(ImageLoaderSingleton.INSTANCE.load(ICON_PATH));
        }

        // Without stored XML the fields keep their Java defaults: null name, folder and content, a
        // timeout of 0 and both flags false.
        if (config.getConfig() != null) {
            loadConfiguration(config);
        }

        addProperty(new TestStepBeanProperty(FILE_CONTENT_PROPERTY, false, this, FILE_CONTENT_PROPERTY, this));
        addProperty(new TestStepBeanProperty(FILE_NAME_PROPERTY, false, this, FILE_NAME_PROPERTY, this));
        // The property is named FolderPath but is bound to the bean accessor pair
        // getFolderPath/setFolderPath.
        addProperty(new TestStepBeanProperty(FOLDER_PATH_PROPERTY, false, this, "folderPath", this));
    }

    @Override
    public TestStepResult run(TestCaseRunner testRunner, TestCaseRunContext runContext) {
        // Without the licence the step returns a separate no-licence result before any file work
        // or timing starts.
        if (!StaticLicenseFacade.isValidLicensePresent(LicensedModule.SoapUIPro)) {
            return createNoLicenseResult();
        }

        final WsdlTestStepResult result = new WsdlTestStepResult(this);

        result.startTimer();
        // Status begins as OK and only changes when a check fails, the wait times out, the runner
        // is cancelled or an exception is caught.
        result.setStatus(TestStepResult.TestStepStatus.OK);

        lastResult = result;

        String fileNameLocal = PropertyExpander.expandProperties(runContext, fileName);
        // A file name that expands to null or empty fails the step before the folder path is even
        // expanded.
        if (StringUtils.isNullOrEmpty(fileNameLocal)) {
            result.addMessage(messages.get("CreateAndWaitForRemoveFileTestStep.FileName.Error"));
            markFailed(result);
            return result;
        }

        String folderPathLocal = PropertyExpander.expandProperties(runContext, folderPath);
        // A separator is appended only when missing, so "/tmp" and "/tmp/" both give
        // "/tmp/out.txt" for the name "out.txt"; an empty folder path becomes just the separator.
        if (!folderPathLocal.endsWith(File.separator))
            folderPathLocal += File.separator;
        final String fullFilePath = folderPathLocal + fileNameLocal;

        try {
            File file = new File(fullFilePath);
            // fileExists ignores directories, so a directory with this name passes the check;
            // FileOutputStream then throws, and the catch below reports that.
            if (fileExists(fullFilePath) && !overwrite) {
                result.addMessage(messages.get("CreateAndWaitForRemoveFileTestStep.FileExists.Error"));
                markFailed(result);
                return result;
            }

            // The encoding is checked before the file is opened, so a missing encoding leaves an
            // existing file untouched.
            if (fileEncoding == null || fileEncoding.length() == 0) {
                result.addMessage(messages.get("CreateAndWaitForRemoveFileTestStep.FileEncoding.Error"));
                markFailed(result);
                return result;
            }

            String content = PropertyExpander.getDefaultExpander().expand(runContext, fileContent);

            // Opening the stream creates the file or truncates it. When content is null or empty,
            // an empty file is still written, and the stream is closed before polling starts.
            try (FileOutputStream stream = new FileOutputStream(file)) {
                if (content != null && content.length() > 0)
                    stream.write(content.getBytes(fileEncoding));
            }

            if (waitForDeleting) {
                long startWaitingTime = System.currentTimeMillis();

                // the timeout and cancel checks run at least once, even if the file is already gone
                do {
                    // Elapsed time is measured in milliseconds from just after the write. With a
                    // timeout of 5000 and the file deleted after 2 seconds, the loop ends with
                    // status OK. A timeout of 0 fails on the first pass.
                    if ((System.currentTimeMillis() - startWaitingTime) >= timeout) {
                        markFailed(result);
                        result.addMessage(messages.get("CreateAndWaitForRemoveFileTestStep.DeleteFileTimeout.Error"));
                        break;
                    }

                    // A cancelled runner ends the step at once with status CANCELED rather than
                    // FAILED.
                    if (testRunner.getStatus() == TestRunner.Status.CANCELED) {
                        result.addMessage("CreateAndWaitForRemoveFileTestStep.InterruptedByUser.Error");
                        result.setStatus(TestStepResult.TestStepStatus.CANCELED);
                        return result;
                    }
                } while (fileExists(fullFilePath));
            }
        } catch (Exception e) {
            // Any exception from the steps above, including an I/O or encoding error, is logged
            // and added as a message, and the step is marked failed.
            Logging.logError(e);
            result.addMessage(e.getMessage());
            markFailed(result);
        }

        result.stopTimer();

        return result;
    }

    @Override
    public Icon getIcon() {
        return ImageLoaderSingleton.INSTANCE.load(ICON_PATH);
    }

    public String getIconImageAbsolutePath() {
        return ImageLoaderSingleton.INSTANCE.getAbsolutePath(ICON_PATH);
    }

    /**
     * Only regular non-directory entries count, both for the overwrite check and for the
     * wait-for-removal loop.
     */
    private boolean fileExists(String fullFilePath) {
        final File fileToDelete = new File(fullFilePath);
        return fileToDelete.exists() && !fileToDelete.isDirectory();
    }

    /**
     * Sets lastResult as well, so the failure paths keep it pointing at the returned result.
     */
    private void markFailed(WsdlTestStepResult result) {
        result.setStatus(TestStepResult.TestStepStatus.FAILED);
        lastResult = result;
    }

    @Override
    public PropertyExpansion[] getPropertyExpansions() {
        List<PropertyExpansion> result = new ArrayList<>();

        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, FILE_CONTENT_PROPERTY));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, FILE_NAME_PROPERTY));

        return result.toArray(new PropertyExpansion[result.size()]);
    }

    public WsdlTestStep clone(WsdlTestCase tc, String name) {
        // beforeSave is called before the configuration is copied, so the new step in the target
        // test case is built from up-to-date XML.
        beforeSave();
        return tc.addTestStep((TestStepConfig) getConfig());
    }

    public boolean getOverwrite() {
        return overwrite;
    }

    /**
     * Like the other setters, this saves before notifying, so listeners already see the updated
     * configuration.
     */
    public void setOverwrite(boolean overwrite) {
        boolean oldValue = this.overwrite;
        this.overwrite = overwrite;

        saveConfiguration();

        notifyPropertyChanged(FILE_NAME_PROPERTY, Boolean.toString(oldValue), Boolean.toString(overwrite));
    }

    public String[] getTimePrecisionNames() {
        return timePrecisionNames;
    }

    public String[] getAvailableEncodings() {
        return availableEncodings;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        String oldValue = this.fileName;
        this.fileName = fileName;

        saveConfiguration();

        notifyPropertyChanged(FILE_NAME_PROPERTY, oldValue, this.fileName);
    }

    public boolean getWaitForDeleting() {
        return waitForDeleting;
    }

    public void setWaitForDeleting(boolean waitForDeleting) {
        boolean oldValue = this.waitForDeleting;
        this.waitForDeleting = waitForDeleting;

        saveConfiguration();

        notifyPropertyChanged(WAIT_FOR_REMOVE_PROPERTY, Boolean.toString(oldValue), Boolean.toString(waitForDeleting));
    }

    public int getMaxWaitingTimePeriod() {
        return MAX_WAITING_TIME;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        int oldValue = this.timeout;
        this.timeout = timeout;

        saveConfiguration();

        notifyPropertyChanged(TIMEOUT_PROPERTY, Integer.toString(oldValue), Integer.toString(this.timeout));
    }

    public String getFileContent() {
        return fileContent;
    }

    public void setFileContent(String fileContent) {
        String oldValue = this.fileContent;
        this.fileContent = fileContent;

        saveConfiguration();

        notifyPropertyChanged(FILE_CONTENT_PROPERTY, oldValue, this.fileContent);
    }

    public String getFileEncoding() {
        return fileEncoding;
    }

    public void setFileEncoding(String fileEncoding) {
        String oldValue = this.fileEncoding;
        this.fileEncoding = fileEncoding;

        saveConfiguration();

        notifyPropertyChanged(FILE_ENCODING_PROPERTY, oldValue, this.fileEncoding);
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        String oldValue = this.folderPath;
        this.folderPath = folderPath;

        saveConfiguration();

        notifyPropertyChanged(FOLDER_PATH_PROPERTY, oldValue, this.folderPath);
    }

    public String getTimePrecision() {
        return timePrecision;
    }

    public void setTimePrecision(String timePrecision) {
        String old = this.timePrecision;
        this.timePrecision = timePrecision;

        saveConfiguration();

        notifyPropertyChanged(FOLDER_PATH_PROPERTY, old, this.timePrecision);
    }


    /**
     * All eight keys are rebuilt from the current fields on every call, so any setter persists the
     * full state and not just the changed value.
     */
    private void saveConfiguration() {
        XmlObjectConfigurationBuilder builder = new XmlObjectConfigurationBuilder();

        builder.add(FILE_NAME_CONFIG_KEY, fileName);
        builder.add(FILE_CONTENT_CONFIG_KEY, fileContent);
        builder.add(FOLDER_PATH_CONFIG_KEY, folderPath);
        builder.add(TIMEOUT_CONFIG_KEY, timeout);
        builder.add(WAIT_FOR_REMOVE_CONFIG_KEY, waitForDeleting);
        builder.add(OVERWRITE_CONFIG_KEY, overwrite);
        builder.add(FILE_ENCODING_CONFIG_KEY, fileEncoding);
        builder.add(PRECISION_CONFIG_KEY, timePrecision);

        getConfig().setConfig(builder.finish());
    }

    /**
     * Missing keys fall back to empty strings, 0, false or the first array entries; the timeout is
     * read as a long and narrowed to int.
     */
    private void loadConfiguration(TestStepConfig config) {
        XmlObjectConfigurationReader reader = new XmlObjectConfigurationReader(config.getConfig());

        fileName = reader.readString(FILE_NAME_CONFIG_KEY, "");
        fileContent = reader.readString(FILE_CONTENT_CONFIG_KEY, "");
        folderPath = reader.readString(FOLDER_PATH_CONFIG_KEY, "");
        timeout = (int) reader.readLong(TIMEOUT_CONFIG_KEY, 0);
        waitForDeleting = reader.readBoolean(WAIT_FOR_REMOVE_CONFIG_KEY, false);
        overwrite = reader.readBoolean(OVERWRITE_CONFIG_KEY, false);
        fileEncoding = reader.readString(FILE_ENCODING_CONFIG_KEY, availableEncodings[0]);
        timePrecision = reader.readString(PRECISION_CONFIG_KEY, timePrecisionNames[0]);
    }
}
