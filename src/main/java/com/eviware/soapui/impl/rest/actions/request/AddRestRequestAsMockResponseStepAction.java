/*
 * Turns a REST request into a REST mock response test step in a test case the user picks. perform
 * finds the target test case from the request's project, then addMockResponse fills a reused
 * dialog with defaults taken from the request's method and shows it. If the user confirms, it
 * builds a step config from the request, overwrites its name, path and port with the dialog
 * values, and adds the step. It can then close the request's desktop panel and select the test
 * case.
 */
package com.eviware.soapui.impl.rest.actions.request;

import com.eviware.soapui.config.RESTMockResponseStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.actions.support.AbstractAddToTestCaseAction;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.restmockresponse.RestMockResponseStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.restmockresponse.RestMockResponseTestStep;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.desktop.SoapUIDesktop;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;
import com.welvitro.ready.core.ApplicationEnvironment;

public class AddRestRequestAsMockResponseStepAction extends AbstractAddToTestCaseAction<RestRequest> {
    /**
     * Supplies the action's name and description and the labels behind every Form constant.
     */
    private final static MessageSupport messages = MessageSupport.getMessages(AddRestRequestAsMockResponseStepAction.class);

    public final static String SOAPUI_ACTION_ID = "AddRestRequestAsMockResponseStepAction";

    /**
     * Built on the first call and reused on later ones; each call resets every field before the
     * dialog is shown.
     */
    private XFormDialog dialog;

    public AddRestRequestAsMockResponseStepAction() {
        super(messages.get("AddRestRequestAsMockResponseStepAction.Name"),messages.get("AddRestRequestAsMockResponseStepAction.Description"));
    }

    @Override
    public void perform(RestRequest request, Object param) {
        // getTargetTestCase returning null ends the action without adding anything.
        WsdlTestCase testCase = getTargetTestCase(request.getOperation().getInterface().getProject());

        if (testCase == null) {
            return;
        }

        addMockResponse(testCase, request);
    }

    /**
     * Returns false when the dialog is cancelled and true once the step has been added and the
     * follow-up UI actions have run.
     */
    protected boolean addMockResponse(WsdlTestCase testCase, RestRequest restRequest) {
        if (dialog == null) {
            dialog = ADialogBuilder.buildDialog(Form.class);
        }

        RestMethod method = restRequest.getRestMethod();
        dialog.setValue(Form.STEP_NAME, method.getName());
        dialog.setBooleanValue(Form.CLOSE_REQUEST, true);
        dialog.setBooleanValue(Form.SHOW_TESTCASE, true);
        // The port defaults to 8181 on every call, and the same value is passed as the default
        // when the field is read back.
        dialog.setIntValue(Form.PORT, 8181);

        String fullPath = method.getResource().getFullPath(true);
        // A slash is put in front before the slashes are normalized, so a full path of "api/items"
        // goes in as "/api/items".
        fullPath = PathUtils.fixForwardSlashesInPath("/"+fullPath);
        dialog.setValue(Form.PATH, fullPath);
        SoapUIDesktop desktop = ApplicationEnvironment.getDesktop();
        // The box is enabled only when a desktop exists and has a panel open for this request. It
        // stays checked even when disabled, which is why the later close step checks desktop
        // again.
        dialog.getFormField(Form.CLOSE_REQUEST).setEnabled(desktop != null && desktop.hasDesktopPanel(restRequest));

        if (!dialog.show()) {
            return false;
        }

		// The factory config already holds the request's content; only the name, path and port
		// come from the dialog.
		TestStepConfig testStepConfig = RestMockResponseStepFactory.createConfig(restRequest);
		RESTMockResponseStepConfig mockConf = (RESTMockResponseStepConfig) testStepConfig.getConfig();
		testStepConfig.setName(dialog.getValue(Form.STEP_NAME));
		mockConf.setPath(dialog.getValue(Form.PATH));
		mockConf.setPort(dialog.getIntValue(Form.PORT, 8181));
		
		// The cast relies on the test case building a mock response step from this config type.
		RestMockResponseTestStep newMockResponseStep = (RestMockResponseTestStep) testCase.addTestStep(testStepConfig);

		UISupport.selectAndShow(newMockResponseStep);

        if (dialog.getBooleanValue(Form.CLOSE_REQUEST) && desktop != null) {
            desktop.closeDesktopPanel(restRequest);
        }

        if (dialog.getBooleanValue(Form.SHOW_TESTCASE)) {
            UISupport.selectAndShow(testCase);
        }

        return true;
    }

    /**
     * Each constant's label text is also the key used to get and set that field on the dialog, and
     * the AField type decides whether the field takes text, an integer or a checkbox.
     */
    @AForm(description = "AddRestRequestAsMockResponseStepAction.Form.Description", name = "AddRestRequestAsMockResponseStepAction.Form.Title", helpUrl = "/projects/organize/rest.html", icon = "/settings.svg")
    private interface Form {
        @AField(name = "AddRestRequestAsMockResponseStepAction.Form.Field.Name", description = "AddRestRequestAsMockResponseStepAction.Form.Field.Name.Description")
        public final static String STEP_NAME = messages.get("AddRestRequestAsMockResponseStepAction.Form.Field.Name");

        @AField(name = "AddRestRequestAsMockResponseStepAction.Form.Field.Path", description = "AddRestRequestAsMockResponseStepAction.Form.Field.Path.Description")
        public final static String PATH = messages.get("AddRestRequestAsMockResponseStepAction.Form.Field.Path");
        
        @AField(name = "AddRestRequestAsMockResponseStepAction.Form.Field.Port", description = "AddRestRequestAsMockResponseStepAction.Form.Field.Port.Description", type = AField.AFieldType.INT)
        public final static String PORT = messages.get("AddRestRequestAsMockResponseStepAction.Form.Field.Port");

        @AField(name = "AddRestRequestAsMockResponseStepAction.Form.Field.Close.Request", description = "AddRestRequestAsMockResponseStepAction.Form.Field.Close.Request.Description", type = AField.AFieldType.BOOLEAN)
        public final static String CLOSE_REQUEST = messages.get("AddRestRequestAsMockResponseStepAction.Form.Field.Close.Request");

        @AField(name = "AddRestRequestAsMockResponseStepAction.Form.Field.Show.TestCase", description = "AddRestRequestAsMockResponseStepAction.Form.Field.Show.TestCase.Description", type = AField.AFieldType.BOOLEAN)
        public final static String SHOW_TESTCASE = messages.get("AddRestRequestAsMockResponseStepAction.Form.Field.Show.TestCase");
    }
}
