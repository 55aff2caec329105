/*
 * Provides an editable list of injection strings whose add button opens a dialog for entering many
 * strings at once, one per line. The add action builds the dialog, shows it, and after it returns
 * reads the entered text and the checkbox state from it. If the dialog was confirmed, the lines
 * are appended to the current list, or replace it when the checkbox is ticked, and the result is
 * written back with setData.
 */
package com.eviware.soapui.security.scan;

import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.StringListFormComponent;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextArea;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextAreaFactory;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.tools.SquareInsets;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class InjectionStringsEditor extends StringListFormComponent {

    /**
     * Kind of injection string, shown in the list caption and in the dialog prompt.
     */
    private final String injectionStringType;
    private static final String REMOVE_EXISTING_INJECTION_STRINGS = "Remove existing injection strings";

    public InjectionStringsEditor(final String injectionStringType) {
        // Caption is the kind plus " Strings", so "SQL" gives "SQL Strings".
        super(injectionStringType + " Strings");
        this.injectionStringType = injectionStringType;
    }

    @Override
    protected Dimension getListPreferredSize() {
        // Fixed 300 by 300 size for the list.
        return new Dimension(300, 300);
    }

    @Override
    protected void initializeButtonPane(boolean editOnly) {
        // The base component is registered as the add button's listener; it is detached here so a
        // click only opens the multi-string dialog.
        addButton.removeActionListener(this);
        addButton.addActionListener(new AddMultipleStringsAction());

        toolbar = UISupport.createToolbar();

        toolbar.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
        toolbar.add(addButton);
        toolbar.addSpace(4);
        toolbar.add(editButton);
        toolbar.addSpace(4);
        toolbar.add(removeButton);

        Box box = new Box(BoxLayout.X_AXIS);
        box.add(toolbar);

        add(box, BorderLayout.NORTH);
    }

    private class AddMultipleStringsAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            StringInputDialog inputDialog = new StringInputDialog();
            inputDialog.setVisible(true);
            // A null result means handleOk never ran, so a cancelled or closed dialog leaves the
            // list untouched.
            if (inputDialog.getText() != null) {
                List<String> newData = new ArrayList<>();
                // Example: with list {a, b} and text "c\nd", an unticked box gives {a, b, c, d}
                // and a ticked box gives {c, d}.
                if (!inputDialog.removeExisting()) {
                    newData.addAll(Arrays.asList(getData()));
                }
                // Lines are appended without comparing them to existing entries, so a string
                // already present ends up in the list twice.
                newData.addAll(StringUtils.splitLines(inputDialog.getText()));
                setData(newData.toArray(new String[newData.size()]));
            }
        }
    }

    private class StringInputDialog extends SimpleDialog {
        /**
         * Stays false unless handleOk is called, which is how getText tells confirmation from
         * cancel.
         */
        public boolean applyChanges = false;
        private SBTextArea textArea;
        private JCheckBox removeExistingCheckbox;

        public StringInputDialog() {
            super("Import Strings", "Enter one or many strings, or paste in any number of rows. "
                    + "Each row will be added as an " + injectionStringType + " injection string.", null, true);
        }

        @Override
        protected Component buildContent() {
            // The text area and checkbox are created here, so getText and removeExisting depend on
            // buildContent having run first.
            textArea = SBTextAreaFactory.createTextArea().build();

            CommonJScrollPane scrollPane = new CommonJScrollPane(textArea);
            scrollPane.setBorder(new EmptyBorder(new SquareInsets(8)));
            scrollPane.setBackground(GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR);
            scrollPane.getViewport().setBackground(GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR);

            JPanel mainPanel = new SBPanel(new BorderLayout());
            mainPanel.add(scrollPane, BorderLayout.CENTER);

            JPanel removeExistingCheckboxPanel = new SBPanel(new BorderLayout());
            removeExistingCheckbox = ButtonFactory.createCheckBox(REMOVE_EXISTING_INJECTION_STRINGS);
            removeExistingCheckboxPanel.add(removeExistingCheckbox, BorderLayout.WEST);
            removeExistingCheckboxPanel.setBorder(new EmptyBorder(new SquareInsets(8)));
            mainPanel.add(removeExistingCheckboxPanel, BorderLayout.SOUTH);
            return mainPanel;
        }

        @Override
        protected boolean handleOk() {
            applyChanges = true;
            return true;
        }

        public String getText() {
            // Hides whatever was typed unless the dialog was confirmed.
            return applyChanges ? textArea.getText() : null;
        }

        public boolean removeExisting() {
            return removeExistingCheckbox.isSelected();
        }
    }
}
