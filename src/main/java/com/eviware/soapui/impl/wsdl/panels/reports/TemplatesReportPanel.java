/*
 * Panel that pairs a table of the project's XML templates with a text editor in a vertical split.
 * On each "selected" event from the table, the editor text is written into the previously selected
 * template unless it is GLOBAL, and the new selection is loaded into the editor, read-only when
 * GLOBAL. SaveXmlTemplate commits the editor text to the selected template and, for scope value 2,
 * also to a file the user picks. release() detaches the panel from the table.
 */
package com.eviware.soapui.impl.wsdl.panels.reports;

import com.eviware.soapui.config.ScopeTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.reporting.engine.jasper.XmlTemplate;
import com.eviware.soapui.reporting.engine.jasper.XmlTemplateHolder;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public class TemplatesReportPanel extends SBPanel implements PropertyChangeListener {
    private ReportEditor reportEditor;
    private XmlTemplateHolderTable table;
    private WsdlProjectPro project;
    private XmlTemplate selectedTemplate;

    public TemplatesReportPanel(final WsdlProjectPro project) {
        super(new BorderLayout());
        this.project = project;

        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 1, 1, 1, GlobalStyles.defaultBorderColor()),
                BorderFactory.createEmptyBorder(16, 16, 16, 16)));

        buildControls();
    }

    private void buildControls() {
        reportEditor = new ReportEditor();

        // The table model is built from the project's XML template list, and the table also
        // receives this panel.
        XmlTemplateHolder model = new XmlTemplateHolder(project, project.getXmlTemplatesList());

        table = new XmlTemplateHolderTable(model, this);

        JSplitPane split = UISupport.createVerticalSplit(table, reportEditor);
        split.setBorder(BorderFactory.createEmptyBorder(16, 0, 0, 0));
        ReportingPanelTools.setSplitPaneStyle(split);
        // Divider placed after layout, when the split has a real height; for example, height 400
        // and divider size 8 give 196.
        SwingUtilities.invokeLater(() -> split.setDividerLocation((split.getHeight() - split.getDividerSize()) / 2));
        split.setResizeWeight(0.5);

        add(split, BorderLayout.CENTER);

        table.addPropertyChangeListener(this);
    }

    /**
     * Case 1 keeps the text in memory only. Case 2 asks for a target file with no filters, updates
     * the template's value even when the dialog is cancelled, and writes that value to the chosen
     * file; try-with-resources closes the writer and any IOException is printed.
     */
    public class SaveXmlTemplate extends AbstractAction {
        private TemplatesReportPanel panel;

        public SaveXmlTemplate(TemplatesReportPanel panel) {
            putValue(SMALL_ICON, ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/save.svg")));
            putValue(SHORT_DESCRIPTION, "Save XmlReport Template");
            this.panel = panel;
        }

        public void actionPerformed(ActionEvent e) {
            if (selectedTemplate != null) {
                switch (selectedTemplate.getScope().intValue()) {
                    case 1:
                        selectedTemplate.setValue(reportEditor.getText());
                        break;
                    case 2:
                        File file = UISupport.getFileDialogs().saveAs(this, null);

                        selectedTemplate.setValue(reportEditor.getText());

                        if (file != null) {
                            try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
                                writer.write(selectedTemplate.getValue());
                                writer.flush();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public String getEditorText() {
        return reportEditor.getText();
    }

    public void release() {
        table.removePropertyChangeListener(this);
        table.release();
    }

    /**
     * Events other than "selected" keep the current template and only reload the editor from its
     * stored value, which replaces any text not yet saved.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if ("selected".equals(evt.getPropertyName())) {
            XmlTemplate oldTemplate = (XmlTemplate) evt.getOldValue();
            if (oldTemplate != null && !ScopeTypeConfig.GLOBAL.equals(oldTemplate.getScope()))
                oldTemplate.setValue(reportEditor.getText());

            selectedTemplate = table.getSelected();
        }

        if (selectedTemplate != null) {
            reportEditor.setText(selectedTemplate.getValue());
            if (ScopeTypeConfig.GLOBAL.equals(selectedTemplate.getScope()))
                reportEditor.setEditable(false);
            else
                reportEditor.setEditable(true);
        } else {
            reportEditor.clear();
        }
    }

    /**
     * Clears the editor before the table's selection, then resets the table.
     */
    public void reset() {
        reportEditor.clear();
        table.clearSelection();
        table.reset();
    }
}
