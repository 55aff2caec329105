/*
 * Starts or stops a named virtual service as a test step, through the runner the registry returns
 * for the step's project. url, server (the service name), action and an optional auth profile name
 * are kept in the step's XML config, and the first three are also exposed as test step properties
 * and property-expansion sources. run expands these values, then calls the runner locally when the
 * URL is "localhost" and remotely otherwise. For remote calls it passes basic-auth credentials
 * looked up from the project's auth repository. Positive runner exit codes are logged, while
 * exceptions fail the step.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.panels.teststeps.virtrunner.VirtRunnerCredentials;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContainer;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.support.TestStepBeanProperty;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.ready.virt.ReadyApiVirtRunner;
import com.eviware.soapui.ready.virt.VirtRunnerRegistry;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;
import com.welvitro.ready.ui.toolbar.ToolbarStateProvider;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.swing.Icon;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VirtRunnerTestStep extends WsdlTestStepWithProperties implements PropertyExpansionContainer,
        ToolbarStateProvider {
    private static final Logger LOGGER = LogManager.getLogger(VirtRunnerTestStep.class);
    private static final MessageSupport MESSAGES = MessageSupport.getMessages(VirtRunnerTestStep.class);
    public static final String ICON_NAME = "/virtrunner_teststep.svg";
    public static final String LOCALHOST = "localhost";
    public static final String RUN_ACTION = "run";
    public static final String STOP_ACTION = "stop";
    /**
     * run lower-cases the expanded URL and compares it with this value to choose local mode.
     */
    private String url = LOCALHOST;
    public static final String URL_PROP_NAME = "url";
    private String server = "";
    public static final String SERVER_PROP_NAME = "server";
    /**
     * run treats any value other than exactly "run" as stop.
     */
    private String action = RUN_ACTION;
    public static final String ACTION_PROP_NAME = "action";
    /**
     * Name of an entry in the project's auth repository; null when none is stored.
     */
    private String authProfile;
    public static final String AUTH_PROFILE_PROP_NAME = "authProfile";

    public VirtRunnerTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        super(testCase, config, true, forLoadTest);
        if (!forLoadTest) {
            this.setIcon(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed(ICON_NAME)));
        }

        // A new step saves its defaults unless it is a load-test copy; an existing step reads its
        // config, so the field defaults above only matter for new steps or missing keys.
        if (config.getConfig() == null) {
            if (!forLoadTest) {
                this.saveConfig();
            }
        } else {
            this.loadConfig();
        }

        // The labels URL, Virt and Action are bound to the url, server and action bean properties;
        // authProfile is not exposed.
        this.addProperty(new TestStepBeanProperty("URL", false, this, URL_PROP_NAME, this));
        this.addProperty(new TestStepBeanProperty("Virt", false, this, SERVER_PROP_NAME, this));
        this.addProperty(new TestStepBeanProperty("Action", false, this, ACTION_PROP_NAME, this));
    }

    private void loadConfig() {
        XmlObjectConfigurationReader configReader = new XmlObjectConfigurationReader(this.getConfig().getConfig());
        this.url = configReader.readString(URL_PROP_NAME, LOCALHOST);
        this.server = configReader.readString(SERVER_PROP_NAME, "");
        this.action = configReader.readString(ACTION_PROP_NAME, RUN_ACTION);
        this.authProfile = configReader.readString(AUTH_PROFILE_PROP_NAME, null);
    }

    private void saveConfig() {
        XmlObjectConfigurationBuilder builder = new XmlObjectConfigurationBuilder();
        builder.add(URL_PROP_NAME, this.url);
        builder.add(SERVER_PROP_NAME, this.server);
        builder.add(ACTION_PROP_NAME, this.action);

        // A blank profile or the "No Authorization" choice is left out of the config, so
        // loadConfig reads null back, which resolveBasicAuthEntry also treats as no credentials.
        if (StringUtils.isNotBlank(this.authProfile) && !"No Authorization".equals(this.authProfile)) {
            builder.add(AUTH_PROFILE_PROP_NAME, this.authProfile);
        }

        if (getConfig() != null) {
            ((TestStepConfig) getConfig()).setConfig(builder.finish());
        }
    }

    /**
     * Maps the runner's exit code to a message: 1 means the service was not found, 2 a connection
     * failure to baseUrl, anything else an internal error. It only logs, to the class logger and
     * the error log, and returns normally, so run goes on to set OK.
     */
    private void reportError(int exitCode, String service, String baseUrl) throws Exception {
        String errorMessage;
        switch (exitCode) {
            case 1:
                errorMessage = MESSAGES.get("VirtRunnerTestStep.VirtNotFoundError", "virtual service", service);
                break;
            case 2:
                errorMessage = String.format(MESSAGES.get("VirtRunnerTestStep.URLConnectionError"), baseUrl);
                break;
            default:
                errorMessage = MESSAGES.get("VirtRunnerTestStep.InternalVirtError", "virtual service", service);
        }

        LOGGER.error(errorMessage);
        Logging.getErrorLog().error(errorMessage);
    }

    private String blankParameterMessage(String paramName) {
        return "Parameter \"" + paramName + "\" may not be null or empty";
    }

    /**
     * Only runners implementing VirtRunnerCredentials take credentials; others are used as they
     * are. Username and password are null when no basic-auth profile resolves.
     */
    protected void setUpVirtRunnerCredentials(ReadyApiVirtRunner runner) {
        if (!(runner instanceof VirtRunnerCredentials)) {
            return;
        }

        VirtRunnerCredentials credentials = (VirtRunnerCredentials) runner;
        credentials.setUsername(getUsername());
        credentials.setPassword(getPassword());
    }

    @Override
    public TestStepResult run(TestCaseRunner testRunner, TestCaseRunContext runContext) {
        // Without a valid license for the required module the no-license result is returned before
        // any check or timing.
        if (!StaticLicenseFacade.isValidLicensePresent(LicensedModule.SoapUIPro)) {
            return createNoLicenseResult();
        }

        WsdlTestStepResult testStepResult = new WsdlTestStepResult(this);
        testStepResult.startTimer();
        // Blank checks use the raw values before expansion, URL first and then the service name.
        if (StringUtils.isBlank(url)) {
            testStepResult.addMessage(blankParameterMessage("Virtual Service URL"));
            testStepResult.setStatus(TestStepResult.TestStepStatus.FAILED);
            return testStepResult;
        } else if (StringUtils.isBlank(server)) {
            testStepResult.addMessage(blankParameterMessage("Virtual Service Name"));
            testStepResult.setStatus(TestStepResult.TestStepStatus.FAILED);
            return testStepResult;
        } else {
            String vsUrl = runContext.expand(url);
            String vs = runContext.expand(server);
            String action = runContext.expand(this.action);
            WsdlProject project = (WsdlProject) ModelSupport.getModelItemProject(getModelItem());
            ReadyApiVirtRunner virtRunner = VirtRunnerRegistry.getRunnerFor(project);
            try {
                if (vsUrl.toLowerCase().equals(LOCALHOST)) {
                    // Case-sensitive, so "Run" or "start" fall through to stop.
                    if (action.equals(RUN_ACTION)) {
                        virtRunner.run(vs);
                        // Only positive exit codes are reported; zero or negative codes pass as
                        // success.
                        if (virtRunner.getExitCode() > 0) {
                            reportError(virtRunner.getExitCode(), vs, vsUrl);
                        }
                    } else {
                        virtRunner.stop(vs);
                        if (virtRunner.getExitCode() > 0) {
                            reportError(virtRunner.getExitCode(), vs, vsUrl);
                        }
                    }
                } else {
                    // Credentials are set only for remote calls, right before the runner is used.
                    setUpVirtRunnerCredentials(virtRunner);
                    if (action.equals(RUN_ACTION)) {
                        virtRunner.run(vs, vsUrl);
                        if (virtRunner.getExitCode() > 0) {
                            reportError(virtRunner.getExitCode(), vs, vsUrl);
                        }
                    } else {
                        virtRunner.stop(vs, vsUrl);
                        if (virtRunner.getExitCode() > 0) {
                            reportError(virtRunner.getExitCode(), vs, vsUrl);
                        }
                    }
                }
            } catch (Exception e) {
                testStepResult.stopTimer();
                Logging.logError(e);
                testStepResult.addMessage(e.getMessage());
                testStepResult.setStatus(TestStepResult.TestStepStatus.FAILED);
                return testStepResult;
            }

            testStepResult.stopTimer();
            testStepResult.setStatus(TestStepResult.TestStepStatus.OK);
            return testStepResult;
        }
    }

    @Override
    public PropertyExpansion[] getPropertyExpansions() {
        List<PropertyExpansion> result = new ArrayList();
        // Collects property references from url, server and action; the auth profile is not
        // scanned.
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, URL_PROP_NAME));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, SERVER_PROP_NAME));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, ACTION_PROP_NAME));
        return (PropertyExpansion[]) result.toArray(new PropertyExpansion[result.size()]);
    }

    /**
     * The step reports its toolbar run action as disabled and, below, its stop action as
     * unavailable, whatever its state.
     */
    @Override
    public boolean isRunActionEnabled() {
        return false;
    }

    public boolean isStopActionAvailable() {
        return false;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        String oldUrl = this.url;
        this.url = url;

        this.saveConfig();
        this.notifyPropertyChanged(URL_PROP_NAME, oldUrl, url);
        this.firePropertyValueChanged(URL_PROP_NAME, oldUrl, url);
    }

    public String getServer() {
        return this.server;
    }

    public void setServer(String server) {
        String oldVirt = this.server;
        this.server = server;

        this.saveConfig();
        this.notifyPropertyChanged(SERVER_PROP_NAME, oldVirt, server);
        this.firePropertyValueChanged(SERVER_PROP_NAME, oldVirt, server);
    }

    public String getAction() {
        return this.action;
    }

    public void setAction(String action) {
        String oldAction = this.action;
        this.action = action;

        this.saveConfig();
        this.notifyPropertyChanged(ACTION_PROP_NAME, oldAction, action);
        this.firePropertyValueChanged(ACTION_PROP_NAME, oldAction, action);
    }

    public String getAuthProfile() {
        return this.authProfile;
    }

    /**
     * Unlike the other setters it notifies no listeners; the change is only persisted.
     */
    public void setAuthProfile(String profile) {
        this.authProfile = profile;
        this.saveConfig();
    }

    @Override
    public Icon getIcon() {
        // Loads the themed icon on every call rather than returning the one set in the
        // constructor.
        return ImageLoaderSingleton.INSTANCE.load(ImagePath.themed(ICON_NAME));
    }

    public String getIconImageAbsolutePath() {
        return ImageLoaderSingleton.INSTANCE.getAbsolutePath(ImagePath.themed(ICON_NAME));
    }

    /**
     * Returns null when no profile is set, for "No Authorization", or when the repository entry is
     * not a basic-auth entry, which also covers a null entry since instanceof is false for null.
     */
    private AuthEntries.BasicAuthEntry resolveBasicAuthEntry() {
        String authProfile = this.getAuthProfile();
        if (authProfile == null || "No Authorization".equals(authProfile)) {
            return null;
        } else {
            AuthEntries.AuthEntry authEntry = ModelSupport.getModelItemProject(this.getModelItem()).getAuthRepository().getEntry(authProfile);
            return !(authEntry instanceof AuthEntries.BasicAuthEntry) ? null : (AuthEntries.BasicAuthEntry) authEntry;
        }
    }

    /**
     * Resolves the profile again on every call, so a changed profile or repository entry applies
     * on the next run.
     */
    @Nullable
    public String getUsername() {
        AuthEntries.BasicAuthEntry basicAuthEntry = this.resolveBasicAuthEntry();
        return basicAuthEntry == null ? null : basicAuthEntry.getUsername();
    }

    @Nullable
    public String getPassword() {
        AuthEntries.BasicAuthEntry basicAuthEntry = this.resolveBasicAuthEntry();
        return basicAuthEntry == null ? null : basicAuthEntry.getPassword();
    }
}
