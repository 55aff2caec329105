/*
 * Runs a wizard step where the user types or browses to a definition file and, on proceed, imports
 * it into a new project as SOAP interfaces or as a REST service, chosen by how the path ends.
 * proceed first fetches the workspace, then validateDefinition hands off to the WSDL or WADL
 * import, which fills the interfaces or restService field. The chosen Definition and both results
 * then go into the wizard context for later steps. Any exception makes proceed return false, and
 * the import paths remove the project they created when the import fails.
 */
package com.eviware.soapui.ui.readydialog.wizardpanels;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.WsdlInterfaceFactory;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.support.WadlImporter;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.support.definition.support.ReadyApiXmlException;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.project.ProjectFactoryRegistry;
import com.eviware.soapui.support.CancelException;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.WizardStepPanel;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public class UploadFilePanel extends WizardStepPanel {
    private static final MessageSupport messages = MessageSupport.getMessages(UploadFilePanel.class);

    /**
     * Matched against the end of the lowercased path with no dot required; wsdlType also selects
     * the project factory for both import kinds.
     */
    private static final String wsdlType = "wsdl";
    private static final String wadlType = "wadl";

    public enum Definition {
        WSDL, WADL
    }

    private JTextField pathField;
    private WorkspaceImpl workspace;
    private WsdlInterface[] interfaces;
    private RestService restService;
    private Definition definition;

    public UploadFilePanel() {
        setLayout(new MigLayout());
        doBuild();
    }

    public JPanel getPanel() {
        return this;
    }

    @Override
    public String getStepName() {
        return messages.get("UploadFilePanel.StepName");
    }

    /**
     * The workspace must be fetched before validateDefinition, because both import methods create
     * and remove projects in it. The context is written only when no exception escapes.
     */
    @Override
    public boolean proceed() {
        try {
            workspace = (WorkspaceImpl) ApplicationEnvironment.getWorkspace();

            validateDefinition();

            // All three keys are always written; interfaces and restService are never cleared, so
            // the one not matching the definition type can be null or hold a value from an earlier
            // proceed.
            getContext().put("DefinitionType", definition);
            getContext().put("Interfaces", interfaces);
            getContext().put("RestService", restService);

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    protected Component build() {
        // The first column grows and fills, so the path field stretches while the button keeps its
        // size beside it.
        JPanel panel = new SBPanel(new MigLayout("", "10[grow,fill]10[]10[]10", ""));

        SBLabel descriptionLabel = SBLabelFactory.createDefaultLabelNoUppercase(messages.get("UploadFilePanel.Description")).build();
        SBButton button = SBButtonBuilder.createSecondaryButton()
                .setText(messages.get("UploadFilePanel.BrowseButton"))
                .setAction(new SelectFileAction())
                .build();
        pathField = new JTextField("");
        pathField.setColumns(60);
        pathField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                // Proceeding is allowed only while the field holds non-whitespace text.
                setReadyToProceed(!StringUtils.isBlank(pathField.getText()));
            }
        });

        panel.add(descriptionLabel, "wrap");
        panel.add(pathField, "");
        panel.add(button, "wrap");

        return panel;
    }

    public class SelectFileAction extends AbstractAction {
        /**
         * Stores the absolute path of the last chosen file, which is copied into the path field.
         */
        private String lastSelectedPath = "";

        public SelectFileAction() {
            super(messages.get("UploadFilePanel.BrowseButton"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {

            File file = UISupport.getFileDialogs().openFile(this,
                    messages.get("UploadFilePanel.SelectFileBox.Title"), null, "", null);

            // A null result means the dialog was cancelled, so the field and readiness stay as
            // they were.
            if (file == null) {
                return;
            }

            lastSelectedPath = file.getAbsolutePath();
            pathField.setText(lastSelectedPath);
            setReadyToProceed(true);
        }
    }

    /**
     * Trims and lowercases the path only to pick the import; the import methods re-read the field
     * themselves. Example: " Api.WSDL " becomes "api.wsdl", which ends with "wsdl", so the WSDL
     * import runs; "api.json" matches neither suffix, so an error is shown and the exception makes
     * proceed return false.
     */
    private void validateDefinition() throws Exception {
        String path = pathField.getText();
        if (StringUtils.isBlank(path)) {
            UISupport.showErrorMessage(messages.get("UploadFilePanel.EmptyDefinitionError"));
            throw new Exception(messages.get("UploadFilePanel.EmptyDefinitionError"));
        } else {
            path = path.trim();
            if (path.toLowerCase().endsWith(wsdlType)) {
                importWsdlDefinition();
                definition = Definition.WSDL;
            } else if (path.toLowerCase().endsWith(wadlType)) {
                importWadlDefinition();
                definition = Definition.WADL;
            } else {
                UISupport.showErrorMessage(messages.get("UploadFilePanel.UnsupportedFormatError"));
                throw new Exception(messages.get("UploadFilePanel.UnsupportedFormatError"));
            }
        }
    }

    private void importWsdlDefinition() throws Exception {
        WsdlProject project = null;

        try {
            // The project is created in the current workspace, so it must be removed again if the
            // import fails.
            project = (WsdlProject) ProjectFactoryRegistry.getProjectFactory(wsdlType).createNew(null, workspace);

            if (project != null) {
                String wsdlURL = pathField.getText().trim();
                if (!wsdlURL.isEmpty()) {
                    File file = new File(wsdlURL);
                    // An existing local file is turned into a file: URL; any other text, such as a
                    // web address, is passed on as typed.
                    if (file.exists()) {
                        wsdlURL = new File(wsdlURL).toURI().toURL().toString();
                    }
                    importWsdl(project, wsdlURL);
                }
            }
        } catch (InvalidDefinitionException e1) {
            UISupport.showInvalidDefinitionExceptionMessage(e1);
            if (project != null) {
                workspace.removeProject(project);
            }
            throw new Exception(e1);
        } catch (CancelException e2) {
            if (project != null) {
                workspace.removeProject(project);
            }
            throw new Exception(e2);
        } catch (Exception e) {
            UISupport.showErrorMessage(e);
            if (project != null) {
                workspace.removeProject(project);
            }
            throw new Exception(e);
        }
    }

    private void importWsdl(WsdlProject project, String wsdlURL) throws SoapUIException, InvalidDefinitionException, CancelException {
        try {
            interfaces = WsdlInterfaceFactory.importWsdl(project, wsdlURL, true);
        } catch (SoapUIException e) {
            // The factory wraps what the importer threw; an invalid definition or a cancel is
            // handed on as itself so the caller can tell them apart.
            if (e.getCause() instanceof InvalidDefinitionException invalidDefinition) {
                throw invalidDefinition;
            }
            if (e.getCause() instanceof CancelException cancel) {
                throw cancel;
            }
            throw e;
        }
    }

    /**
     * Returns whether a project was created. Errors from the WADL import itself are caught inside
     * and only remove the project, so they never leave this method.
     */
    private boolean importWadlDefinition() {
        WsdlProject project = null;

        try {
            project = (WsdlProject) ProjectFactoryRegistry.getProjectFactory(wsdlType).createNew(null, workspace);
            if (project != null) {
                String path = pathField.getText().trim();
                File file = new File(path);
                if (file.exists()) {
                    path = new File(path).toURI().toURL().toString();
                }
                try {
                    // On any Throwable the project is removed and restService keeps whatever value
                    // it had before.
                    restService = importWadl(project, path);
                } catch (Throwable error) {
                    workspace.removeProject(project);
                }
            }
            return project != null;
        } catch (Exception e) {
            UISupport.showErrorMessage(e);
            if (project != null) {
                workspace.removeProject(project);
            }
            return false;
        }

    }

    private RestService importWadl(WsdlProject project, String path) throws Exception {
        // The service gets a name such as "Service" that ModelItemNamer derives from the project's
        // existing interfaces, and it is added with the "rest" type before the WADL is read into
        // it.
        RestService restService = (RestService) project.addNewInterface(
                ModelItemNamer.createName("Service", project.getInterfaceList()), "rest");

        try {
            WadlImporter importer = new WadlImporter(restService);
            importer.importDefinition(path);
            return restService;
        } catch (ReadyApiXmlException | CancelException e) {
            project.removeInterface(restService);
            throw e;
        } catch (Exception e) {
            project.removeInterface(restService);
            UISupport.showErrorMessage(e);
            throw e;
        }
    }

    /**
     * Returns the interfaces from the last successful WSDL import, or null if none has run.
     */
    public WsdlInterface[] getInterfaces() {
        return interfaces;
    }

    /**
     * Returns the service from the last successful WADL import, or null if none has run.
     */
    public RestService getRestService() {
        return restService;
    }

}
