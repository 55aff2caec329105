/*
 * Implements a test step that polls the file system for a file named by a property-expandable
 * path, loads its text into the fileContent property, and can delete the file afterwards. run
 * first checks the license, then waitForFile loops until the file exists, passes
 * validateFileExistsAndNonDir and is read by readFileContent, or until the timeout expires or the
 * runner stops. The fields fileName, timeout, measure and deleteFile are loaded from the step's
 * XML config by readConfig and written back by writeConfig whenever their setters change them;
 * fileContent is not stored there. All four values are also exposed as test step properties so
 * other steps can read or set them.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContainer;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.support.DefaultTestStepProperty;
import com.eviware.soapui.model.support.TestStepBeanProperty;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.AccessDeniedException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class FileWaitTestStep extends WsdlTestStepWithProperties implements PropertyExpansionContainer {
    public static final String ICON_NAME = "/file_wait_step.svg";
    /**
     * measure holds one of these two values. It selects the unit used by getMaxTimeoutInMeasures,
     * getTimeoutInMeasures, setTimeoutInMeasures and getTimeoutMilliseconds, while waitForFile
     * compares timeout directly against elapsed milliseconds.
     */
    public static final int MILLISECONDS_MEASURE = 0;
    public static final int SECONDS_MEASURE = 1;
    /**
     * Upper bound for timeout; setTimeout clamps any larger value down to it.
     */
    public static final int MAX_TIMEOUT = 1000000;

    private final static MessageSupport MESSAGES = MessageSupport.getMessages(FileWaitTestStep.class);

    /**
     * Names of the test step properties that other steps and property expansion see.
     */
    private static final String FILE_NAME_PROPERTY = "fileName";
    private static final String FILE_CONTENT_PROPERTY = "fileContent";
    private static final String TIMEOUT_PROPERTY = "timeout";
    private static final String DELETE_FILE_PROPERTY = "deleteFile";

    /**
     * Element keys in the step's XML config; they differ in case and form from the property names
     * above.
     */
    private static final String FILE_NAME_CONFIG_KEY = "FileName";
    private static final String TIMEOUT_CONFIG_KEY = "Timeout";
    private static final String DELETE_FILE_CONFIG_KEY = "DeleteFile";
    private static final String TIMEOUT_MEASURE_CONFIG_KEY = "timeout_measure";

    private static final int BYTES_PER_KB = 1024;
    private static final int BYTES_PER_MB = 1024 * 1024;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; a file of exactly this size is still accepted.
     */
    private static final int MAX_FILE_SIZE = BYTES_PER_MB * 5;

    private String fileName;
    private String fileContent;
    private int timeout;
    private boolean deleteFile;
    /**
     * Stays 0 (milliseconds) when no config payload is read, but becomes SECONDS_MEASURE when a
     * payload exists without the key.
     */
    private int measure;

    public FileWaitTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        super(testCase, config, true, forLoadTest);

        // Load-test instances skip loading the icon.
        if (!forLoadTest) {
            setIcon(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed(ICON_NAME)));
        }

        // Without a config payload, readConfig is skipped and the fields keep Java defaults: null
        // file name, timeout 0, milliseconds and no deletion.
        if (config != null && config.getConfig() != null) {
            readConfig(config);
        }

        addProperty(new TestStepBeanProperty(FILE_NAME_PROPERTY, false, this, "fileName", this));
        addProperty(new TestStepBeanProperty(FILE_CONTENT_PROPERTY, false, this, "fileContent", this));
        addProperty(new DefaultTestStepProperty(TIMEOUT_PROPERTY, false,
            new DefaultTestStepProperty.PropertyHandler() {
                @Override
                public String getValue(DefaultTestStepProperty property) {
                    return String.valueOf(timeout);
                }

                @Override
                public void setValue(DefaultTestStepProperty property, String value) {
                    // Non-numeric text such as "5s" is ignored and leaves the timeout unchanged;
                    // numbers still pass through setTimeout's range checks.
                    int valueAsInt;
                    try {
                        valueAsInt = Integer.parseInt(value);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    setTimeout(valueAsInt);
                }
            }, this));
        addProperty(new DefaultTestStepProperty(DELETE_FILE_PROPERTY, false,
            new DefaultTestStepProperty.PropertyHandler() {
                @Override
                public String getValue(DefaultTestStepProperty property) {
                    return String.valueOf(deleteFile);
                }

                @Override
                public void setValue(DefaultTestStepProperty property, String value) {
                    // Any text other than "true" in any letter case, null included, yields false.
                    boolean valueAsBoolean = Boolean.parseBoolean(value);
                    setDeleteFile(valueAsBoolean);
                }
            }, this));
    }

    @Override
    public String getIconImageAbsolutePath() {
        return ImageLoaderSingleton.INSTANCE.getAbsolutePath(ImagePath.themed(ICON_NAME));
    }

    @Override
    public WsdlTestStep clone(WsdlTestCase targetTestCase, String name) {
        // Flushes pending state before copying the config, so the copy reflects the current
        // settings; the returned step is whatever the target test case builds from that copy.
        beforeSave();
        FileWaitTestStep newTestStep =
            (FileWaitTestStep) targetTestCase.addTestStep((TestStepConfig) ((TestStepConfig) getConfig()).copy());

        return newTestStep;
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public TestStepResult run(TestCaseRunner runner, TestCaseRunContext context) {
        // Without the required license the step returns a no-license result and never touches the
        // file system.
        if (!StaticLicenseFacade.isValidLicensePresent(LicensedModule.SoapUIPro)) {
            return createNoLicenseResult();
        }

        WsdlTestStepResult result = new WsdlTestStepResult(this);
        result.startTimer();

        // The timer spans the whole wait, so the reported time includes all polling.
        boolean isFileReady = waitForFile(runner, result, context);

        if (isFileReady) {
            result.setStatus(TestStepResult.TestStepStatus.OK);
        } else {
            result.setStatus(TestStepResult.TestStepStatus.FAILED);
        }

        result.stopTimer();
        return result;
    }

    @Override
    public boolean cancel() {
        return true;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        String old = this.fileName;

        // An equal name or two nulls are no-ops, so no config write or change events happen.
        if ((old != null) && (old.equals(fileName))) {
            return;
        }
        if ((old == null) && (fileName == null)) {
            return;
        }

        this.fileName = fileName;
        writeConfig();

        notifyPropertyChanged(FILE_NAME_PROPERTY, old, this.fileName);
        firePropertyValueChanged(FILE_NAME_PROPERTY, old, this.fileName);
    }

    public String getFileContent() {
        return fileContent;
    }

    public void setFileContent(String fileContent) {
        String old = this.fileContent;
        // Unlike the other setters, this neither skips equal values nor calls writeConfig, so read
        // content is not saved in the step config and events fire even when the value is
        // unchanged.
        this.fileContent = fileContent;

        notifyPropertyChanged(FILE_CONTENT_PROPERTY, old, this.fileContent);
        firePropertyValueChanged(FILE_CONTENT_PROPERTY, old, this.fileContent);
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        int old = this.timeout;

        // Negative values are ignored; values above MAX_TIMEOUT are clamped, e.g. 2,000,000
        // becomes 1,000,000.
        if (timeout < 0) {
            return;
        }

        this.timeout = timeout > MAX_TIMEOUT ? MAX_TIMEOUT : timeout;

        // Compared after clamping, so setting 2,000,000 when already at MAX_TIMEOUT changes
        // nothing and fires no events.
        if (old == this.timeout) {
            return;
        }

        writeConfig();
        notifyPropertyChanged(TIMEOUT_PROPERTY, old, this.timeout);
        firePropertyValueChanged(TIMEOUT_PROPERTY, String.valueOf(old), String.valueOf(this.timeout));
    }

    public int getMaxTimeoutInMeasures() {
        // In seconds the limit is 1,000,000 / 1000 = 1000.
        if (measure == SECONDS_MEASURE) {
            return MAX_TIMEOUT / 1000;
        } else {
            return MAX_TIMEOUT;
        }
    }

    public int getTimeoutInMeasures() {
        if (measure == SECONDS_MEASURE) {
            // Integer division drops the remainder: a timeout of 2500 reads as 2 seconds;
            // hasMeasureEnoughPrecision reports when this happens.
            return timeout / 1000;
        } else {
            return timeout;
        }
    }

    public void setTimeoutInMeasures(int value) {
        if (measure == SECONDS_MEASURE) {
            // Seconds are multiplied by 1000, e.g. 3 becomes 3000, and then go through
            // setTimeout's range checks.
            setTimeout(value * 1000);
        } else {
            setTimeout(value);
        }
    }

    public int getMeasure() {
        return measure;
    }

    public void setMeasure(int measure) {
        int old = this.measure;

        if (old == measure) {
            return;
        }

        // Only the unit flag changes; the stored timeout is not rescaled. measure is not a test
        // step property, so only the notify event is sent.
        this.measure = measure;
        writeConfig();

        notifyPropertyChanged("measure", old, measure);
    }

    public int getTimeoutMilliseconds() {
        if (measure == SECONDS_MEASURE) {
            return timeout * 1000;
        } else {
            return timeout;
        }
    }

    public boolean hasMeasureEnoughPrecision() {
        if (measure == SECONDS_MEASURE) {
            // False when the timeout has a sub-second remainder, e.g. 1500 % 1000 = 500, so the
            // seconds view would show 1 and lose 500.
            if (timeout % 1000 != 0) {
                return false;
            }
        }

        return true;
    }

    public boolean getDeleteFile() {
        return deleteFile;
    }

    public void setDeleteFile(boolean deleteFile) {
        boolean old = this.deleteFile;

        if (old == deleteFile) {
            return;
        }

        this.deleteFile = deleteFile;
        writeConfig();

        notifyPropertyChanged(DELETE_FILE_PROPERTY, old, this.deleteFile);
        firePropertyValueChanged(DELETE_FILE_PROPERTY, String.valueOf(old), String.valueOf(this.deleteFile));
    }

    @Override
    public PropertyExpansion[] getPropertyExpansions() {
        List<PropertyExpansion> result = new ArrayList<PropertyExpansion>();
        // Gathers the expansions found in each of the four properties' values into one array.
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, FILE_NAME_PROPERTY));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, FILE_CONTENT_PROPERTY));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, TIMEOUT_PROPERTY));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, DELETE_FILE_PROPERTY));
        return result.toArray(new PropertyExpansion[result.size()]);
    }

    /**
     * Polls for the configured file until it can be read or the timeout is reached.
     * A timeout of zero keeps waiting until the file appears or the run is stopped.
     */
    public boolean waitForFile(TestCaseRunner runner, WsdlTestStepResult result, TestCaseRunContext testRunContext) {
        // Start point for the timeout; nanoTime is monotonic, so wall-clock changes do not affect
        // the wait.
        long startNanoTime = System.nanoTime();

        // The path may contain property expansions, resolved against the run context.
        String expandedPath = PropertyExpander.expandProperties(testRunContext, fileName);

        if (StringUtils.isNullOrEmpty(expandedPath)) {
            result.addMessage(MESSAGES.get("FileWaitTestStep.WaitForFile.FileNameIsEmpty", getName()));
            return false;
        }

        Path path = Paths.get(expandedPath);
        String errorMessage = null;

        do {
            // A stopped run ends the wait with failure and no message; with a null runner only
            // success or the timeout ends the loop.
            if (runner != null && !runner.isRunning()) {
                return false;
            }

            try {
                // With NOFOLLOW_LINKS a symbolic link counts as present even if its target is
                // missing.
                if (!Files.exists(path, LinkOption.NOFOLLOW_LINKS)) {
                    // In a do-while, continue jumps to the loop condition, so the timeout is still
                    // checked after each miss.
                    continue;
                }
            } catch (SecurityException e) {
                // Only the latest error is kept; if the wait runs out it replaces the generic
                // timeout message.
                errorMessage = "The attempt to check the file existence has been failed: " + e.getMessage();
                continue;
            }

            // A directory, an oversized file or an error while checking fails at once, without
            // retrying.
            if (!validateFileExistsAndNonDir(path, result)) {
                return false;
            }

            // A failed read is retried until the timeout; the latest read error is reported if
            // time runs out.
            String readError = readFileContent(testRunContext);
            if (readError == null) {
                // Deletion happens only after the content was stored, so a failed delete fails the
                // step even though fileContent is already set.
                if (deleteFile) {
                    try {
                        Files.deleteIfExists(path);
                    } catch (AccessDeniedException e) {
                        result.addMessage("Unable to delete the file because of the following error: "
                            + "access denied.");

                        return false;
                    } catch (IOException | SecurityException e) {
                        String message = e.getMessage();

                        // Some exceptions carry no message, so the class name is used instead.
                        if (StringUtils.isNullOrEmpty(message)) {
                            message = e.getClass().getName();
                        }

                        result.addMessage("Unable to delete the file because of the following error: "
                            + message);

                        return false;
                    }
                }

                return true;
            }

            errorMessage = "The file has been found but the attempt to read it has been failed: " + readError;
        } while (timeout == 0 || ((System.nanoTime() - startNanoTime) / 1000000) < timeout);

        // errorMessage is still null only when neither a security error nor a read error occurred,
        // so the file never appeared.
        if (errorMessage == null) {
            result.addMessage("Unable to find the file in a specified timeout.");
        } else {
            result.addMessage(errorMessage);
        }

        return false;
    }

    /**
     * Returns false and adds a message to the result for a directory, a file over MAX_FILE_SIZE,
     * or an I/O or security error while checking.
     */
    public boolean validateFileExistsAndNonDir(Path path, WsdlTestStepResult result) {
        try {
            if (Files.isDirectory(path)) {
                result.addMessage("The specified path is not a file but a folder.");
                return false;
            }

            // The size limit keeps the file length within int range for the buffer cast in
            // readFileContent.
            long fileSize = Files.size(path);

            if (fileSize > MAX_FILE_SIZE) {
                result.addMessage("The file is bigger than maximum supported size of 5MB.");
                return false;
            }
        } catch (IOException | SecurityException e) {
            result.addMessage(e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Returns null on success, or an error text: the exception message, or its class name when the
     * message is empty.
     */
    public String readFileContent(TestCaseRunContext testRunContext) {
        // Expands the file name again instead of reusing the path built in waitForFile.
        String expandedPath = PropertyExpander.expandProperties(testRunContext, fileName);

        try (RandomAccessFile file = new RandomAccessFile(expandedPath, "r")) {
            byte[] content = new byte[(int) file.length()];
            file.read(content);
            // The bytes are decoded with the platform default charset.
            setFileContent(new String(content));
        } catch (IOException e) {
            return StringUtils.isNullOrEmpty(e.getMessage()) ? e.getClass().getName() : e.getMessage();
        }

        return null;
    }

    private void readConfig(TestStepConfig config) {
        XmlObjectConfigurationReader reader = new XmlObjectConfigurationReader(config.getConfig());
        // Missing keys fall back to an empty file name, timeout 0, seconds and no deletion.
        fileName = reader.readString(FILE_NAME_CONFIG_KEY, "");
        timeout = reader.readInt(TIMEOUT_CONFIG_KEY, 0);
        measure = reader.readInt(TIMEOUT_MEASURE_CONFIG_KEY, SECONDS_MEASURE);
        deleteFile = reader.readBoolean(DELETE_FILE_CONFIG_KEY, false);
    }

    private void writeConfig() {
        // Rebuilds the whole payload from all four persisted fields, so each setter saves every
        // field, not only the one it changed.
        XmlObjectConfigurationBuilder builder = new XmlObjectConfigurationBuilder();
        builder.add(FILE_NAME_CONFIG_KEY, fileName);
        builder.add(TIMEOUT_CONFIG_KEY, timeout);
        builder.add(TIMEOUT_MEASURE_CONFIG_KEY, measure);
        builder.add(DELETE_FILE_CONFIG_KEY, deleteFile);

        // Skipped when the step has no config object.
        if (getConfig() != null) {
            ((TestStepConfig) getConfig()).setConfig(builder.finish());
        }
    }
}
