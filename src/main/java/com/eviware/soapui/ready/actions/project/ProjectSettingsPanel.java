/*
 * Builds a four-tab panel for a project: description, properties, load script and save script.
 * Edits go straight to the project, because the description listener and both script models write
 * their text back to it. The two script models differ only in which project script they read,
 * write and run, and each supplies a run action that shows any failure in an error dialog. The
 * constructor builds all four tabs, so both editors exist when release is called; release should
 * run when the panel is closed.
 */
package com.eviware.soapui.ready.actions.project;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.AbstractGroovyEditorModel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.tabs.SBTabbedPane;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextArea;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextAreaFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.Document;

public class ProjectSettingsPanel extends SBPanel {
    /**
     * Every tab reads from and writes to this project through getProject.
     */
    private final WsdlProjectPro project;
    private PropertyHolderTable propertiesTable;
    private SBTextArea descriptionArea;
    /**
     * Kept so that release can free the editor; the same holds for the save editor.
     */
    private GroovyEditorComponent loadScriptEditor;
    private GroovyEditorComponent saveScriptEditor;


    public ProjectSettingsPanel(WsdlProjectPro wsdlProject) {
        this.project = wsdlProject;

        setLayout(new BorderLayout());
        add(buildOverviewTab(), BorderLayout.CENTER);
    }

    protected Component buildOverviewTab() {
        SBTabbedPane contentTabs = new SBTabbedPane();

        contentTabs.addTab("Description", buildDescriptionTab());
        contentTabs.addTab("Properties", buildPropertiesTab());
        contentTabs.addTab("Load Script", buildLoadScriptPanel());
        contentTabs.addTab("Save Script", buildSaveScriptPanel());

        // Fixes the preferred size of the tab area at 600 by 300 pixels.
        contentTabs.setPreferredSize(new Dimension(600, 300));
        return contentTabs;
    }

    /**
     * Package-private accessor that the inner editor models and listeners use.
     */
    WsdlProjectPro getProject() {
        return project;
    }

    private JPanel buildDescriptionTab() {
        JPanel descriptionTab = new SBPanel(new BorderLayout());

        // Add description text area here
        descriptionArea = SBTextAreaFactory.createTextAreaWithText(getProject().getDescription()).build();
        // Each document change the adapter reports copies the whole text into the project
        // description.
        descriptionArea.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            public void update(Document document) {
                getProject().setDescription(descriptionArea.getText());
            }
        });

        // Two-pixel empty margin on every side, inside the titled border added below.
        descriptionTab.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        descriptionTab.add(new CommonJScrollPane(descriptionArea), BorderLayout.CENTER);
        UISupport.addTitledBorder(descriptionTab, "Project Description");

        return descriptionTab;
    }

    /**
     * Frees both Groovy editors; the description and properties tabs have nothing to release here.
     */
    public void release() {
        loadScriptEditor.release();
        saveScriptEditor.release();
    }

    /**
     * Editor model for the script kept as the project's after-load script, under the name "Load".
     */
    private class LoadScriptGroovyEditorModel extends AbstractGroovyEditorModel {
        public LoadScriptGroovyEditorModel() {
            super(getProject(), "Load");

            // Declares the types of the log and project variables for the editor.
            setKeywordType("log", "org.apache.logging.log4j.Logger");
            setKeywordType("project", "com.eviware.soapui.impl.wsdl.WsdlProject");
        }

        public String getScript() {
            return getProject().getAfterLoadScript();
        }

        public void setScript(String script) {
            getProject().setAfterLoadScript(script);
        }

        /**
         * Each call creates a new run action.
         */
        public Action getRunAction() {
            return new AfterLoadScriptRunAction();
        }

        private final class AfterLoadScriptRunAction extends AbstractAction {
            public AfterLoadScriptRunAction() {
                putValue(SMALL_ICON, ImagePath.themed("/start.svg"));
                putValue(SHORT_DESCRIPTION, "Run this script");
            }

            @Override
            public void actionPerformed(ActionEvent event) {
                // A failing script is reported in an error dialog instead of escaping to the event
                // thread.
                try {
                    getProject().runAfterLoadScript();
                } catch (Exception e) {
                    UISupport.showErrorMessage(e);
                }
            }
        }
    }

    protected GroovyEditorComponent buildLoadScriptPanel() {
        // The second argument is the help page anchor for this editor.
        loadScriptEditor = new GroovyEditorComponent(new LoadScriptGroovyEditorModel(), "/projects/ui/projects/settings.html#load-script");
        return loadScriptEditor;
    }

    /**
     * Same as the load model, but bound to the project's before-save script under the name "Save".
     */
    private class SaveScriptGroovyEditorModel extends AbstractGroovyEditorModel {
        public SaveScriptGroovyEditorModel() {
            super(getProject(), "Save");

            setKeywordType("log", "org.apache.logging.log4j.Logger");
            setKeywordType("project", "com.eviware.soapui.impl.wsdl.WsdlProject");
        }

        public String getScript() {
            return getProject().getBeforeSaveScript();
        }

        public void setScript(String script) {
            getProject().setBeforeSaveScript(script);
        }

        public Action getRunAction() {
            return new BeforeSaveScriptRunAction();
        }

        private final class BeforeSaveScriptRunAction extends AbstractAction {
            public BeforeSaveScriptRunAction() {
                putValue(SMALL_ICON, ImagePath.themed("/start.svg"));
                putValue(SHORT_DESCRIPTION, "Run this script");
            }

            @Override
            public void actionPerformed(ActionEvent event) {
                try {
                    // Runs the project's before-save script; any exception is shown as an error
                    // message.
                    getProject().runBeforeSaveScript();
                } catch (Exception e) {
                    UISupport.showErrorMessage(e);
                }
            }
        }
    }

    protected GroovyEditorComponent buildSaveScriptPanel() {
        saveScriptEditor = new GroovyEditorComponent(new SaveScriptGroovyEditorModel(), "/projects/ui/projects/settings.html#save-script");
        return saveScriptEditor;
    }


    private JComponent buildPropertiesTab() {

        JPanel propertiesTab = new SBPanel(new BorderLayout());
        // The table shows the project's properties.
        propertiesTable = new PropertyHolderTable(getProject());

        // The table's project listener is registered only when the project is a WsdlProject.
        if (getProject() instanceof WsdlProject) {
            ((WsdlProject) getProject()).addProjectListener(propertiesTable.getProjectListener());
        }

        propertiesTab.add(propertiesTable, BorderLayout.CENTER);

        return propertiesTab;
    }

}
