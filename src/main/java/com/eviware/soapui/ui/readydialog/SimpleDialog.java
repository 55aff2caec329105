/*
 * Wraps a modal JDialog built from three stacked parts: a colored title, a fields panel that
 * callers fill through the append methods, and a footer with a help link plus Cancel and Done
 * buttons. Callers add controls, then call showDialog, which packs, blocks until the dialog
 * closes, and returns 1 for Done or 0 otherwise. The actions and the help link share the dialog,
 * result and helpUri fields. The append methods pass MigLayout constraint strings, which assume
 * the fields panel's default layout.
 */
package com.eviware.soapui.ui.readydialog;

import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.radiobuttons.SBRadioButton;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

@Deprecated(forRemoval = true, since = "2023")
public class SimpleDialog {
    public static final int MEDIUM_TEXT_FIELD_COLUMNS = 30;
    public static final int MEDIUM_TEXT_AREA_COLUMNS = 20;
    public static final int MEDIUM_TEXT_AREA_ROWS = 10;

    /**
     * The actual window; the class only holds it and does not extend JDialog.
     */
    private JDialog dialog = new JDialog();
    private JPanel contentPanel;
    private URI helpUri;
    /**
     * Two columns: labels after a 10px margin, then a 20px gap to a value column that fills and
     * grows.
     */
    private JPanel fieldsPanel = new SBPanel(new MigLayout("", "10[]20[fill,grow]10", "10[]10"));

    private JButton doneButton;
    private JButton cancelButton;

    private final int DONE_RESULT = 1;
    private final int CANCEL_RESULT = 0;
    /**
     * Starts at 0, the same as CANCEL_RESULT, so closing the window from the title bar makes
     * showDialog return 0.
     */
    private int result;


    public SimpleDialog(String dialogTitle, String footerText, String helpUrl, String headerTitle) {

        contentPanel = new SBPanel(new MigLayout(
                "",
                "fill, grow",
                "grow, fill"));

        // URI.create throws IllegalArgumentException on a malformed help URL and
        // NullPointerException on null, so construction fails before any layout.
        helpUri = URI.create(helpUrl);
        dialog.setModal(true);
        contentPanel.add(createTitlePanel(headerTitle), "dock north, wrap, growx");
        dialog.setTitle(dialogTitle);
        contentPanel.add(fieldsPanel, "dock center, grow, span");
        // footerText becomes the link label; the click opens helpUri, not the url argument passed
        // here.
        contentPanel.add(createFooterPanel(footerText, helpUrl), "dock south, grow,");
        dialog.setContentPane(contentPanel);
        // Sets a first size from the initial content; showDialog packs again once fields have been
        // added.
        Dimension dim = contentPanel.getPreferredSize();
        dialog.setSize(dim);
        dialog.setResizable(true);
    }

    private JPanel createTitlePanel(String titleString) {
        JPanel title = new SBPanel(new MigLayout("fillx", "", ""));
        JLabel titleLabel = new JLabel();
        // The title is placed into HTML to color it, so any markup inside titleString is rendered
        // too.
        titleLabel.setText("<html><font color='#1270AA'>" + titleString + "</font></html>");
        titleLabel.setFont(new Font("Times New Roman", Font.PLAIN, 20));
        title.add(titleLabel, "align center");

        title.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        return title;
    }

    private JPanel createFooterPanel(String label, String url) {
        JPanel outerFooterPanel = new SBPanel(new MigLayout(
                "wrap 1",
                "[fill,grow]10",
                ""));

        JPanel learnMorePanel = new SBPanel(new MigLayout(""));
        // A 1px line above and below the help link only.
        learnMorePanel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, GlobalStyles.ReadyApiStyles.Colors.BORDER));
        JLabel learnMoreLabel = new JLabel("<html><font color='#1270AA'>" + label + "</font></html>");
        learnMoreLabel.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                openInBrowser(helpUri);
            }
        });
        learnMoreLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
        learnMorePanel.add(learnMoreLabel);

        JPanel innerFooterPanel = new SBPanel(new MigLayout("", "[]10", "[]10[]20"));
        doneButton = SBButtonBuilder.createPrimaryButton().setAction(new DoneAction("Done")).build();
        cancelButton = SBButtonBuilder.createSecondaryButton().setAction(new CancelAction("Cancel")).build();

        // "push, al right" pushes the buttons to the right edge, with Cancel placed before Done.
        innerFooterPanel.add(cancelButton, "push, al right");
        innerFooterPanel.add(doneButton, "");

        outerFooterPanel.add(learnMorePanel);
        outerFooterPanel.add(innerFooterPanel);

        return outerFooterPanel;
    }

    /**
     * Does nothing when the desktop or its BROWSE action is not supported; a browse failure is
     * printed and does not reach the caller.
     */
    private void openInBrowser(URI uri) {
        Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
        if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
            try {
                desktop.browse(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class DoneAction extends AbstractAction {
        public DoneAction(String label) {
            super(label);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            result = DONE_RESULT;
            // Hides the window without disposing it, which returns control to showDialog with
            // result 1.
            dialog.setVisible(false);
        }
    }

    class CancelAction extends AbstractAction {
        public CancelAction(String label) {
            super(label);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            result = CANCEL_RESULT;
            // Disposing also ends the modal wait in showDialog, which then returns 0.
            dialog.dispose();
        }
    }

    public JTextArea appendTextArea(String labelStr, String value) {
        JTextArea textArea = new JTextArea(value);
        textArea.setBorder(BorderFactory.createLineBorder(GlobalStyles.ReadyApiStyles.Colors.BORDER));

        textArea.setRows(MEDIUM_TEXT_AREA_ROWS);
        textArea.setColumns(MEDIUM_TEXT_AREA_COLUMNS);
        textArea.setLineWrap(true);

        textArea.setBorder(BorderFactory.createLineBorder(GlobalStyles.ReadyApiStyles.Colors.DISABLED_STEP_BUTTON_BACKGROUND, 1, false));

        JLabel label = createLabel(labelStr);

        fieldsPanel.add(label);
        fieldsPanel.add(new CommonJScrollPane(textArea), "wrap");

        // Only this append method repacks at once; the others rely on the pack done in showDialog.
        contentPanel.revalidate();
        dialog.pack();

        return textArea;
    }

    public JCheckBox appendCheckBox(String labelStr) {
        JCheckBox component = ButtonFactory.createCheckBox();
        component.setBorder(BorderFactory.createLineBorder(GlobalStyles.ReadyApiStyles.Colors.DISABLED_STEP_TEXT, 1, false));
        component.setBackground(GlobalStyles.Common.BACKGROUND_COLOR);
        JLabel label = createLabel(labelStr);

        fieldsPanel.add(label);
        fieldsPanel.add(component, "wrap");

        return component;
    }

    public JTextField appendTextField(String labelStr, String value) {
        JTextField component = new JTextField(value);
        component.setBackground(GlobalStyles.TextField.ENABLED_COLOR);
        component.setColumns(MEDIUM_TEXT_FIELD_COLUMNS);
        component.setBorder(BorderFactory.createLineBorder(GlobalStyles.ReadyApiStyles.Colors.DISABLED_STEP_TEXT, 1, false));
        JLabel label = createLabel(labelStr);

        fieldsPanel.add(label);
        fieldsPanel.add(component, "wrap");

        return component;
    }

    /**
     * The text is drawn by the radio button itself, so no label goes in the first column and the
     * button takes a row alone.
     */
    public SBRadioButton appendRadioButton(String labelStr, boolean isSelected) {
        SBRadioButton component = new SBRadioButton(labelStr, isSelected);
        fieldsPanel.add(component, "wrap");

        return component;
    }

    public JComboBox appendComboBox(String labelStr, String[] values) {
        JLabel label = createLabel(labelStr);
        // Every combo box gets the same accessible name, whatever its label.
        JComboBox component = SBComboBoxFactory.small().items(values).accessibleName("SimpleDialog.ComboBox").build();
        component.setBackground(GlobalStyles.ComboBox.ENABLED_COLOR);
        component.setFont(GlobalStyles.ReadyApiStyles.Fonts.DEFAULT);

        fieldsPanel.add(label);
        fieldsPanel.add(component, "wrap");

        return component;
    }

    /**
     * Removes only the given component; a label added beside it by an append method stays in
     * place.
     */
    public void removeComponent(JComponent component) {
        fieldsPanel.remove(component);

        contentPanel.revalidate();
        dialog.pack();
    }


    private JLabel createLabel(String labelText) {
        JLabel label = new JLabel(labelText);
        label.setText(labelText);
        label.setForeground(GlobalStyles.ReadyApiStyles.Colors.TEXT);
        label.setFont(GlobalStyles.ReadyApiStyles.Fonts.DEFAULT);

        return label;
    }

    /**
     * Blocks until Done or Cancel closes the modal dialog, then returns the result those actions
     * set.
     */
    public int showDialog() {
        dialog.revalidate();
        dialog.pack();

        dialog.setVisible(true);
        return result;
    }

    public JPanel getPanel() {
        return fieldsPanel;
    }

    /**
     * Replacing the layout means later append calls still pass MigLayout strings such as "wrap",
     * which the new layout must accept.
     */
    public void setLayoutManager(LayoutManager layout) {
        fieldsPanel.setLayout(layout);
    }

    /**
     * Added with no constraint, so it fills the next cell in the current row and does not end the
     * row.
     */
    public void addComponent(JComponent component) {
        fieldsPanel.add(component);
    }
}
