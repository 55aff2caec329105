/*
 * A loop step that advances a named data source step by one row and, while rows remain, sends the
 * test runner back to a named target step, so the steps in between repeat once per row. The two
 * step names and a discard-results flag live in the step's XML config: saveConfig rewrites it and
 * readConfig reloads it. To keep the names current, the step listens for name changes on both
 * referenced steps, attaching in afterLoad and the setters and detaching in release. A suite
 * listener clears a stored name when the step it refers to is removed.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.support.TestSuiteListenerAdapter;
import com.eviware.soapui.model.testsuite.LoopTestStep;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestStepResult.TestStepStatus;
import com.eviware.soapui.model.testsuite.TestSuiteListener;
import com.eviware.soapui.settings.DefaultTestCaseSettings;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;

import org.apache.commons.lang3.StringUtils;

public class WsdlDataSourceLoopTestStep extends WsdlTestStepWithProperties implements LoopTestStep, PropertyChangeListener {
    public static final String ICON_NAME = "/datasource_loop_step.svg";
    public static final String DATASOURCE_STEP_PROPERTY_NAME = "dataSourceStep";
    public static final String TARGET_STEP_PROPERTY_NAME = "targetStep";
    public static final String DISCARD_RESULTS_PROPERTY_NAME = "discardResults";

    /**
     * Added to the test suite in afterLoad and removed in release.
     */
    private InternalTestSuiteListener suiteListener = new InternalTestSuiteListener();

    private String dataSourceStepName;
    private String targetStepName;
    private boolean discardResults;
    private ReadyApiEventBus eventBus;

    public WsdlDataSourceLoopTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        super(testCase, config, false, forLoadTest);

        if (!forLoadTest) {
            setIcon(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed(ICON_NAME)));
        }

        // A new step has no config yet, so one is written from the empty fields. discardResults is
        // then taken from the global setting, which defaults to true, and setDiscardResults saves
        // the config again. Load-test copies skip both steps.
        if (config.getConfig() == null) {
            if (!forLoadTest) {
                saveConfig();

                setDiscardResults(ApplicationEnvironment.getSettings().getBoolean(DefaultTestCaseSettings.DISCARD_PASS_RESULTS_WITHIN_LOOP, true));
            }
        } else {
            readConfig();
        }

        eventBus = EventBus.getEventBus();
    }

    /**
     * A missing step name reads as null, and a missing discardResults reads as true.
     */
    private void readConfig() {
        XmlObjectConfigurationReader reader = new XmlObjectConfigurationReader(((TestStepConfig) getConfig()).getConfig());
        dataSourceStepName = reader.readString(DATASOURCE_STEP_PROPERTY_NAME, null);
        targetStepName = reader.readString(TARGET_STEP_PROPERTY_NAME, null);
        discardResults = reader.readBoolean(DISCARD_RESULTS_PROPERTY_NAME, true);
    }

    @Override
    public void resetConfigOnMove(TestStepConfig config) {
        super.resetConfigOnMove(config);
        readConfig();
    }

    public String getDataSourceStep() {
        return dataSourceStepName;
    }

    public String getTargetStep() {
        return targetStepName;
    }

    /**
     * Returns the same field as getTargetStep.
     */
    public String getTargetStepName() {
        return targetStepName;
    }

    public boolean isDiscardResults() {
        return discardResults;
    }

    /**
     * Moves the name listener from the previously referenced step to the new one. The config is
     * saved before DATASOURCE_STEP_PROPERTY_NAME is fired.
     */
    public void setDataSourceStep(String name) {
        String old = this.dataSourceStepName;

        if (this.dataSourceStepName != null) {
            WsdlTestStep step = getTestCase().getTestStepByName(this.dataSourceStepName);
            if (step != null) {
                step.removePropertyChangeListener(WsdlTestStep.NAME_PROPERTY, this);
            }
        }

        this.dataSourceStepName = name;
        saveConfig();

        WsdlTestStep step = getTestCase().getTestStepByName(name);
        if (step != null) {
            step.addPropertyChangeListener(WsdlTestStep.NAME_PROPERTY, this);
        }

        notifyPropertyChanged(DATASOURCE_STEP_PROPERTY_NAME, old, dataSourceStepName);
    }

    /**
     * Same listener hand-over as setDataSourceStep, except that the change event fires here before
     * the listener is attached to the new step.
     */
    public void setTargetStep(String name) {
        if (this.targetStepName != null) {
            WsdlTestStep step = getTestCase().getTestStepByName(this.targetStepName);
            if (step != null) {
                step.removePropertyChangeListener(WsdlTestStep.NAME_PROPERTY, this);
            }
        }

        String old = this.targetStepName;
        this.targetStepName = name;
        saveConfig();
        notifyPropertyChanged(TARGET_STEP_PROPERTY_NAME, old, name);

        WsdlTestStep step = getTestCase().getTestStepByName(name);
        if (step != null) {
            step.addPropertyChangeListener(WsdlTestStep.NAME_PROPERTY, this);
        }
    }

    /**
     * Saves the config and fires the event on every call, even when the value does not change.
     */
    public void setDiscardResults(boolean discardResults) {
        boolean oldresults = this.discardResults;
        this.discardResults = discardResults;
        saveConfig();
        notifyPropertyChanged(DISCARD_RESULTS_PROPERTY_NAME, oldresults,
                discardResults);
    }

    @Override
    public TestStepResult run(TestCaseRunner testRunner, TestCaseRunContext runContext) {
        if (!StaticLicenseFacade.isValidLicensePresent(LicensedModule.SoapUIPro)) {
            return createNoLicenseResult();
        }

        WsdlTestStepResult testStepResult = new WsdlTestStepResult(this);
        testStepResult.startTimer();

        // A missing or unknown data source step name gives a FAILED result with a message naming
        // it, and the runner is not redirected.
        WsdlTestStep step = getTestCase().getTestStepByName(dataSourceStepName);
        if (step != null) {
            WsdlDataSourceTestStep ds = (WsdlDataSourceTestStep) step;

            try {
                // The row indicator is recorded before next is called, so it shows the row as it
                // was before this step advanced.
                testStepResult.addMessage(String.format(MessageSupport.get(getClass(), "WsdlDataSourceLoopTestStep.CurrentRow.Indicator"), ds.getCurrentRow()));
                // When next reports another row, the runner jumps to the target step and the loop
                // continues. Otherwise the loop ends, the iteration count is tracked as an
                // analytics action, and the runner moves on past this step.
                if (ds.next(testRunner, runContext)) {
                    testRunner.gotoStepByName(targetStepName);
                } else {
                    Analytics.trackAction(ReadyApiActions.DATA_SOURCE_LOOP_ENDED,
                            new String[]{"NumberOfIterations", Integer.toString(ds.getCurrentRow())});
                }

                // Both branches give OK, while an exception thrown by next or by the jump gives
                // FAILED with that error.
                testStepResult.setStatus(TestStepStatus.OK);
            } catch (Exception e) {
                testStepResult.setStatus(TestStepStatus.FAILED);
                testStepResult.setError(e);
            }
        } else {
            testStepResult.setStatus(TestStepStatus.FAILED);
            testStepResult.addMessage(String.format(MessageSupport.get(getClass(), "WsdlDataSourceLoopTestStep.DataSource.Missing.Error"), dataSourceStepName));
        }

        testStepResult.stopTimer();
        return testStepResult;
    }

    /**
     * Rebuilds the whole config from the three fields on every call, so a field set to null is
     * written as null and is read back as null.
     */
    public void saveConfig() {
        XmlObjectConfigurationBuilder builder = new XmlObjectConfigurationBuilder();
        builder.add(DATASOURCE_STEP_PROPERTY_NAME, dataSourceStepName);
        builder.add(TARGET_STEP_PROPERTY_NAME, targetStepName);
        builder.add(DISCARD_RESULTS_PROPERTY_NAME, discardResults);
        ((TestStepConfig) getConfig()).setConfig(builder.finish());
    }

    /**
     * Always false.
     */
    public boolean hasProperties() {
        return false;
    }

    /**
     * Attaches the name listener to each referenced step that can be found, then registers the
     * suite listener.
     */
    @Override
    public void afterLoad() {
        super.afterLoad();
        WsdlTestStep step = getTestCase().getTestStepByName(getDataSourceStep());
        if (step != null) {
            step.addPropertyChangeListener(WsdlTestStep.NAME_PROPERTY, this);
        }

        step = getTestCase().getTestStepByName(getTargetStep());
        if (step != null) {
            step.addPropertyChangeListener(WsdlTestStep.NAME_PROPERTY, this);
        }

        getTestCase().getTestSuite().addTestSuiteListener(suiteListener);
    }

    /**
     * The same listener is used for both steps, so whichever stored name equals the old name is
     * updated. If the data source step "DS1" is renamed "Rows", dataSourceStepName becomes "Rows".
     * The change is kept only in the field; saveConfig is not called here.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (dataSourceStepName != null && dataSourceStepName.equals(evt.getOldValue())) {
            dataSourceStepName = evt.getNewValue().toString();
        }

        if (targetStepName != null && targetStepName.equals(evt.getOldValue())) {
            targetStepName = evt.getNewValue().toString();
        }
    }

    @Override
    public Icon getIcon() {
        return ImageLoaderSingleton.INSTANCE.load(ImagePath.themed(ICON_NAME));
    }

    public String getIconImageAbsolutePath() {
        return ImageLoaderSingleton.INSTANCE.getAbsolutePath(ImagePath.themed(ICON_NAME));
    }

    /**
     * Detaches from both referenced steps and from the suite, undoing afterLoad and the setters.
     */
    @Override
    public void release() {
        super.release();

        WsdlTestStep step = getTestCase().getTestStepByName(dataSourceStepName);
        if (step != null) {
            step.removePropertyChangeListener(WsdlTestStep.NAME_PROPERTY, this);
        }

        step = getTestCase().getTestStepByName(targetStepName);
        if (step != null) {
            step.removePropertyChangeListener(WsdlTestStep.NAME_PROPERTY, this);
        }

        getTestCase().getTestSuite().removeTestSuiteListener(suiteListener);
    }

    /**
     * Reacts only to removals from a test case whose name matches this step's test case. A removed
     * step whose name equals a stored name is detached, and that name is set to null, so a later
     * run reports the missing data source.
     */
    public class InternalTestSuiteListener extends TestSuiteListenerAdapter implements TestSuiteListener {
        @Override
        public void testStepRemoved(TestStep testStep, int index) {
            if (StringUtils.equals(testStep.getTestCase().getName(), getTestCase().getName())) {
                if (StringUtils.equals(testStep.getName(), dataSourceStepName)) {
                    testStep.removePropertyChangeListener(TestStep.NAME_PROPERTY, WsdlDataSourceLoopTestStep.this);
                    dataSourceStepName = null;
                }
                if (StringUtils.equals(testStep.getName(), targetStepName)) {
                    testStep.removePropertyChangeListener(TestStep.NAME_PROPERTY, WsdlDataSourceLoopTestStep.this);
                    targetStepName = null;
                }
            }
        }
    }
}
