package com.eviware.soapui.impl.graphql.panels.request;

import com.eviware.soapui.config.GraphQLBaseRequestConfig;
import com.eviware.soapui.impl.graphql.GraphQLRequestInterface;
import com.eviware.soapui.impl.support.EndpointsComboBoxModelPro;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.impl.wsdl.panels.assertions.RequestAssertionsPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.AssertionsPanel;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.iface.SubmitListener;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.log.JLogList;
import com.eviware.soapui.ui.readydialog.support.EditorType;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A GraphQL request editor that follows the project's environments: its header names the edited
 * item and the active environment, and the endpoint combo box lists the endpoints of the active
 * environment, editable only in the default environment. The header toolbar's cells are: 0 the
 * title, 1 the environment, 2 and 3 free for subclasses' buttons, 4 the help button.
 * <p>
 * The panel listens to the submits of its request: the run button turns into a cancel button while
 * one runs, and each finished submit is logged (logMessages). It also offers the parts test step
 * editors wrap the editors in: assertions and log inspectors.
 */
public abstract class AbstractGraphQLRequestDesktopPanelWithEnv<T extends ModelItem, T2 extends GraphQLRequestInterface<? extends GraphQLBaseRequestConfig>>
        extends AbstractGraphQLRequestDesktopPanel<T, T2> implements SubmitListener, PropertyChangeListener {
    private static final Logger log = LogManager.getLogger(AbstractGraphQLRequestDesktopPanelWithEnv.class);

    private static final String API_REQUEST_PREFIX = "API Request";
    private static final String TEST_STEP_PREFIX = "Test Step";

    /*
     * These are set while the superclass constructor builds the panel (init), so they have no
     * initializers, which would run afterwards and clear them.
     */
    private WsdlProjectPro project;
    private ProjectListener projectListener;
    private SBLabel environmentLabel;
    private SBLabel titleLabel;
    private Submit lastLoggedSubmit;
    protected JComponentInspector<?> logInspector;

    public AbstractGraphQLRequestDesktopPanelWithEnv(T modelItem, T2 requestInterface) {
        super(modelItem, requestInterface);
    }

    /**
     * The header toolbar above the request toolbar, then the request and response editors.
     */
    @Override
    protected void init(T2 request) {
        initializeFields();
        setEndpointsModel(request);
        requestEditor = buildRequestEditor();
        responseEditor = buildResponseEditor();

        JPanel north = new SBPanel(new BorderLayout(0, 8));
        north.add(buildHeaderToolbar(), BorderLayout.NORTH);
        north.add(buildToolbar(), BorderLayout.CENTER);
        add(north, BorderLayout.NORTH);

        setContent(buildContent());
        JComponent footer = buildFooter();
        if (footer != null) {
            add(footer, BorderLayout.SOUTH);
        }

        request.addSubmitListener(this);
        request.addPropertyChangeListener(this);
    }

    /**
     * Sets up what the panel needs before it is built; called from the superclass constructor,
     * before any field initializer of a subclass has run. Here: the project whose environments the
     * panel follows.
     */
    protected void initializeFields() {
        getProject();
    }

    /**
     * The request editor above the response editor.
     */
    protected JComponent buildContent() {
        JSplitPane splitPane = UISupport.createVerticalSplit(requestEditor, responseEditor);
        splitPane.setResizeWeight(0.5);
        return splitPane;
    }

    /**
     * The name the inspector panels of the editor keep their layout under.
     */
    protected String getModelItemSimpleName() {
        return getModelItem().getClass().getSimpleName();
    }

    /**
     * What the editor edits; the title names it before the item's name.
     */
    protected EditorType getEditorType() {
        return EditorType.Unspecified;
    }

    /**
     * The page of the online help about this editor, or null for none.
     */
    protected String getHelpUrl() {
        return null;
    }

    protected JPanel buildHeaderToolbar() {
        JPanel panel = new SBPanel(new MigLayout("", "0[]16[]push[]8[]8[]0", "0[grow,fill]0"));

        titleLabel = SBLabelFactory.createDefaultLabelNoUppercase(headerTitle()).build();
        panel.add(titleLabel, "cell 0 0");

        environmentLabel = SBLabelFactory.createDefaultLabelNoUppercase(environmentText()).build();
        environmentLabel.setForeground(LABEL_COLOR);
        panel.add(environmentLabel, "cell 1 0");

        if (getHelpUrl() != null) {
            panel.add(SBButtonBuilder.createSecondaryButton().setAction(new ShowOnlineHelpAction(getHelpUrl())).build(),
                    "cell 4 0");
        }
        return panel;
    }

    /**
     * The item's name, after what the editor edits ("API Request", "Test Step").
     */
    private String headerTitle() {
        String name = getModelItem().getName();
        return switch (getEditorType()) {
            case ApiRequest -> API_REQUEST_PREFIX + " " + name;
            case TestStep -> TEST_STEP_PREFIX + " " + name;
            default -> name;
        };
    }

    private String environmentText() {
        WsdlProjectPro wsdlProject = getProject();
        Environment environment = wsdlProject == null ? null : wsdlProject.getActiveEnvironment();
        return environment == null ? "" : "Environment: " + environment.getName();
    }

    private WsdlProjectPro getProject() {
        if (project == null) {
            Project found = ModelSupport.getModelItemProject(getRequest() != null ? getRequest() : getModelItem());
            if (found instanceof WsdlProjectPro wsdlProject) {
                project = wsdlProject;
            }
        }
        return project;
    }

    /**
     * The endpoint combo box, refreshed and enabled or disabled whenever another environment is
     * made active.
     */
    @Override
    protected JComponent buildEndpointComponent() {
        JComponent component = super.buildEndpointComponent();
        WsdlProjectPro wsdlProject = getProject();
        if (component instanceof JComboBox<?> comboBox && wsdlProject != null) {
            enableEndpointCombo(comboBox, wsdlProject);
            projectListener = new ProjectListenerAdapter() {
                @Override
                public void environmentSwitched(Environment environment) {
                    if (comboBox.getModel() instanceof EndpointsComboBoxModelPro model) {
                        model.refresh();
                    }
                    enableEndpointCombo(comboBox, wsdlProject);
                    if (environmentLabel != null) {
                        environmentLabel.setText(environmentText());
                    }
                }
            };
            wsdlProject.addProjectListener(projectListener);
        }
        return component;
    }

    @Override
    protected boolean release() {
        if (project != null && projectListener != null) {
            project.removeProjectListener(projectListener);
        }
        if (getRequest() != null) {
            getRequest().removeSubmitListener(this);
            getRequest().removePropertyChangeListener(this);
        }
        return super.release();
    }

    /**
     * The component placed in the toolbar for the request; subclasses build their own toolbars.
     */
    @Override
    protected abstract Component buildToolbar();

    /* ASSERTIONS AND LOG */

    protected AssertionsPanel buildAssertionsPanel(Assertable assertable) {
        return new RequestAssertionsPanel(assertable);
    }

    protected JComponentInspector<JComponent> buildAssertionsInspector(AssertionsPanel assertionsPanel, Assertable assertable) {
        return new JComponentInspector<JComponent>(assertionsPanel, "Assertions (" + assertable.getAssertionCount() + ")",
                "Assertions for this request", true);
    }

    /**
     * Shows the assertion status as the icon of the inspector's tab.
     */
    protected void updateStatusIcon(Assertable.AssertionStatus status, JComponentInspector<?> inspector,
                                    JInspectorPanel inspectorPanel) {
        if (inspector == null || status == null) {
            return;
        }
        String icon = switch (status) {
            case VALID -> "/valid_assertion.svg";
            case FAILED -> "/failed_assertion.svg";
            case WARNINGS -> "/warning_assertion.svg";
            default -> "/unknown_assertion.svg";
        };
        inspector.setIcon(UISupport.createImageIcon(icon));
        if (inspectorPanel != null) {
            inspectorPanel.getComponent().repaint();
        }
    }

    protected JLogList buildLogPanel() {
        return new JLogList("Request Log");
    }

    protected JComponentInspector<JComponent> buildLogInspector(JLogList logList) {
        return new JComponentInspector<JComponent>(logList, "Request Log", "Log of requests", true);
    }

    /* SUBMITS */

    /**
     * The run button sends the request when nothing runs, and cancels the running submit
     * otherwise.
     */
    protected void setRunButtonState(boolean canRun) {
        JButton runButton = getRunButton();
        runButton.setText(canRun ? "Send" : "Cancel");
        runButton.setToolTipText(canRun ? "Submits this request to the specified endpoint URL" : "Cancels the running request");
    }

    @Override
    public boolean beforeSubmit(Submit submit, SubmitContext context) {
        if (submit.getRequest() == getRequest()) {
            SwingUtilities.invokeLater(() -> setRunButtonState(false));
        }
        return true;
    }

    /**
     * Logs the outcome of each finished submit of the request once, and makes the run button send
     * again.
     */
    @Override
    public void afterSubmit(Submit submit, SubmitContext context) {
        if (submit.getRequest() != getRequest() || submit == lastLoggedSubmit) {
            return;
        }
        lastLoggedSubmit = submit;

        String message;
        String details = null;
        Response response = submit.getResponse();
        if (submit.getStatus() == Submit.Status.CANCELED) {
            message = "Request [" + getRequest().getName() + "] was canceled";
        } else if (submit.getStatus() == Submit.Status.ERROR || response == null) {
            Exception error = submit.getError();
            message = "Error getting response for [" + getRequest().getName() + "]"
                    + (error == null ? "" : ": " + error.getMessage());
        } else {
            message = "Got response for [" + getRequest().getName() + "] in " + response.getTimeTaken() + "ms ("
                    + response.getContentLength() + " bytes)";
            details = response.getContentAsString();
        }

        String logMessage = message;
        String logDetails = details;
        SwingUtilities.invokeLater(() -> {
            setRunButtonState(true);
            logMessages(logMessage, logDetails);
        });
    }

    /**
     * Records the outcome of a submit; editors with a log list add it there too.
     */
    protected void logMessages(String message, String details) {
        log.info(message);
        if (details != null) {
            log.debug(details);
        }
    }

    /**
     * Keeps the header title in step with the name of the edited item.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (ModelItem.NAME_PROPERTY.equals(evt.getPropertyName()) && titleLabel != null) {
            titleLabel.setText(headerTitle());
        }
    }
}
