package com.eviware.soapui.security.ui;

import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor for path expressions, which are often longer than a table cell: the cell shows a
 * text field with a "..." button that opens an editor window with a multi-line text area. OK in
 * the window puts the text into the cell and ends the editing; Cancel or closing the window keeps
 * the cell as it was. Subclasses add their own buttons to the window's toolbar (initToolbar).
 */
public class XPathCellRender extends AbstractCellEditor implements TableCellEditor {
    protected final JTextField textField = new JTextField();
    protected JTextArea textArea;
    /**
     * The editor window; built on first use, owned by the window of the edited table.
     */
    protected JDialog frame;
    private final JPanel cellPanel = new SBPanel(new BorderLayout());

    public XPathCellRender() {
        textField.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        textField.addActionListener(e -> stopCellEditing());
        JButton openButton = SBButtonBuilder.createSecondaryButton().setAction(new OpenEditorAction()).build();
        openButton.setPreferredSize(new Dimension(24, 16));
        cellPanel.add(textField, BorderLayout.CENTER);
        cellPanel.add(openButton, BorderLayout.EAST);
    }

    /**
     * Fills the toolbar above the text area of the editor window; the base adds nothing and
     * leaves the remaining room empty.
     */
    protected JXToolBar initToolbar(JXToolBar toolbar) {
        toolbar.addGlue();
        return toolbar;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        textField.setText(value == null ? "" : value.toString());
        return cellPanel;
    }

    @Override
    public Object getCellEditorValue() {
        return textField.getText();
    }

    @Override
    public boolean stopCellEditing() {
        closeFrame();
        return super.stopCellEditing();
    }

    @Override
    public void cancelCellEditing() {
        closeFrame();
        super.cancelCellEditing();
    }

    private void closeFrame() {
        if (frame != null) {
            frame.setVisible(false);
        }
    }

    private void buildFrame() {
        Window owner = SwingUtilities.getWindowAncestor(cellPanel);
        frame = new JDialog(owner == null ? UISupport.getMainFrame() : owner, "Edit Path");
        frame.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                textField.requestFocusInWindow();
            }
        });

        textArea = new JTextArea(8, 50);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);

        JPanel content = new SBPanel(new BorderLayout());
        content.add(initToolbar(UISupport.createToolbar()), BorderLayout.NORTH);
        content.add(new CommonJScrollPane(textArea), BorderLayout.CENTER);

        JPanel buttons = new SBPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(SBButtonBuilder.createPrimaryButton().setAction(new OkAction()).build());
        buttons.add(SBButtonBuilder.createSecondaryButton().setAction(new CancelAction()).build());
        content.add(buttons, BorderLayout.SOUTH);

        frame.setContentPane(content);
        frame.pack();
    }

    private class OpenEditorAction extends AbstractAction {
        OpenEditorAction() {
            super("...");
            putValue(SHORT_DESCRIPTION, "Edits the expression in a larger window");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (frame == null) {
                buildFrame();
            }
            textArea.setText(textField.getText());
            UISupport.centerDialog(frame);
            frame.setVisible(true);
            textArea.requestFocusInWindow();
        }
    }

    private class OkAction extends AbstractAction {
        OkAction() {
            super("OK");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            textField.setText(textArea.getText());
            stopCellEditing();
        }
    }

    private class CancelAction extends AbstractAction {
        CancelAction() {
            super("Cancel");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            frame.setVisible(false);
        }
    }
}
