/*
 * Sets up a data-driven loop around the request steps of a test case. After checking the test case
 * and confirming with the user, it lets a selector pick request parameters. Each picked parameter
 * becomes a Data Generator property on the data source step. The data source step is then moved in
 * front of the first picked request, and a data source loop is inserted after the last one.
 * Finally the requests are rewritten to read those properties. perform() fixes this order, and
 * selectedParameters, set during confirmation, is the shared state every later step reads.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.GeneratorDescriptor;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI.DataGeneratorDataSource;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI.GeneratorDescriptorUtils;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataSourceContainer;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepRegistry;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.testsuite.LoopTestStep;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.readydialog.AddDataSourceHelper;
import com.eviware.x.dialogs.XDialogs;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.AutoGenDataSourceEvent;
import com.welvitro.ready.core.Logging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Fills a data source with generated properties for the selected request parameters,
 * adds a data source loop and links the requests to the data source properties.
 * Call perform() method to do it.
 */
public class DataSourcePropertiesPopulator {

    /**
     * Supplies the caption, prompt text and error message used by the confirmation dialog and by
     * logging.
     */
    private static final MessageSupport messages = MessageSupport
            .getMessages(DataSourcePropertiesPopulator.class);

    /**
     * data source test step
     */
    protected WsdlDataSourceTestStep dataSourceTestStep;

    /**
     * Set only by confirmAndSelectParameters, and only when the selection is confirmed and
     * non-empty; holds one entry per chosen request step.
     */
    protected List<SelectedParametersData> selectedParameters;

    /**
     * Stores the "don't show again" flag and the remembered answer of the confirmation prompt.
     */
    protected Settings settings;

    /**
     * Source of the user's parameter choice; the no-argument constructor installs the dialog-based
     * DefaultParameterSelector.
     */
    ParameterSelector parameterSelector;

    public DataSourcePropertiesPopulator() {
        parameterSelector = new DefaultParameterSelector();
    }

    /**
     * Both arguments must be non-null before perform(); the step is cast to DataSourceContainer to
     * reach its test case.
     */
    public DataSourcePropertiesPopulator(WsdlDataSourceTestStep dataSourceTestStep, Settings settings) {
        this();
        this.dataSourceTestStep = dataSourceTestStep;
        this.settings = settings;
    }


    public void perform() {
        // only supported when the test case has request steps and no other data source or loop steps
        if (!(hasOtherRequestSteps() && confirmAndSelectParameters()))
            return;

        // Properties are generated and the data source step moved first, so the loop step below
        // computes its insert index from the already shifted step positions.
        generateDataSourceProperties();
        createAndConfigureDataSourceLoopTestStep();

        for (SelectedParametersData selectedParametersForRequest : selectedParameters) {
            // Each chosen step is looked up again by name; a step that is neither REST nor SOAP is
            // left unchanged.
            TestStep testStepByName = ((DataSourceContainer) dataSourceTestStep).getTestCase().getTestStepByName(selectedParametersForRequest.getTestStepName());
            if (testStepByName instanceof RestTestRequestStep) {
                addPropertyExpansionsToRequest(selectedParametersForRequest);
            } else if (testStepByName instanceof WsdlTestRequestStep) {
                addPropertyExpansionsToSOAPRequest((WsdlTestRequestStep) testStepByName, selectedParametersForRequest.getParameterNames());
            }
        }

    }

    /**
     * Sets each parameter to an expansion of the data source property with the same name, e.g. a
     * data source "DS" and parameter "id" give "${DS#id}".
     */
    protected void addPropertyExpansionsToRequest(SelectedParametersData dataForSelectedParameters) {
        WsdlTestStep testStepByName = ((DataSourceContainer) dataSourceTestStep).getTestCase().getTestStepByName(dataForSelectedParameters.getTestStepName());

        for (ParameterData parameter : dataForSelectedParameters.getParameters()) {
            testStepByName.setPropertyValue(parameter.getName(), "${" + dataSourceTestStep.getName() + "#" + parameter.getName()
                    + "}");
        }
    }


    /**
     * Delegates the SOAP rewriting to the helper; any exception is logged rather than thrown, so
     * perform() still goes on to the remaining requests.
     */
    protected void addPropertyExpansionsToSOAPRequest(WsdlTestRequestStep testStep, String[] parameterNames) {
        List<String> paramNamesList = Arrays.asList(parameterNames);
        try {
            AddDataSourceHelper.fillRequestPropertiesFromDataSource(testStep, paramNamesList,
                    dataSourceTestStep, false, true);
        } catch (Exception e) {
            Logging.logError(e, messages.get("DataSourcePropertiesPopulator.AddPropertyExpansion.Error"));
        }

    }

    /**
     * Returns true only if there is at least one request step besides the data source step and no
     * other data source or loop step. A data source or loop step returns false at once, even if
     * request steps were already found; the data source step itself is skipped by id.
     */
    boolean hasOtherRequestSteps() {
        WsdlTestCase testCase = ((DataSourceContainer) dataSourceTestStep).getTestCase();
        boolean hasRequestSteps = false;
        for (TestStep testStep : testCase.getTestStepList()) {
            if (testStep.getId().equals(dataSourceTestStep.getId())) {
                continue;
            }
            if (isRequestStep(testStep)) {
                hasRequestSteps = true;
            } else if (testStep instanceof WsdlDataSourceTestStep
                    || testStep instanceof LoopTestStep) {
                return false;
            }
        }
        return hasRequestSteps;
    }

    /**
     * If the prompt is suppressed, the stored answer decides without asking; otherwise the answer
     * and the "don't ask" choice are saved to settings for next time. A null dialog result ends
     * here without saving anything.
     */
    boolean confirmAndSelectParameters() {
        if (settings.getBoolean(UISettings.DONTSHOW_DATASOURCE)) {
            if (!settings.getBoolean(UISettings.CONFIGURE_DATASOURCE_VALUE)) {
                return false;
            }
        } else {
            XDialogs.ConfirmDontAskResult confirmDialog = UISupport.confirmDontAsk(messages.get("DataSourcePropertiesPopulator.AskForPropertyGeneration.Text"), messages
                    .get("DataSourcePropertiesPopulator.AskForPropertyGeneration.Caption"));
            if (confirmDialog == null) {
                return false;
            }
          // The event is tracked once the dialog returns an answer, whether that answer is yes or
          // no.
          Analytics.getAnalyticsManager().trackEvent(new AutoGenDataSourceEvent());
            settings.setBoolean(UISettings.DONTSHOW_DATASOURCE, confirmDialog.dontAskAgain());
            settings.setBoolean(UISettings.CONFIGURE_DATASOURCE_VALUE, confirmDialog.result());
            if (!confirmDialog.result()) {
                return false;
            }
        }

        // Collects every REST and SOAP request step in test case order for the selector to show.
        List<WsdlTestStep> requestSteps = new ArrayList<>();
        for (TestStep testStep : ((DataSourceContainer) dataSourceTestStep)
                .getTestCase().getTestStepList()) {
            if (isRequestStep(testStep)) {
                requestSteps.add((WsdlTestStep) testStep);
            }
        }
        // Returns false when the selection is cancelled or empty, so perform() stops before the
        // test case is changed.
        boolean confirmed = parameterSelector.makeSelection(requestSteps);
        if (confirmed) {
            List<SelectedParametersData> selectedAllParameters = parameterSelector.getSelectedAllParameters();
            if (selectedAllParameters.size() > 0) {
                selectedParameters = selectedAllParameters;
                return true;
            }
        }
        return false;
    }



    void generateDataSourceProperties() {
        createDataGeneratorProperties(false);
    }

    /**
     * Switches the step's data source to the Data Generator type; the cast relies on that type
     * yielding a DataGeneratorDataSource. A name that is already a property is skipped, so a
     * parameter shared by two requests gets one property. The descriptor is chosen from the
     * parameter's name and type; if changeDescriptorType returns null, the original descriptor is
     * kept.
     */
    void createDataGeneratorProperties(boolean b) {
        String DATA_GENERATOR_TYPE = "Data Generator";
        dataSourceTestStep.setDataSource(DATA_GENERATOR_TYPE);
        DataGeneratorDataSource dataGeneratorDataSource = (DataGeneratorDataSource) dataSourceTestStep
                .getDataSource();

        for (SelectedParametersData dataForSelectedParameters : selectedParameters) {
            for (ParameterData item : dataForSelectedParameters.getParameters()) {

                if (!dataSourceTestStep.hasProperty(item.getName())) {
                    dataSourceTestStep.addProperty(item.getName());
                    GeneratorDescriptor descriptor = GeneratorDescriptorUtils.getConfiguration(item.getName(), item.getType());
                    descriptor.setProperty(item.getName());
                    GeneratorDescriptor finalDescriptor = dataGeneratorDataSource.changeDescriptorType(descriptor.getProperty(),
                            descriptor.getType(),
                            descriptor.getProperties());

                    if (finalDescriptor != null) {
                        dataGeneratorDataSource.setGeneratorDescriptor(finalDescriptor);
                    } else {
                        dataGeneratorDataSource.setGeneratorDescriptor(descriptor);
                    }
                }

            }
        }

        moveLoopStep(b);
    }

    boolean isRequestStep(TestStep testStep) {
        return testStep instanceof RestTestRequestStep ||
                testStep instanceof WsdlTestRequestStep;
    }

    /**
     * Moves the data source step by an offset so it ends up just before the earliest chosen
     * request. Example: data source at 5 and first request at 2 gives diff -3, so the step moves
     * to index 2. Data source at 0 and first request at 3 gives diff 3, moved by 2, which is
     * directly before the request once the step has been removed from index 0. When temp2 is true
     * and the request already comes after the step, nothing moves.
     */
    private void moveLoopStep(boolean temp2) {

        int minIndexStep = ((DataSourceContainer) dataSourceTestStep).getTestCase().getTestStepIndexByName(dataSourceTestStep.getName());
        int destIndexStep = -1;

        for (SelectedParametersData dataForSelectedParameters: selectedParameters) {
            int index = ((DataSourceContainer) dataSourceTestStep).getTestCase().getTestStepIndexByName(dataForSelectedParameters.getTestStepName());
            if (destIndexStep == -1 || index < destIndexStep) {
                destIndexStep = index;
            }
        }
        int diff = destIndexStep - minIndexStep;
        if (temp2 && diff > 0) {
            return;
        }
        //-1 is to take in consideration, that after removing dataSourceTestStep it should be moved to the previous targetStep
        int destNum = diff > 0 ? diff - 1 : diff;
        ((DataSourceContainer) dataSourceTestStep).getTestCase().moveTestStep(minIndexStep,
                destNum);
    }

    /**
     * Inserts the loop directly after the last chosen request and targets the first one, so each
     * iteration reruns that whole span. Example: chosen requests at 2 and 4 put the loop at 5 with
     * target step 2. If the factory gives no step name, no loop is created.
     */
    protected void createAndConfigureDataSourceLoopTestStep() {
        String SOAPUI_DATA_SOURCE_LOOP = "datasourceloop";

        WsdlTestStepFactory testStepFactory = WsdlTestStepRegistry.getInstance().getFactory(SOAPUI_DATA_SOURCE_LOOP);

        String testStepName = testStepFactory.getTestStepName();
        if (testStepName != null) {
            TestStepConfig testStepConfig = testStepFactory.createNewTestStep(
                    ((DataSourceContainer) dataSourceTestStep).getTestCase(), testStepName);
            int minIndex = -1;
            int maxIndex = -1;

            for (SelectedParametersData selectedParameters : selectedParameters) {
                int index = ((DataSourceContainer) dataSourceTestStep).getTestCase().getTestStepIndexByName(selectedParameters.getTestStepName());

                if (minIndex == -1 || index < minIndex) {
                    minIndex = index;
                }

                index = ((DataSourceContainer) dataSourceTestStep).getTestCase().getTestStepIndexByName(selectedParameters.getTestStepName());

                if (index > maxIndex) {
                    maxIndex = index;
                }
            }

            WsdlDataSourceLoopTestStep newTestStep = (WsdlDataSourceLoopTestStep) ((DataSourceContainer) dataSourceTestStep).getTestCase()
                    .insertTestStep(testStepConfig, maxIndex + 1);
            newTestStep.setDataSourceStep(dataSourceTestStep.getName());
            newTestStep.setTargetStep(((DataSourceContainer) dataSourceTestStep).getTestCase().getTestStepAt(minIndex).getName());
        }
    }

    /**
     * Opens a dialog over the request steps. getSelectedAllParameters reads from the dialog made
     * by the last makeSelection call, so it must be called after that call.
     */
    private static class DefaultParameterSelector implements ParameterSelector {

        private SelectParametersDialog dialog;

        public DefaultParameterSelector() {

        }

        @Override
        public boolean makeSelection(List<WsdlTestStep> requestSteps) {
            dialog = new SelectParametersDialog(requestSteps);
            dialog.setVisible(true);
            return dialog.confirmed;
        }

        @Override
        public List<SelectedParametersData> getSelectedAllParameters() {
            return dialog.getSelectedParameters();
        }
    }

    /**
     * Lists the Data Generator data source steps of the first item's test case and opens a dialog
     * with them and that item, so the list given to makeSelection must not be empty.
     * getSelectedDataSourceId returns the data source name chosen in the dialog.
     */
    static class GenerateValueParameterSelector implements ParameterSelector {
        protected SelectParametersDialog dialog;

        public GenerateValueParameterSelector() {
        }

        @Override
        public boolean makeSelection(List<WsdlTestStep> modelItems) {
            List<WsdlDataSourceTestStep> dataSourceSteps = new ArrayList<WsdlDataSourceTestStep>();
            for (Map.Entry<String, TestStep> testStep :
                    modelItems.get(0).getTestCase().getTestSteps().entrySet()) {
                if (testStep.getValue() instanceof WsdlDataSourceTestStep) {
                    WsdlDataSourceTestStep dataSourceTestStep = (WsdlDataSourceTestStep) testStep.getValue();
                    if (dataSourceTestStep.getDataSource() != null) {
                        String DATA_GENERATOR_TYPE = "Data Generator";
                        if (dataSourceTestStep.getDataSource().getType().equals(DATA_GENERATOR_TYPE)) {
                            dataSourceSteps.add(dataSourceTestStep);
                        }
                    }
                }
            }
            dialog = new SelectParametersDialog(dataSourceSteps, modelItems.get(0));

            dialog.setVisible(true);
            return dialog.confirmed;
        }

        public String getSelectedDataSourceId() {
            return dialog.getSelectedDataSourceName();
        }

        @Override
        public List<SelectedParametersData> getSelectedAllParameters() {
            return dialog.getSelectedParameters();
        }

    }

    /**
     * makeSelection shows the choice and reports whether it was confirmed;
     * getSelectedAllParameters then returns the chosen parameters grouped by request step.
     */
    interface ParameterSelector {
        boolean makeSelection(List<WsdlTestStep> modelItems);

        List<SelectedParametersData> getSelectedAllParameters();
    }
}
