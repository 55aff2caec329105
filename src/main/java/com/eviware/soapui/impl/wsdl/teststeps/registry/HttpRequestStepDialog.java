/*
 * Builds a dialog that collects an HTTP request test step's name, endpoint URL, request parameters
 * and HTTP method. The constructor only stores the caller's extract-parameters action, parameter
 * table and default name. buildContent creates the fields and lays them out in a single MigLayout
 * column, so every getter and setter below must be called after buildContent has run. The caller
 * owns the parameter table and the extraction logic, and can swap the table shown through
 * setParamsTableComponent.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.panels.resource.RestParamsTable;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextFieldFactory;
import com.welvitro.soapui.ui.components.panels.PanelFactory;

import java.awt.Dimension;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class HttpRequestStepDialog extends ReadyApiBaseDialog {
    /**
     * Labels and title are read from HttpRequestStepFactory's message bundle, so their keys live
     * alongside that factory's strings.
     */
    private static final MessageSupport messages = MessageSupport.getMessages(HttpRequestStepFactory.class);
    private static final String STEP_NAME_LABEL = messages.get("Form.TestStepName.Label");
    private static final String ENDPOINT_LABEL = messages.get("Form.Endpoint.Label");
    private static final String EXTRACT_PARAMS_LABEL = messages.get("Form.ExtractParams.Label");
    private static final String PARAMETERS_LABEL = messages.get("Form.ParamsTable.Label");
    private static final String METHOD_LABEL = messages.get("Form.HttpMethod.Label");
    private static final String TITLE = messages.get("Form.Title");
    private static final String METHOD_COMBOBOX_NAME = "httpMethodCombobox";

    private final RestParamsTable paramsTable;
    /**
     * Initial text of the step name field, and so what getStepName returns if the user never edits
     * it.
     */
    private final String defaultTestStepName;

    private SBComboBox<String> methodComboBox;
    private SBTextField stepNameField;
    private SBTextField endpointField;
    private SBPanel paramsTablePanel;

    /**
     * Runs when the extract-parameters button next to the endpoint is clicked; the dialog only
     * hosts it, and the caller decides what extraction does.
     */
    private final AbstractAction extractParamsAction;

    public HttpRequestStepDialog(AbstractAction extractParamsAction, RestParamsTable paramsTable,
            String defaultTestStepName) {
        // Fixed 600 by 650 size, plus the help link text and the help page path handed to the base
        // dialog.
        super(TITLE, new Dimension(600, 650), "Learn about HTTP Request Step", "/soapui/steps/http-request.html");
        this.extractParamsAction = extractParamsAction;
        this.paramsTable = paramsTable;
        this.defaultTestStepName = defaultTestStepName;
    }

    @Override
    public JComponent buildContent() {
        // One column with 24 px margins; wrap puts each add on its own row, giving eight rows of
        // label and control pairs with 2 px inside a pair and 8 px between pairs, and only the
        // sixth row (the parameter table) grows with the dialog.
        JPanel content = new SBPanel(new MigLayout("wrap, hidemode 3", "24[grow, fill]24", "24[]2[]8[]2[]8[]2[grow, fill]8[]2[]24"));

        stepNameField = SBTextFieldFactory.createTextFieldWithText(defaultTestStepName).build();
        stepNameField.getAccessibleContext().setAccessibleName("TestStepName");
        stepNameField.setToolTipText("The name of the test step");

        endpointField = SBTextFieldFactory.createTextField().build();
        endpointField.getAccessibleContext().setAccessibleName("Endpoint");
        endpointField.setToolTipText("The URL endpoint for the target resource");

        methodComboBox = SBComboBoxFactory.medium()
                .items(RestRequestInterface.HttpMethod.getMethodsAsStringArray())
                .accessibleName(METHOD_COMBOBOX_NAME)
                .build();

        content.add(SBLabelFactory.createBodyTextNeutral1Label(STEP_NAME_LABEL).build());
        content.add(stepNameField, "h 40!");

        content.add(SBLabelFactory.createBodyTextNeutral1Label(ENDPOINT_LABEL).build());

        // The endpoint field stretches, the button keeps its preferred width 8 px to its right,
        // and the row is pinned at 40 px high.
        JPanel endpointRow = new SBPanel(new MigLayout("insets 0", "0[grow, fill]8[]0", "0[40!]0"));
        endpointRow.add(endpointField, "h 40!");

        // The caller's action supplies the click behaviour; the label and tooltip are set here.
        SBButton extractParamsButton = SBButtonBuilder.createSecondaryButton()
                .setSize(ButtonSize.MEDIUM)
                .setAction(extractParamsAction)
                .setText(EXTRACT_PARAMS_LABEL)
                .setTooltipText("Extract parameters from the endpoint URL and add them to the parameters table below")
                .build();
        endpointRow.add(extractParamsButton, "h 40!");

        content.add(endpointRow);
        content.add(SBLabelFactory.createBodyTextNeutral1Label(PARAMETERS_LABEL).build());

        // Wrapper panel with an 8 px border, so setParamsTableComponent can replace the table
        // without touching the outer layout.
        paramsTablePanel = new SBPanel(new MigLayout("insets 0", "0[grow, fill]0", "0[grow, fill]0"));
        paramsTablePanel.setBorder(PanelFactory.buildBorder(8));
        paramsTablePanel.add(paramsTable, "grow");

        content.add(paramsTablePanel, "grow");

        content.add(SBLabelFactory.createBodyTextNeutral1Label(METHOD_LABEL).build());
        content.add(methodComboBox, "h 40!");

        addCancelButton();
        addDefaultButton();

        return content;
    }

    @Override
    protected boolean checkOkButtonConditions() {
        return !StringUtils.isNullOrEmpty(getStepName());
    }

    public void setStepName(String name) {
        stepNameField.setText(name);
    }

    public String getStepName() {
        return stepNameField.getText();
    }

    public void setEndpoint(String endpoint) {
        endpointField.setText(endpoint);
    }

    public String getEndpoint() {
        return endpointField.getText();
    }

    /**
     * Returns the selected entry from RestRequestInterface.HttpMethod's string array.
     */
    public String getHttpMethod() {
        return methodComboBox.getSelectedItem();
    }

    public void setParamsTableComponent(JComponent paramsTable) {
        // Clears the old table first; passing null leaves the area empty.
        paramsTablePanel.removeAll();
        if (paramsTable != null) {
            paramsTablePanel.add(paramsTable, "grow");
        }

        // Swing does not re-lay out a visible container after removeAll or add, so revalidate and
        // repaint make the change appear.
        paramsTablePanel.revalidate();
        paramsTablePanel.repaint();
    }
}
