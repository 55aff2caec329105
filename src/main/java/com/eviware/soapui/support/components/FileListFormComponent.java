/*
 * Edits a list of file paths held as one semicolon-separated string: setValue splits the string
 * into list entries and getValue joins them back. The panel listens to its own buttons, where Add
 * opens a file dialog and appends the chosen absolute path, and Remove asks for confirmation
 * before deleting the selected entry. Subclasses can add buttons between Add and Remove through a
 * hook, and they can reach the list model.
 */
package com.eviware.soapui.support.components;

import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * JList-based form component for setting file related values
 */

public class FileListFormComponent extends SBPanel implements JFormComponent, ActionListener {
    private static final MessageSupport messages = MessageSupport.getMessages(FileListFormComponent.class);
    /**
     * Holds the paths in display order; getValue joins them in this order.
     */
    private final DefaultListModel listModel = new DefaultListModel();
    private final JButton addFileButton;
    private final JButton removeButton;
    private final JList list = new JList(listModel);

    public FileListFormComponent(String tooltip) {
        super(new MigLayout("wrap 2", "0[grow,fill]8[]0", "0[grow,fill]0"));

        list.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
        list.setBackground(GlobalStyles.Common.BACKGROUND_COLOR);
        list.setToolTipText(tooltip);

        CommonJScrollPane scrollPane = new CommonJScrollPane(list);
        scrollPane.setBorder(BorderFactory.createLineBorder(GlobalStyles.TextField.BORDER_COLOR));
        // Preferred size is 300 by 80 pixels, and the vertical scrollbar is always shown, even
        // when all entries fit.
        scrollPane.setPreferredSize(new Dimension(300, 80));
        scrollPane.setBorder(BorderFactory.createLineBorder(GlobalStyles.defaultBorderColor()));
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        this.add(scrollPane);

        // Button column: each button on its own row with 8 pixel gaps, filling the column width.
        JPanel box = new SBPanel(new MigLayout("wrap", "0[grow,fill]0", "0[]8[]8[]0"));
        box.setOpaque(false);

        addFileButton = addButton(messages.get("FileListFormComponent.Button.AddFile.Caption"), box, true);
        // Subclass overrides of this hook run during construction, before the subclass's own field
        // initializers have run.
        addAdditionalButtons(box);
        removeButton = addButton(messages.get("FileListFormComponent.Button.Remove.Caption"), box, false);

        add(box);
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                removeButton.setEnabled(list.getSelectedIndex() != -1);
            }
        });

        // The list starts empty, so Remove starts disabled; the selection listener enables it only
        // while an entry is selected.
        removeButton.setEnabled(list.getSelectedIndex() != -1);
    }

    protected DefaultListModel getListModel() {
        return listModel;
    }

    protected JButton addButton(String text, JPanel box, boolean createVerticalStrut) {
        JButton button = SBButtonBuilder.createSecondaryButton()
                .setText(text)
                .build();
        // Every button made here, including those added by subclasses, reports to this panel's
        // actionPerformed.
        button.addActionListener(this);
        box.add(button);

        return button;
    }

    protected void addAdditionalButtons(JPanel box) {
    }

    public void setValue(String value) {
        listModel.clear();

        // Blank pieces are skipped but kept pieces are not trimmed: "a.txt;; b.txt" gives "a.txt"
        // and " b.txt". A path that itself contains ';' comes back as two entries.
        for (String file : value.split(";")) {
            if (file.trim().length() > 0) {
                listModel.addElement(file);
            }
        }
    }

    public String getValue() {
        Object[] values = listModel.toArray();
        StringBuffer buf = new StringBuffer();

        for (int c = 0; c < values.length; c++) {
            // Separators go only between entries, so one entry gives no ';' and an empty list
            // gives "".
            if (c > 0) {
                buf.append(';');
            }
            buf.append(values[c]);
        }

        return buf.toString();
    }

    public void actionPerformed(ActionEvent event) {
        // Events are told apart by source; events from any other button do nothing here.
        if (event.getSource() == addFileButton) {
            File file = UISupport.getFileDialogs()
                    .open(this, messages.get("FileListFormComponent.Dialog.OpenFile.Caption"), null, null, null);
            // A cancelled dialog returns null and adds nothing; duplicate paths are not checked
            // and can be added twice.
            if (file != null) {
                listModel.addElement(file.getAbsolutePath());
            }
        } else if (event.getSource() == removeButton) {
            if (list.getSelectedIndex() != -1) {
                Object elm = listModel.getElementAt(list.getSelectedIndex());
                if (UISupport.confirm(messages.get("FileListFormComponent.Dialog.Remove.Question", elm.toString()),
                        messages.get("FileListFormComponent.Dialog.Remove.Caption"))) {
                    // The entry is removed only if the user confirms; the prompt names the
                    // selected entry.
                    listModel.remove(list.getSelectedIndex());
                }
            }
        }
    }
}
