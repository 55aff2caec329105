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
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.readydialog.support.EditorType;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A GraphQL request editor that follows the project's environments: its header names the edited
 * item and the active environment, and the endpoint combo box lists the endpoints of the active
 * environment, editable only in the default environment. The header toolbar's cells are: 0 the
 * title, 1 the environment, 2 and 3 free for subclasses' buttons, 4 the help button.
 */
public abstract class AbstractGraphQLRequestDesktopPanelWithEnv<T extends ModelItem, T2 extends GraphQLRequestInterface<? extends GraphQLBaseRequestConfig>>
        extends AbstractGraphQLRequestDesktopPanel<T, T2> {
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

    public AbstractGraphQLRequestDesktopPanelWithEnv(T modelItem, T2 requestInterface) {
        super(modelItem, requestInterface);
    }

    /**
     * Sets up the panel's fields first (initializeFields), then builds it.
     */
    @Override
    protected void init(T2 request) {
        initializeFields();
        super.init(request);
    }

    /**
     * The header toolbar above the request toolbar.
     */
    @Override
    protected Component buildNorthPanel() {
        JPanel north = new SBPanel(new BorderLayout(0, 8));
        north.add(buildHeaderToolbar(), BorderLayout.NORTH);
        north.add(buildToolbar(), BorderLayout.CENTER);
        return north;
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
     * What the editor edits; the title names it before the item's name.
     */
    protected EditorType getEditorType() {
        return EditorType.Unspecified;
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
        return super.release();
    }

    /**
     * The component placed in the toolbar for the request; subclasses build their own toolbars.
     */
    @Override
    protected abstract Component buildToolbar();

    /**
     * Keeps the header title in step with the name of the edited item.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        if (ModelItem.NAME_PROPERTY.equals(evt.getPropertyName()) && titleLabel != null) {
            titleLabel.setText(headerTitle());
        }
    }
}
