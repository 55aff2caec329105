/*
 * Extends the REST test-request editor with drop targets for test properties on the header and
 * parameter tables, a form view that rebuilds when things change, an environment-aware endpoint
 * combo, and extra toolbar buttons. buildRequestEditor adds listeners on the request and its test
 * suite, buildEndpointComponent adds a project listener, and release removes all three before the
 * base release. An environment switch refreshes the combo's model and applies enablement again.
 * Media-type list changes go from the panel to the request editor and then to each HTTP content
 * view. Each submit first sends an API-connection event tagged as a test step.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.rest.panels.request.views.content.RestRequestContentView;
import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;
import com.eviware.soapui.impl.support.EndpointsComboBoxModelPro;
import com.eviware.soapui.impl.support.FilteredEndpointsComboBoxModel;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.support.components.NonManualJmsEndpointFilter;
import com.eviware.soapui.impl.support.http.HttpRequestContentView;
import com.eviware.soapui.impl.support.http.HttpRequestInterface;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.assertions.RequestAssertionsPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.GenerateParameterValuesAction;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.actions.AddSmartAssertionAction;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.model.environment.Service;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.model.support.TestSuiteListenerAdapter;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.IncorrectEndpointException;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.MissedEndpointException;
import com.eviware.soapui.support.dnd.JTableTestPropertyDropTarget;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.inspectors.httpheaders.HttpHeadersInspector;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorView;
import com.eviware.soapui.support.editor.views.xml.form2.FormViewRebuilder;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.support.ModelItemFormEditorModel;
import com.eviware.soapui.ui.support.MediaTypesChangeListener;
import com.welvitro.analytics.impl.events.multiconfig.ApiConnectionSource;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.tables.SBTable;

import java.awt.Component;
import java.awt.dnd.DropTarget;
import java.util.List;
import java.util.Objects;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProRestTestRequestDesktopPanel extends RestTestRequestDesktopPanel implements MediaTypesChangeListener {
    private final static MessageSupport messages = MessageSupport.getMessages(ProRestTestRequestDesktopPanel.class);
    private final static Logger log = LogManager.getLogger(ProRestTestRequestDesktopPanel.class);
    private ProjectListener projectListener;
    /**
     * Set in buildEndpointComponent and null until then; release checks it before removing the
     * project listener.
     */
    WsdlProjectPro project;
    private JComboBox endpointCombo;
    /**
     * Set only when the request editor has a "Form" view of this type. The two rebuilder fields
     * exist only in that case too, which is why release tests formViewRebuilder before removing
     * both listeners.
     */
    private FormEditorView formEditorView;
    private FormViewRebuilder formViewRebuilder;
    private TestSuiteListenerFormViewRebuilder suiteListenerFormViewRebuilder;
    private static final String requestEditorHelpTitle = "Show online help-Request editor";
    private static final String responseTabsHelpTitle = "Show online help-Response tabs";

    public ProRestTestRequestDesktopPanel(RestTestRequestStep restTestRequestStep) {
        // Uses the step both as the step and as the panel's model item.
        this(restTestRequestStep, restTestRequestStep);
    }

    public ProRestTestRequestDesktopPanel(RestTestRequestStep restTestRequestStep, ModelItem modelItem) {
        super(restTestRequestStep, modelItem);
        // The field has no initializer, so a value assigned during super's construction survives.
        // When the combo already exists here, its enablement is applied again with the project.
        if (this.endpointCombo != null) {
            this.enableEndpointCombo(this.endpointCombo, this.project);
        }
    }

    protected ModelItemXmlEditor<?, ?> buildRequestEditor() {
        // Each lookup by inspector or view name may return null, and then that drop target or the
        // form wiring is skipped. The drop targets let test properties dropped onto the headers
        // and params tables be handled against this request.
        ProRestRequestMessageEditor requestMessageEditor = new ProRestRequestMessageEditor((HttpRequestInterface<?>)this.getRequest());
        HttpHeadersInspector headersInspector = (HttpHeadersInspector)requestMessageEditor.getInspector("HTTP Headers");
        SBTable headersTable;
        if (headersInspector != null) {
            headersTable = headersInspector.getHeadersTable();
            new DropTarget(headersTable, new JTableTestPropertyDropTarget(this.getRequest(), headersTable)).setDefaultActions(1073741824);
        }

        RestRequestContentView contentView = (RestRequestContentView)requestMessageEditor.getView("HTTP Content");
        if (contentView != null) {
            JTable paramsTable = contentView.getParamsTable().getParamsTable();
            new DropTarget(paramsTable, new JTableTestPropertyDropTarget(this.getRequest(), paramsTable)).setDefaultActions(1073741824);
        }

        EditorView view = requestMessageEditor.getView("Form");
        if (view instanceof FormEditorView) {
            this.formEditorView = (FormEditorView)view;
            // Takes its document from the content view found above.
            this.formEditorView.setRequestDocument((AbstractHttpXmlRequestDesktopPanel.HttpRequestDocument)contentView.getDocument());
            FormEditorModel formEditorModel = this.formEditorView.getEditorModel();
            // Only a ModelItemFormEditorModel gets the panel's run action as its default action.
            if (formEditorModel instanceof ModelItemFormEditorModel) {
                ((ModelItemFormEditorModel)formEditorModel).setDefaultAction(this.getRunAction());
            }

            // Form rebuilds come from two sources: property changes on the request and step moves
            // reported by the test suite.
            this.formViewRebuilder = new FormViewRebuilder(this.formEditorView);
            ((RestTestRequest)this.getRequest()).addTestPropertyListener(this.formViewRebuilder);
            this.suiteListenerFormViewRebuilder = new TestSuiteListenerFormViewRebuilder();
            ((RestTestRequest)this.getRequest()).getTestStep().getTestCase().getTestSuite().addTestSuiteListener(this.suiteListenerFormViewRebuilder);
        }

        return requestMessageEditor;
    }

    protected ModelItemXmlEditor<?, ?> buildResponseEditor() {
        return new ProRestResponseMessageEditor((HttpRequestInterface<?>)this.getRequest());
    }

    /**
     * Choosing an assertion error in this panel only moves focus to the response editor.
     */
    protected AssertionsPanel buildAssertionsPanel(Assertable assertable) {
        return new RequestAssertionsPanel(assertable) {
            protected void selectError(com.eviware.soapui.model.testsuite.AssertionError error) {
                ProRestTestRequestDesktopPanel.this.getResponseEditor().requestFocus();
            }
        };
    }

    protected void init(RestTestRequest request) {
        super.init((AbstractHttpRequestInterface)request);
    }

    public void setEndpointsModel(RestTestRequest request) {
        // Endpoint choices come from the request's endpoints, filtered through
        // NonManualJmsEndpointFilter.
        this.endpointsModel = new FilteredEndpointsComboBoxModel((AbstractHttpRequestInterface)request, new NonManualJmsEndpointFilter());
    }

    protected JComponent buildEndpointComponent() {
        // Keeps the combo built by the base class, and resolves the project through the request's
        // operation and interface. The casts require a RestTestRequest and a WsdlProjectPro,
        // otherwise a ClassCastException is thrown.
        this.endpointCombo = (JComboBox)super.buildEndpointComponent();
        this.project = (WsdlProjectPro)((RestTestRequest) this.getRequest()).getOperation().getInterface().getProject();
        this.enableEndpointCombo(this.endpointCombo, this.project);
        this.projectListener = new ProjectListenerAdapter() {
            // The model is refreshed before enablement is applied again, so the enabled state
            // reflects the newly active environment's endpoints.
            public void environmentSwitched(Environment newEnvironment) {
                ((EndpointsComboBoxModelPro)ProRestTestRequestDesktopPanel.this.endpointCombo.getModel()).refresh();
                ProRestTestRequestDesktopPanel.this.enableEndpointCombo(ProRestTestRequestDesktopPanel.this.endpointCombo, ProRestTestRequestDesktopPanel.this.project);
            }
        };
        this.project.addProjectListener(this.projectListener);
        return this.endpointCombo;
    }

    /**
     * Listeners are removed before the base release. A null project means no project listener was
     * added; a null formViewRebuilder means neither the property listener nor the suite listener
     * was added.
     */
    protected boolean release() {
        if (this.project != null) {
            this.project.removeProjectListener(this.projectListener);
        }

        if (this.getRequest() != null && this.formViewRebuilder != null) {
            ((RestTestRequest)this.getRequest()).removeTestPropertyListener(this.formViewRebuilder);
            ((RestTestRequest)this.getRequest()).getTestStep().getTestCase().getTestSuite().removeTestSuiteListener(this.suiteListenerFormViewRebuilder);
        }

        return super.release();
    }

    protected boolean isEnvironmentSelected() {
        try {
            // If the environment lookup throws, the error is logged and the base class's answer is
            // used.
            return EnvironmentUtils.isEnvironmentSelected(this.getRequest());
        } catch (Exception exception) {
            log.error(exception);
            return super.isEnvironmentSelected();
        }
    }

    /**
     * With no environment selected, auth is never custom. With an active service, it is custom
     * when the request's profile differs from the service endpoint's, compared null-safely. With
     * no service, it is custom unless the profile is exactly "No Authorization"; for example, a
     * null profile with no service gives true. Any exception is logged and gives false.
     */
    protected boolean isCustomAuthSettings() {
        if (!this.isEnvironmentSelected()) {
            return false;
        } else {
            try {
                String pathAuthProfile = ((RestTestRequest)this.getRequest()).getAuthProfile();
                Service service = EnvironmentUtils.getActiveEnvironmentService(this.getRequest());
                return service != null ? !StringUtils.equals(pathAuthProfile, service.getEndpoint().getConfig().getAuthProfile()) : !"No Authorization".equals(pathAuthProfile);
            } catch (Exception exception) {
                log.error(exception);
                return false;
            }
        }
    }

    protected Submit doSubmit(boolean async) throws Request.SubmitException, MissedEndpointException, IncorrectEndpointException {
        // The event is sent before submitting, so it is recorded even when the submit throws.
        this.sendApiConnectionEvent(ApiConnectionSource.TEST_STEP.getName());
        return super.doSubmit(async);
    }

    public void onMediaTypeListChanged() {
        // Forwards only when the request editor is the editor this class builds; any other editor
        // ignores the change.
        if (Objects.nonNull(this.requestEditor) && this.requestEditor instanceof ProRestRequestMessageEditor) {
            ((ProRestRequestMessageEditor)this.requestEditor).onMediaTypeListChanged();
        }

    }

    /**
     * Rebuilds the form when a step of this request's test case moves, because moves can change
     * the order in which properties are available. The comparison is by object identity, and
     * position and offset are not used.
     */
    private class TestSuiteListenerFormViewRebuilder extends TestSuiteListenerAdapter {
        private TestSuiteListenerFormViewRebuilder() {
        }

        public void testStepMoved(TestStep testStep, int position, int offset) {
            if (testStep.getTestCase() == ((RestTestRequest)ProRestTestRequestDesktopPanel.this.getRequest()).getTestStep().getTestCase()) {
                ProRestTestRequestDesktopPanel.this.formEditorView.rebuildEditor();
            }

        }
    }

    private class ProRestResponseMessageEditor extends AbstractHttpXmlRequestDesktopPanel.HttpResponseMessageEditor {
        public ProRestResponseMessageEditor(HttpRequestInterface<?> httpRequestInterface) {
            ProRestTestRequestDesktopPanel.this.super((HttpRequestInterface)httpRequestInterface);
        }

        /**
         * Adds a smart-assertion button, an 8-pixel gap and a help button after the base toolbar
         * elements.
         */
        protected List<Component> getToolbarElements() {
            List<Component> toolbarElements = super.getToolbarElements();
            JButton addSmartAssertionButton = AddSmartAssertionAction.createButton((TestRequest) ProRestTestRequestDesktopPanel.this.getRequest());
            // This listener is added in addition to the button's own action. invokeLater shows the
            // assertion inspector on the event thread after the current event finishes.
            addSmartAssertionButton.addActionListener((e) -> {
                SwingUtilities.invokeLater(() -> {
                    ProRestTestRequestDesktopPanel.this.inspectorPanel.activate(ProRestTestRequestDesktopPanel.this.assertionInspector);
                });
            });
            SBButton showOnlineHelpButton = SBButtonBuilder.createOutlineIconButton(new ShowOnlineHelpAction("", "/en/configure-requests/request-editor-interface.html#response-tabs", "Show online help-Response tabs")).setSize(ButtonSize.EXTRA_SMALL).build();
            toolbarElements.add(addSmartAssertionButton);
            toolbarElements.add(Box.createHorizontalStrut(8));
            toolbarElements.add(showOnlineHelpButton);
            return toolbarElements;
        }
    }

    private class ProRestRequestMessageEditor extends AbstractHttpXmlRequestDesktopPanel.HttpRequestMessageEditor implements MediaTypesChangeListener {
        public ProRestRequestMessageEditor(HttpRequestInterface<?> httpRequestInterface) {
            ProRestTestRequestDesktopPanel.this.super((HttpRequestInterface) httpRequestInterface);
        }

        protected List<Component> getToolbarElements() {
            List<Component> toolbarElements = super.getToolbarElements();
            // Appends a button that generates parameter values for this request, an 8-pixel gap
            // and a help button that opens the request-editor help page.
            SBButton generateParamsButton = SBButtonBuilder.createSecondaryButton().setSize(ButtonSize.SMALL).setAction(new GenerateParameterValuesAction((TestRequest) ProRestTestRequestDesktopPanel.this.getRequest())).build();
            toolbarElements.add(generateParamsButton);
            toolbarElements.add(Box.createHorizontalStrut(8));
            SBButton showOnlineHelpButton = SBButtonBuilder.createOutlineIconButton(new ShowOnlineHelpAction("", "/en/configure-requests/request-editor-interface.html#request-editor", "Show online help-Request editor")).setSize(ButtonSize.EXTRA_SMALL).build();
            toolbarElements.add(showOnlineHelpButton);
            return toolbarElements;
        }

        public void onMediaTypeListChanged() {
            // A null views list does nothing. Only views that are HttpRequestContentView receive
            // the change; all other views are skipped.
            if (Objects.nonNull(this.views)) {
                this.views.stream().filter((o) -> {
                    return o instanceof HttpRequestContentView;
                }).map(HttpRequestContentView.class::cast).forEach((o) -> {
                    ((HttpRequestContentView) o).onMediaTypeListChanged();
                });
            }

        }
    }
}
