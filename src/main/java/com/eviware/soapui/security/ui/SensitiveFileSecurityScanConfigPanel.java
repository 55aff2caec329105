/*
 * Settings panel for a sensitive file scan: a description label above a table of file names and
 * descriptions, with buttons to add and remove files. The table model works on a copy of the
 * scan's file list. save writes a new copy of the model's list back to the scan. Cell edits call
 * save straight away, and selecting a row shows that row's description in the label.
 */
package com.eviware.soapui.security.ui;

import com.eviware.soapui.security.scan.SensitiveFileSecurityScan;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.swing.JTableFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBMultilineLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBMultilineLabelFactory;
import com.welvitro.ready.ui.components.designkit.tables.SBXTable;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;

import net.miginfocom.swing.MigLayout;

public class SensitiveFileSecurityScanConfigPanel extends SBPanel {
    private static final String DEFAULT_DESCRIPTION = "Select a file to see its description";

    private SBXTable fileTable;
    private SBMultilineLabel descriptionLabel;
    private SensitiveFilesTableModel sensitiveFilesModel;
    private SensitiveFileSecurityScan scan;

    public SensitiveFileSecurityScanConfigPanel(SensitiveFileSecurityScan scan) {
        // A single column fills the width with no insets, and the second row, the table panel,
        // takes the remaining height.
        super(new MigLayout("wrap", "0[grow,fill]0", "0[]0[grow,fill]0"));
        this.scan = scan;
        initTableModel();
        initDescriptionLabel();
        add(descriptionLabel);
        add(buildTablePanel());
    }

    public void save() {
        scan.setSensitiveFiles(new ArrayList<>(this.sensitiveFilesModel.getSensitiveFiles()));
    }

    private void initTableModel() {
        // The list is copied, so adding or removing rows changes only the model's list until save
        // runs.
        this.sensitiveFilesModel = new SensitiveFilesTableModel(new ArrayList<>(scan.getSensitiveFiles()));
    }

    private Container buildTablePanel() {
        Container panel = new SBPanel(new MigLayout("wrap", "0[grow,fill]0", "0[grow,fill]0"));

        JPanel pattern = buildFilesPanel();
        pattern.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(pattern);
        return panel;
    }

    private void initDescriptionLabel() {
        descriptionLabel = SBMultilineLabelFactory.createDefaultMultilineLabel(DEFAULT_DESCRIPTION).build();
        descriptionLabel.setBorder(new EmptyBorder(10, 10, 5, 10));
        descriptionLabel.setAlignmentY(1f);
    }

    private JPanel buildFilesPanel() {
        JPanel panel = new SBPanel(new BorderLayout());
        JXToolBar toolbar = UISupport.createToolbar();
        toolbar.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
        toolbar.add(UISupport.createToolbarButton(new AddFileAction()));
        toolbar.addSpace(4);
        toolbar.add(UISupport.createToolbarButton(new RemoveFileAction()));

        fileTable = JTableFactory.getInstance().makeJXTable(sensitiveFilesModel);
        panel.add(toolbar, BorderLayout.NORTH);
        CommonJScrollPane jsp = new CommonJScrollPane(fileTable);

        jsp.setBorder(BorderFactory.createLineBorder(DEFAULT_PANEL_BORDER_COLOR));
        panel.add(jsp, BorderLayout.CENTER);

        fileTable.setMinimumSize(new Dimension(400, 300));
        // Only selection events whose value is still adjusting update the label, and the rest
        // return early. Column 1 holds the description, and a row index of -1 restores the default
        // text.
        fileTable.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                return;
            }

            int selectedRow = fileTable.getSelectedRow();
            int modelRowIndex = fileTable.convertRowIndexToModel(selectedRow);

            if (modelRowIndex != -1) {
                String description = (String) fileTable.getValueAt(modelRowIndex, 1);
                descriptionLabel.setText(description);
            } else {
                descriptionLabel.setText(DEFAULT_DESCRIPTION);
            }
        });

        sensitiveFilesModel.addTableModelListener(e -> {
            // Only UPDATE events, as from cell edits, save here; other event types, such as
            // inserts and deletes, do not call save from this listener.
            if (e.getType() == TableModelEvent.UPDATE) {
                save();
            }
        });

        return panel;
    }

    class AddFileAction extends AbstractAction {
        public AddFileAction() {
            putValue(Action.SMALL_ICON, ImagePath.themed("/add.svg"));
            putValue(Action.SHORT_DESCRIPTION, "Adds a file to scan for");
        }

        @Override
        public void actionPerformed(ActionEvent e) {

            String name = "";
            // Prompts until the name is non-blank, showing an error after each blank entry and
            // starting the next prompt from that entry; cancelling returns without adding
            // anything.
            while (name.trim().isEmpty()) {
                name = UISupport.prompt("Enter a file to scan for", "New File", name);
                if (name == null) {
                    return;
                }
                if (name.trim().isEmpty()) {
                    UISupport.showErrorMessage("Filename was empty!");
                }
            }
            // A cancelled description prompt still adds the file, with an empty description.
            String description = UISupport.prompt("Enter description", "New Description", "");
            if (description == null) {
                description = "";
            }
            sensitiveFilesModel.addFile(name, description);

        }
    }

    class RemoveFileAction extends AbstractAction {
        public RemoveFileAction() {
            putValue(Action.SMALL_ICON, ImagePath.themed("/delete.svg"));
            putValue(Action.SHORT_DESCRIPTION, "Removes the file from this scan");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Passes every selected row, as view indices from getSelectedRows, to the model for
            // removal.
            sensitiveFilesModel.removeRows(fileTable.getSelectedRows());
        }
    }
}
