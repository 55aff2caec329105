/*
 * Specialises the WSDL test request step panel: the request and response editors gain extra
 * toolbar buttons, the HTTP headers table accepts dropped test properties, and selecting an
 * assertion error just focuses the response editor. The endpoint combo uses a filtered endpoint
 * model, and its enabled state follows the project's environment. buildEndpointComponent stores
 * the combo and the project and registers a project listener that refreshes the combo on each
 * environment switch. release removes that listener again.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;
import com.eviware.soapui.impl.support.EndpointsComboBoxModelPro;
import com.eviware.soapui.impl.support.FilteredEndpointsComboBoxModel;
import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.support.components.NonManualJmsEndpointFilter;
import com.eviware.soapui.impl.support.components.RequestXmlDocument;
import com.eviware.soapui.impl.support.components.ResponseXmlDocument;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.panels.assertions.RequestAssertionsPanel;
import com.eviware.soapui.impl.wsdl.panels.request.AbstractWsdlRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.GenerateParameterValuesAction;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.actions.AddSmartAssertionAction;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.dnd.JTableTestPropertyDropTarget;
import com.eviware.soapui.support.editor.inspectors.httpheaders.HttpHeadersInspector;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.ui.readydialog.support.EditorType;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.tables.SBTable;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProWsdlTestRequestDesktopPanel extends WsdlTestRequestDesktopPanel {

    private static final MessageSupport messages = MessageSupport.getMessages(ProWsdlTestRequestDesktopPanel.class);
    private static final Logger log = LogManager.getLogger(ProWsdlTestRequestDesktopPanel.class);
    /**
     * Created in buildEndpointComponent and kept so that release can unregister exactly the same
     * instance from the project.
     */
    private ProjectListener projectListener;
    /**
     * Set only by buildEndpointComponent; it stays null if that method never runs, which release
     * checks for.
     */
    WsdlProjectPro project;
    private JComboBox endpointComboBox;

    public ProWsdlTestRequestDesktopPanel(WsdlTestRequestStep testRequestStep) {
        this(testRequestStep, testRequestStep);
    }

    public ProWsdlTestRequestDesktopPanel(WsdlTestRequestStep testRequestStep, ModelItem modelItem) {
        super(testRequestStep, modelItem);

        // The field has no initializer, so a combo assigned by buildEndpointComponent during the
        // superclass constructor survives. In that case the enabled state is applied once more now
        // that construction is complete; null means no endpoint component has been built.
        if (endpointComboBox != null) {
            enableEndpointCombo(endpointComboBox, project);
        }
    }

    protected ModelItemXmlEditor<?, ?> buildRequestEditor() {
        // add request editor
        ProWsdlRequestMessageEditor requestEditor = new ProWsdlRequestMessageEditor(new RequestXmlDocument(
                ((WsdlRequest) getRequest())));
        // The inspector is looked up by its display name; when no inspector of that name exists,
        // the editor is returned without a drop target.
        HttpHeadersInspector hhi = (HttpHeadersInspector) requestEditor.getInspector("HTTP Headers");
        if (hhi != null) {
            SBTable table = hhi.getHeadersTable();
            // The drop target's default action is the reference (link) action, so dragging a test
            // property onto the headers table is offered as a link rather than a copy or a move.
            new DropTarget(table, new JTableTestPropertyDropTarget(getRequest(), table)).setDefaultActions(DnDConstants.ACTION_REFERENCE);
        }

        return requestEditor;
    }

    protected ModelItemXmlEditor<?, ?> buildResponseEditor() {
        return new ProWsdlResponseMessageEditor(new ResponseXmlDocument(((WsdlRequest) getRequest())));
    }

    protected AssertionsPanel buildAssertionsPanel(Assertable assertable) {
        return new RequestAssertionsPanel(assertable) {
            // Selecting an assertion error does not try to locate the offending node; it only
            // moves focus to the response editor.
            protected void selectError(com.eviware.soapui.model.testsuite.AssertionError error) {
                getResponseEditor().requestFocus();
            }
        };
    }

    @Override
    protected void init(WsdlTestRequest testRequest) {
        super.init(testRequest);
    }

    @Override
    public void setEndpointsModel(WsdlTestRequest request) {
        // Replaces the inherited endpoint model; which endpoints the combo lists is decided by the
        // filter passed here.
        endpointsModel = new FilteredEndpointsComboBoxModel((AbstractHttpRequestInterface) request, new NonManualJmsEndpointFilter());
    }

    @Override
    protected JComponent buildEndpointComponent() {
        // The superclass component must be a JComboBox, and the project, reached through the
        // operation and its interface, must be a WsdlProjectPro, or these casts throw.
        endpointComboBox = (JComboBox) super.buildEndpointComponent();
        project = (WsdlProjectPro) ((WsdlTestRequest) getRequest()).getOperation().getInterface().getProject();
        enableEndpointCombo(endpointComboBox, project);

        // On each environment switch the combo's model is refreshed, which requires it to be an
        // EndpointsComboBoxModelPro, and the enabled state is recomputed for the new environment.
        projectListener = new ProjectListenerAdapter() {
            @Override
            public void environmentSwitched(Environment environment) {
                ((EndpointsComboBoxModelPro) endpointComboBox.getModel()).refresh();
                enableEndpointCombo(endpointComboBox, project);
            }
        };
        // This registration keeps a reference from the project back to this panel until release
        // runs.
        project.addProjectListener(projectListener);
        return endpointComboBox;
    }

    @Override
    protected boolean release() {
        // project is null when no endpoint component was built, so in that case there is nothing
        // to unregister.
        if (project != null) {
            project.removeProjectListener(projectListener);
        }
        return super.release();
    }

    private class ProWsdlRequestMessageEditor extends AbstractWsdlRequestDesktopPanel.WsdlRequestMessageEditor {
        public ProWsdlRequestMessageEditor(XmlDocument xmlDocument) {
            super(xmlDocument);
        }

        @Override
        protected List<Component> getToolbarElements() {
            // The inherited list is extended in place and returned, so the new button appears
            // after the default toolbar elements.
            List<Component> toolbarElements = super.getToolbarElements();
            // A small secondary button that runs GenerateParameterValuesAction for this panel's
            // request.
            toolbarElements.add(SBButtonBuilder.createSecondaryButton()
                    .setSize(ButtonSize.SMALL)
                    .setAction(new GenerateParameterValuesAction((TestRequest) getRequest()))
                    .build());
            return toolbarElements;
        }

    }

    private class ProWsdlResponseMessageEditor extends AbstractWsdlRequestDesktopPanel.WsdlResponseMessageEditor {
        public ProWsdlResponseMessageEditor(XmlDocument xmlDocument) {
            super(xmlDocument);
        }

        @Override
        protected List<Component> getToolbarElements() {
            List<Component> toolbarElements = super.getToolbarElements();
            JButton button = AddSmartAssertionAction.createButton((TestRequest) getRequest());
            // The extra listener defers its work with invokeLater, so the switch to the assertion
            // inspector happens only after the current click event has been fully handled,
            // including the button's own action.
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            // inspectorPanel and assertionInspector belong to the enclosing
                            // response editor.
                            inspectorPanel.activate(assertionInspector);
                        }
                    });
                }
            });
            toolbarElements.add(button);
            return toolbarElements;
        }
    }
    @Override
    protected EditorType getEditorType() {
        return EditorType.TestStep;
    }
}
