/*
 * Shows a list of strings beside a column of buttons, with one list model as the only store of
 * entries. Add, Remove and, when editable, Edit (also reached by double-click) prompt for entries
 * or change them in the model. A selection listener enables or disables each button registered as
 * needing a selection. As a form value the entries travel as one string: setValue splits on line
 * breaks and passes the parts to setData, and getValue joins getData back together.
 */
package com.eviware.soapui.support.components;

import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A list of strings with Add and Remove buttons, and Edit when editable. As a form value the
 * strings are joined by line breaks.
 */
public class StringListFormComponent extends SBPanel implements JFormComponent {
    /**
     * The list view, getData and getValue all read entries from this model.
     */
    private final DefaultListModel<String> listModel = new DefaultListModel<>();
    private final JList<String> list = new JList<>(listModel);
    private final JScrollPane scrollPane = new CommonJScrollPane(list);
    private final JPanel buttons = new SBPanel();
    /**
     * Holds the buttons that updateButtons toggles on each selection change. Add is not among them
     * because it works without a selection.
     */
    private final List<JButton> selectionButtons = new ArrayList<>();

    public StringListFormComponent(String tooltip) {
        this(tooltip, true);
    }

    public StringListFormComponent(String tooltip, boolean editable) {
        super(new BorderLayout(5, 0));
        list.setToolTipText(tooltip);
        list.getAccessibleContext().setAccessibleDescription(tooltip);
        buttons.setLayout(new BoxLayout(buttons, BoxLayout.Y_AXIS));
        add(scrollPane, BorderLayout.CENTER);
        add(buttons, BorderLayout.EAST);

        // Add needs no selection. Remove and Edit act on the selected index, so they start
        // disabled when nothing is selected.
        addButton(new AddAction(), false);
        addButton(new RemoveAction(), true);
        if (editable) {
            addButton(new EditAction(), true);
            // Double-click editing is wired only for an editable list. It fires only when a row is
            // selected, so edit never reads index -1.
            list.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2 && list.getSelectedIndex() >= 0) {
                        edit();
                    }
                }
            });
        }
        list.addListSelectionListener(e -> updateButtons());
        // Sets the initial enabled state, because the listener reacts only to later selection
        // changes.
        updateButtons();
    }

    /**
     * Adds a button below the others; one that needs a selected entry is enabled only while there
     * is one.
     */
    public JButton addButton(Action action, boolean requiresSelection) {
        JButton button = SBButtonBuilder.createSecondaryButton().setAction(action).build();
        // A 3-pixel strut separates neighbouring buttons; none goes above the first one.
        if (buttons.getComponentCount() > 0) {
            buttons.add(Box.createVerticalStrut(3));
        }
        buttons.add(button);
        if (requiresSelection) {
            selectionButtons.add(button);
            // Takes its state from the current selection at once, so a button added after
            // construction matches the others without waiting for a selection event.
            button.setEnabled(list.getSelectedIndex() >= 0);
        }
        return button;
    }

    private void updateButtons() {
        for (JButton button : selectionButtons) {
            button.setEnabled(list.getSelectedIndex() >= 0);
        }
    }

    public JList<String> getList() {
        return list;
    }

    public void setScrollPaneSize(Dimension size) {
        scrollPane.setPreferredSize(size);
    }

    public void setData(String[] strings) {
        listModel.clear();
        for (String string : strings) {
            listModel.addElement(string);
        }
    }

    public String[] getData() {
        // Copies into a new array, so changing the result does not change the list.
        String[] data = new String[listModel.size()];
        listModel.copyInto(data);
        return data;
    }

    public void setValue(String value) {
        // Null or empty gives an empty list; otherwise "a\nb" becomes the two entries "a" and "b".
        setData(value == null || value.isEmpty() ? new String[0] : value.split("\n"));
    }

    public String getValue() {
        // Joins with line breaks, the reverse of setValue; an empty list yields "".
        return String.join("\n", getData());
    }

    private void edit() {
        int index = list.getSelectedIndex();
        // Callers check for a selected row first. A null answer leaves the entry as it was.
        String value = UISupport.prompt("Edit value", "Edit", listModel.get(index));
        if (value != null) {
            listModel.set(index, value);
        }
    }

    private class AddAction extends AbstractAction {
        AddAction() {
            super("Add");
        }

        public void actionPerformed(ActionEvent e) {
            String value = UISupport.prompt("Enter value to add", "Add");
            if (value != null) {
                listModel.addElement(value);
            }
        }
    }

    private class RemoveAction extends AbstractAction {
        RemoveAction() {
            super("Remove");
        }

        public void actionPerformed(ActionEvent e) {
            int index = list.getSelectedIndex();
            // Removing an entry fires a selection change, which refreshes the buttons.
            if (index >= 0) {
                listModel.remove(index);
            }
        }
    }

    private class EditAction extends AbstractAction {
        EditAction() {
            super("Edit");
        }

        public void actionPerformed(ActionEvent e) {
            if (list.getSelectedIndex() >= 0) {
                edit();
            }
        }
    }
}
